/*
 * Shows one section per attachment group from item_lp_first. Each section has the group's name, a
 * count, an address line when data_type_name is "fc", and a NoScrollGridView of thumbnails driven
 * by LookPictureSecondAdapter. At construction, every group's comma-separated attachment_address
 * is flattened into all_pic. A tap in any grid can then open PhotoViewActivity over the whole set,
 * starting at the tapped image. all_pic is built once and never rebuilt, because this adapter has
 * no setData.
 */
package com.zx.imoa.Module.businessbill.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Tools.image.activity.PhotoViewActivity;
import com.zx.imoa.Tools.widget.NoScrollGridView;
import com.zx.imoa.Utils.base.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LookPictureFirstAdapter extends BaseAdapter {
    Context context;
    List<Map<String,Object>> list = null;
    /**
     * Filled in list order, so the indexes run group by group. For example, groups "a,b" and "c"
     * give [a, b, c].
     */
    ArrayList<String> all_pic = null;//存放所有图片的路径
    public LookPictureFirstAdapter(Context context, List<Map<String,Object>> list){
        this.context = context;
        //循环处理所有的图片数据
        all_pic = new ArrayList<>();
        // The list must be non-null here, unlike in getCount, which tolerates null.
        for (int i = 0; i < list.size(); i++) {
            List<String> ls = Arrays.asList (CommonUtils.getO(list.get(i),"attachment_address").split(","));
            all_pic.addAll(ls);
        }

        this.list = list;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = new ViewHolder();
        view = LayoutInflater.from(context).inflate(R.layout.item_lp_first,null);
        viewHolder.ilf_tv_type = (TextView) view.findViewById(R.id.ilf_tv_type);
        viewHolder.ilf_tv_number = (TextView) view.findViewById(R.id.ilf_tv_number);
        viewHolder.ilf_view_line = view.findViewById(R.id.ilf_view_line);
        viewHolder.ilf_gv = (NoScrollGridView) view.findViewById(R.id.ilf_gv);
        viewHolder.ilf_context = (TextView) view.findViewById(R.id.ilf_context);

        viewHolder.ilf_tv_type.setText(CommonUtils.getO(list.get(i),"data_detail_name"));
        // num is shown in parentheses exactly as given. It is not derived from the number of URLs
        // in attachment_address.
        viewHolder.ilf_tv_number.setText("("+CommonUtils.getO(list.get(i),"num")+")");


        if ("fc".equals(CommonUtils.getO(list.get(i),"data_type_name"))){
            viewHolder.ilf_view_line.setVisibility(View.VISIBLE);
            viewHolder.ilf_context.setVisibility(View.VISIBLE);
            viewHolder.ilf_context.setText(CommonUtils.getO(list.get(i),"house_address"));
        }else {
            viewHolder.ilf_view_line.setVisibility(View.GONE);
            viewHolder.ilf_context.setVisibility(View.GONE);
        }



        //图片处理
        final List<String> finalLs = Arrays.asList (CommonUtils.getO(list.get(i),"attachment_address").split(","));
        // The grid's URLs come from the same split the constructor used, so each of them also
        // appears in all_pic.
        LookPictureSecondAdapter ocr = new LookPictureSecondAdapter(context,finalLs);
        viewHolder.ilf_gv.setAdapter(ocr);
        viewHolder.ilf_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Map<String,Object> map = new HashMap<>();
                map.put("sys_name", "IFC");
                map.put("check_flag",1);
                Intent intent = new Intent(context, PhotoViewActivity.class);

                // Finds the tapped URL's global index by scanning all_pic from the start. The
                // first equal entry wins, so a URL repeated across groups opens at its first
                // occurrence, and 0 is kept if nothing matches. For example, with all_pic [a, b,
                // c], tapping the only image of the second group ("c") gives 2.
                int currentPosition = 0;
                for (int j = 0; j < all_pic.size(); j++) {
                    if (finalLs.get(position).equals(all_pic.get(j))){
                        currentPosition = j;
                        break;
                    }
                }

                intent.putExtra("currentPosition",currentPosition);
                intent.putExtra("image_map", (Serializable)map);
                // The whole all_pic list is passed as image_urls, so the viewer can page beyond
                // the tapped group. image_map carries sys_name and check_flag alongside it.
                intent.putExtra("image_urls", all_pic);
                context.startActivity(intent);

            }
        });



        return view;
    }
    public class ViewHolder{

        TextView ilf_tv_type,ilf_tv_number,ilf_context;
        View ilf_view_line;
        NoScrollGridView ilf_gv;

    }
}
