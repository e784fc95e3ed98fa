/*
 * Shows the mortgage-package list, one row per package, with the person's name, a cover image
 * loaded through GlideUtil, a state badge, the house address and an underlined action link. The
 * crpmaking_result value drives the badge, the link text and the tap target together. Value "1"
 * means pending: an orange badge, a "制作抵押包" link, and a tap that opens MortgagePackMakeActivity.
 * Value "2" means done: a blue badge, a "查看详情" link, and a tap that opens
 * MortgagePackInfoActivity. Rows are recycled through a ViewHolder stored in the view's tag.
 */
package com.zx.imoa.Module.MortgagePackMake.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.Module.MortgagePackMake.activity.MortgagePackInfoActivity;
import com.zx.imoa.Module.MortgagePackMake.activity.MortgagePackMakeActivity;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.glide.GlideUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * des:抵押包适配器
 */
public class MortgagePackListAdapter extends BaseAdapter {
    Context context;
    List<Map<String,Object>> data = null;
    public static int height = 0;//item的高度
    public MortgagePackListAdapter(Context context, List<Map<String,Object>> data) {
        this.context = context;
        this.data = data;
    }
    public void setDataList(List<Map<String,Object>> data) {
        this.data = data;
        // Swaps in the caller's list reference and redraws every row.
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return data != null ? data.size() : 0;
    }
    @Override
    public Object getItem(int i) {
        return data.get(i);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a newly inflated row looks up its six views; a recycled row gets them from the
        // tagged holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_mortgage_pack, null);
            holder.iv_mortgage_pack_name =  convertView.findViewById(R.id.iv_mortgage_pack_name);
            holder.iv_mortgage_pack_Icon =  convertView.findViewById(R.id.iv_mortgage_pack_Icon);
            holder.tv_mortgage_pack_state =  convertView.findViewById(R.id.tv_mortgage_pack_state);
            holder.iv_mortgage_pack_address =  convertView.findViewById(R.id.iv_mortgage_pack_address);
            holder.iv_mortgage_pack_next =  convertView.findViewById(R.id.iv_mortgage_pack_next);
            holder.ll_baseline =  convertView.findViewById(R.id.ll_baseline);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //不足10条时只在最后一项显示底线
        if(data.size()<10){
            // With 3 rows, only position 2 shows the baseline; with 10 or more rows, no row shows
            // it.
            if(data.size()-1==position){
                holder.ll_baseline.setVisibility(View.VISIBLE);
            }else{
                holder.ll_baseline.setVisibility(View.GONE);
            }
        }else{
            holder.ll_baseline.setVisibility(View.GONE);
        }
        holder.iv_mortgage_pack_name.setText(CommonUtils.getO(data.get(position),"cre_per_name"));
        // A new parameter map is built for each bind: the source system tag "IFC", check_flag 2
        // and the cover address from the row's cover_add.
        Map<String, Object> imgurl = new HashMap<>();
        imgurl.put("sys_name", "IFC");
        imgurl.put("check_flag", 2);
        imgurl.put("img_url", CommonUtils.getO(data.get(position),"cover_add"));
        GlideUtil.getImagefromUri(context, holder.iv_mortgage_pack_Icon, imgurl);
        String state = CommonUtils.getO(data.get(position),"crpmaking_result");
        // With any state other than "1" or "2", neither branch runs, so the badge keeps whatever
        // text and colors the view already had.
        if ("1".equals(state)) {  //待处理
            holder.tv_mortgage_pack_state.setText("待处理");
            holder.tv_mortgage_pack_state.setTextColor(ContextCompat.getColor(context, R.color.font_orange));
            holder.tv_mortgage_pack_state.setBackgroundResource(R.drawable.bg_state_orange);
        } else if ("2".equals(state)) {  //已完成
            holder.tv_mortgage_pack_state.setText("已完成");
            holder.tv_mortgage_pack_state.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
            holder.tv_mortgage_pack_state.setBackgroundResource(R.drawable.bg_state_blue);
        }
        holder.iv_mortgage_pack_address.setText(CommonUtils.getO(data.get(position),"house_address"));
        // The same crpmaking_result value is read again here and captured by the click listener
        // below, so the link text and the tap target always agree.
        String operation  = CommonUtils.getO(data.get(position),"crpmaking_result");
        if ("1".equals(operation)) {
            holder.iv_mortgage_pack_next.setText(CommonUtils.setUnderLine("制作抵押包"));
        } else if ("2".equals(operation)) {
            holder.iv_mortgage_pack_next.setText(CommonUtils.setUnderLine("查看详情"));
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Both targets receive the package's unique identifier, which the make screen
                // sends when loading and when submitting.
                intent.putExtra("crp_unique_identifier", CommonUtils.getO(data.get(position),"crp_unique_identifier"));
                if ("1".equals(operation)) {  //待处理
                    // An empty isback makes the make screen load with Initial_sort_id "1" and keep
                    // the tab styling from its layout.
                    intent.putExtra("isback","");
                    intent.setClass(context, MortgagePackMakeActivity.class);//制作抵押包
                } else if ("2".equals(operation)) {  //已完成
                    intent.setClass(context, MortgagePackInfoActivity.class);//抵押包详情
                }
                // For a state other than "1" or "2" no target class is set, so nothing is started.
                if (intent.getComponent() != null) context.startActivity(intent);
            }
        });
        // Each bind replaces the row's click listener, so a recycled row opens the package it
        // currently shows.
        return convertView;
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    static class ViewHolder {
        public TextView iv_mortgage_pack_name;
        public TextView tv_mortgage_pack_state;
        public TextView iv_mortgage_pack_address;
        public ImageView iv_mortgage_pack_Icon;
        public TextView iv_mortgage_pack_next;
        public LinearLayout ll_baseline;
    }
}
