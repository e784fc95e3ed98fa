/*
 * Shows a list of map entries as a grid of square image tiles. getView reuses inflated rows
 * through a ViewHolder kept as each row's tag, sizes each tile from the display width, and hands
 * the image load to GlideUtil. The URL for a row is read from the row map under the key named by
 * initMap's "file_key" entry. It is then written into the shared initMap as "img_url" before
 * loading, so initMap is changed on every bind.
 */
package com.zx.imoa.Tools.image.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ScreenUtils;
import com.zx.imoa.Utils.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GridAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    // 指定图片显示控件
    private ViewHolder holder;
    private int width = 0;

    // 传递参数用
    private Map<String, Object> initMap = null;


    public GridAdapter(Context context, List<Map<String, Object>> list, Map<String, Object> initMap) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
        this.initMap = initMap;
        width = ScreenUtils.getScreenWidth(context) / 3;
    }

    /**
     * Replaces both the rows and the load settings, then redraws the grid. The given list and map
     * are kept by reference.
     */
    public void setData(List<Map<String, Object>> list, Map<String, Object> initMap) {
        this.list = list;
        this.initMap = initMap;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // One tile per map entry, with no extra cells.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //初始化视图组件
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_grid_image, null);
            holder.mImg = (ImageView) convertView.findViewById(R.id.imageview_photo);
            holder.rl_image = (RelativeLayout) convertView.findViewById(R.id.rl_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //按屏幕宽度计算每格的宽高
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Three equal columns after 40 px of spacing. A 1080-px-wide display gives (1080 - 40) / 3
        // = 346 px per side, because integer division drops the remainder.
        int width = (wm.getDefaultDisplay().getWidth() - 40)/3;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.rl_image.getLayoutParams();
        params.width = width;
        params.height = width;
        holder.rl_image.setLayoutParams(params);


        // The lookup has two steps: initMap's "file_key" value names the field of the row map that
        // holds the URL, and that URL is stored in initMap for GlideUtil to read.
        initMap.put("img_url", CommonUtils.getO(list.get(position), CommonUtils.getO(initMap, "file_key")));
        GlideUtil.getImagefromUri(context, holder.mImg, initMap);
        return convertView;
    }


    public static class ViewHolder {
        public ImageView mImg;
        public RelativeLayout rl_image;
    }
}
