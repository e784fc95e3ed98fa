/*
 * Shows uploaded or pending images as a grid of square tiles, followed by one extra "add" tile.
 * getCount reports one more cell than the list holds, and getView treats the position equal to
 * list.size() as that add tile. Other rows pick their source from the row's "state": with no state
 * the image is loaded by URL through the shared initMap, otherwise from "local_path" on disk. A
 * failure badge appears when the state is "2", and rows whose "is_cover" is "1" also show the top
 * label.
 */
package com.zx.imoa.Tools.image.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ScreenUtils;
import com.zx.imoa.Utils.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GridImageAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    // 指定图片显示控件
    private ViewHolder holder;
    private int width = 0;
    private String isUpdate = "0";

    // 传递参数用
    private Map<String, Object> initMap = null;


    public GridImageAdapter(Context context, List<Map<String, Object>> list, Map<String, Object> initMap) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
        this.initMap = initMap;
        width = ScreenUtils.getScreenWidth(context) / 3;
    }

    /**
     * Replaces the rows and load settings by reference and redraws, which also moves the add tile
     * to the new end of the list.
     */
    public void setData(List<Map<String, Object>> list, Map<String, Object> initMap) {
        this.list = list;
        this.initMap = initMap;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // The extra cell is the add tile. Four images give five cells, and the last one, at
        // position 4, is the add tile.
        return list.size() + 1;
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
            holder.rl_image = (RelativeLayout) convertView.findViewById(R.id.rl_image);
            holder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
            holder.mImg = (ImageView) convertView.findViewById(R.id.imageview_photo);
            holder.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
            holder.tv_top = (TextView) convertView.findViewById(R.id.tv_top);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //按屏幕宽度计算每格的宽高
        WindowManager wm = (WindowManager) this.context
                .getSystemService(Context.WINDOW_SERVICE);
        // Same sizing as the plain grid: a 1080-px display gives (1080 - 40) / 3 = 346 px per
        // side.
        int width = (wm.getDefaultDisplay().getWidth() - 40) / 3;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.rl_image.getLayoutParams();
        params.width = width;
        params.height = width;
        holder.rl_image.setLayoutParams(params);


        // 添加照片显示
        if (list.size() == position) {
            holder.iv_state.setVisibility(View.GONE);
            holder.mImg.setVisibility(View.GONE);
            holder.tv_top.setVisibility(View.GONE);
            holder.iv_add.setVisibility(View.VISIBLE);
        } else {
            holder.mImg.setVisibility(View.VISIBLE);
            holder.iv_add.setVisibility(View.GONE);
            Map<String, Object> map = list.get(position);

            String state = CommonUtils.getO(map, "state");

            // 图片显示
            if (TextUtils.isEmpty(state)) {
                // 图片状态
                holder.iv_state.setVisibility(View.GONE);
                initMap.put("img_url", CommonUtils.getO(list.get(position), CommonUtils.getO(initMap, "file_key")));
                GlideUtil.getImagefromUri(context, holder.mImg, initMap);
            } else {
                //上传状态
                if ("2".equals(state)) {
                    holder.iv_state.setVisibility(View.VISIBLE);
                    holder.iv_state.setBackground(context.getResources().getDrawable(R.mipmap.load_failure));
                } else {
                    holder.iv_state.setVisibility(View.GONE);
                }
                String localPath = CommonUtils.getO(map, "local_path");
                // With an empty local path, no image is loaded for this row.
                if (!TextUtils.isEmpty(localPath)) {
                    // An "is_original" of "1" passes an extra 0.6f argument to
                    // GlideUtil.getImageFromFile; any other value uses the two-argument form.
                    if ("1".equals(CommonUtils.getO(map, "is_original"))) {
                        GlideUtil.getImageFromFile(context, holder.mImg, localPath, 0.6f);
                    } else {
                        GlideUtil.getImageFromFile(context, holder.mImg, localPath);
                    }
                }
            }

            // 封面
            String isCover = CommonUtils.getO(list.get(position), "is_cover");
            if ("1".equals(isCover)) {
                holder.tv_top.setVisibility(View.VISIBLE);
            } else {
                holder.tv_top.setVisibility(View.GONE);
            }
        }
        return convertView;
    }


    public static class ViewHolder {
        public RelativeLayout rl_image;
        public ImageView iv_add;
        public ImageView iv_state;
        public TextView tv_top;
        public ImageView mImg;
    }
}
