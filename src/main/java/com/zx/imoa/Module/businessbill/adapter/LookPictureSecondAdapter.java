/*
 * Feeds the thumbnail grid inside each LookPictureFirstAdapter section. It shows one
 * FilletImageViewV2 per URL string, loaded through GlideUtil with a small request map, and sizes
 * each cell as a square one third of the usable screen width.
 */
package com.zx.imoa.Module.businessbill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.zx.imoa.Module.PersonalPerformanceStatistics.FilletImageViewV2;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.DisplayUtils;
import com.zx.imoa.Utils.glide.GlideUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LookPictureSecondAdapter extends BaseAdapter {
    Context context;
    List<String> list = null;


    public LookPictureSecondAdapter(Context context, List<String> list){
        this.context = context;
        this.list = list;
    }

   /**
    * Replaces the URL list and rebinds. A null list shows no cells.
    */
   public void setData(List<String> da){
       this.list = da;
       this.notifyDataSetChanged();
   }
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int i, View view, final ViewGroup viewGroup) {
        ViewHolder viewHolder = new ViewHolder();
        // A new cell is inflated on every call, so the layout params below are set fresh each
        // time.
        view = LayoutInflater.from(context).inflate(R.layout.item_lp_second,null);
        viewHolder.filletImageViewV2 = (FilletImageViewV2) view.findViewById(R.id.ils_fillet_iv);

        // A raw Map holding sys_name, check_flag 2 and this cell's URL. It is handed to
        // GlideUtil.getImagefromUri together with the target view.
        Map map = new HashMap();
        map.put("sys_name","IFC");
        map.put("check_flag",2);
        map.put("img_url",list.get(i));
        GlideUtil.getImagefromUri(context,viewHolder.filletImageViewV2,map);

        //动态设置图片的高度
        int screenWIdth = CommonUtils.getScreenWidth(context) - DisplayUtils.dip2px(context,60);//屏幕适配
        // The width budget is the screen width minus DisplayUtils.dip2px(context,60), split into
        // three equal integer cells. For example, a 1080 px screen with dip2px returning 180 gives
        // 900/3 = 300 px, and any remainder is dropped.
        int vg = (screenWIdth/3);
        // The cast assumes the image's parent in item_lp_second is a LinearLayout; otherwise
        // getView throws a ClassCastException. Width and height get the same value, so cells are
        // square.
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) viewHolder.filletImageViewV2.getLayoutParams();
        ll.width = vg;
        ll.height = vg;
        viewHolder.filletImageViewV2.setLayoutParams(ll);
        viewHolder.filletImageViewV2.setCorner(0);
        viewHolder.filletImageViewV2.setRadius(10);

        return view;
    }
    public class ViewHolder{
        FilletImageViewV2 filletImageViewV2;

    }
}
