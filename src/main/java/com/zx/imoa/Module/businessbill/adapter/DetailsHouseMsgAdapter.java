/*
 * Binds one row per house map into item_details_house_msg: owner, bill status, a five-line
 * summary, the latest approval step's fields, and a nested NoScrollListView of approval entries
 * through RiskControlLimitAdapter. Clicking the underlined details text does not navigate by
 * itself. Instead it posts a message, carrying the two ids that identify the record, to the
 * Handler supplied by the owner. Every getView call reads the shared list, and setData replaces
 * it.
 */
package com.zx.imoa.Module.businessbill.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailsHouseMsgAdapter extends BaseAdapter {
    Context context;
    List<Map<String,Object>> list = null;
    /**
     * Receives the what 1 messages from the details button. It must be non-null by the time a row
     * is clicked.
     */
    Handler handler;
    public DetailsHouseMsgAdapter(Context context, List<Map<String,Object>> list, Handler handler){
        this.context = context;
        this.list = list;
        this.handler = handler;
    }

   /**
    * Swaps the list reference and triggers a rebind. A null list shows no rows.
    */
   public void setData(List<Map<String,Object>> da){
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = new ViewHolder();
        // Inflates a new row on every call instead of reusing the given view, so the visibilities
        // set below never carry over between rows.
        view = LayoutInflater.from(context).inflate(R.layout.item_details_house_msg,null);
        viewHolder.idhm_tv_name = (TextView) view.findViewById(R.id.idhm_tv_name);
        viewHolder.idhm_tv_status = (TextView) view.findViewById(R.id.idhm_tv_status);
        viewHolder.idhm_base_msg= (TextView) view.findViewById(R.id.idhm_base_msg);
        viewHolder.idhm_tip_zw= (TextView) view.findViewById(R.id.idhm_tip_zw);
        viewHolder.idhm_btn_details= (TextView) view.findViewById(R.id.idhm_btn_details);
        viewHolder.idhm_progress_00= (TextView) view.findViewById(R.id.idhm_progress_00);
        viewHolder.idhm_progress_01= (TextView) view.findViewById(R.id.idhm_progress_01);
        viewHolder.idhm_progress_10= (TextView) view.findViewById(R.id.idhm_progress_10);
        viewHolder.idhm_progress_20= (TextView) view.findViewById(R.id.idhm_progress_20);
        viewHolder.idhm_ls= (NoScrollListView) view.findViewById(R.id.idhm_ls);


        viewHolder.idhm_tv_name.setText(CommonUtils.getO(list.get(position),"house_owner"));
        viewHolder.idhm_tv_status.setText(CommonUtils.getO(list.get(position),"bill_status"));


        String status,area;
        status = CommonUtils.getO(list.get(position),"mort_flag");
        // The area passes through CommonUtils.formatUpToTwoDecimals before " ㎡" is appended.
        area = CommonUtils.formatUpToTwoDecimals(CommonUtils.getO(list.get(position),"house_building_area"));
        // Joins five lines with newlines in a fixed order: mort_flag, house_type, the formatted
        // area with a square-metre unit, community_name, house_address. For example, if the helper
        // returns "89.5", the third line reads "89.5 ㎡".
        viewHolder.idhm_base_msg.setText(
                status + "\n"
                + CommonUtils.getO(list.get(position),"house_type") + "\n"
                + area + " ㎡\n"
                + CommonUtils.getO(list.get(position),"community_name") + "\n"
                + CommonUtils.getO(list.get(position),"house_address")
                );

        // An unchecked cast of approval_list. A null or empty list shows idhm_tip_zw instead of
        // the nested list, which is then left without an adapter.
        List<Map<String,Object>> ls = (List<Map<String, Object>>) list.get(position).get("approval_list");

        if (ls == null || ls.size() == 0){
            viewHolder.idhm_tip_zw.setVisibility(View.VISIBLE);
        }else {
            viewHolder.idhm_tip_zw.setVisibility(View.GONE);
            RiskControlLimitAdapter ra = new RiskControlLimitAdapter(context,ls);
            viewHolder.idhm_ls.setAdapter(ra);
        }


        viewHolder.idhm_btn_details.setText(CommonUtils.setUnderLine("详情"));
        // The four progress fields read taskName, approveTime, approveResult and approveAdvice
        // directly from the house map, not from approval_list.
        viewHolder.idhm_progress_00.setText(CommonUtils.getO(list.get(position),"taskName"));
        viewHolder.idhm_progress_01.setText(CommonUtils.getO(list.get(position),"approveTime"));
        viewHolder.idhm_progress_10.setText(CommonUtils.getO(list.get(position),"approveResult"));
        viewHolder.idhm_progress_20.setText(CommonUtils.getO(list.get(position),"approveAdvice"));


        viewHolder.idhm_btn_details.setOnClickListener(new View.OnClickListener() {
            //详情
            @Override
            public void onClick(View v) {
                // Each click builds a fresh HashMap holding this row's two ids. The receiver tells
                // this message apart by what 1 and must cast obj back to a Map.
                Map<String,Object> map = new HashMap<>();
                map.put("ifc_cre_loan_credit_head_id",CommonUtils.getO(list.get(position),"ifc_cre_loan_credit_head_id"));
                map.put("ifc_cus_customer_line_houseinfo_id",CommonUtils.getO(list.get(position),"ifc_cus_customer_line_houseinfo_id"));
                Message mesage = new Message();
                mesage.what = 1;
                mesage.obj = map;
                handler.sendMessage(mesage);
            }
        });
        return view;
    }
    public class ViewHolder{
        TextView idhm_tv_name,idhm_tv_status,idhm_base_msg,idhm_tip_zw,idhm_btn_details;
        TextView idhm_progress_00,idhm_progress_01,idhm_progress_10,idhm_progress_20;
        NoScrollListView idhm_ls;
    }
}
