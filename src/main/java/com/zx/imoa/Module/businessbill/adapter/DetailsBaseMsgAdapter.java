/*
 * Binds one row per borrower map into item_details_base_msg: name, role, phone, ID number, an
 * optional reason and address, and a nested NoScrollListView of contact entries through
 * TelephoneAdapter. The type given at construction picks one of two sets of phone and ID keys, and
 * it decides whether the address block and the edit button appear. The edit button opens
 * AddLoanPersonActivity for its row. getCount, getItem and getView all read the same list, which
 * setData swaps. The two head ids are read only by the edit button.
 */
package com.zx.imoa.Module.businessbill.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.Module.businessbill.activity.AddLoanPersonActivity;
import com.zx.imoa.Module.businessbill.activity.MessageRecordActivity;
import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.CommonUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DetailsBaseMsgAdapter extends BaseAdapter {
    Context context;
    List<Map<String,Object>> list = null;
    /**
     * When type is 1, rows show the address block, read the *_r4 phone and ID keys, and show the
     * edit button. Any other value uses the plain keys and leaves the button as the layout
     * inflates it.
     */
    int type = 0;
    /**
     * These stay null when the three-argument constructor is used. With type 1 they are still put
     * into the edit Intent, as null extras.
     */
    private String ifc_cre_loan_credit_head_id,ifc_cre_loan_head_id;
    public DetailsBaseMsgAdapter(Context context, List<Map<String,Object>> list, int type){
        this.context = context;
        this.list = list;
        this.type = type;
    }
    public DetailsBaseMsgAdapter(Context context, List<Map<String,Object>> list, int type, String ifc_cre_loan_credit_head_id, String ifc_cre_loan_head_id){
        this.context = context;
        this.list = list;
        this.type = type;
        this.ifc_cre_loan_credit_head_id = ifc_cre_loan_credit_head_id;
        this.ifc_cre_loan_head_id = ifc_cre_loan_head_id;
    }




   /**
    * Replaces the list reference without copying it and asks the attached view to rebind. Passing
    * null empties the view, because getCount treats null as zero rows.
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
        // Row ids are plain positions, so they shift whenever setData changes the order or size of
        // the list.
        return i;
    }
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = new ViewHolder();
        // A new row is inflated on every call and the recycled view argument is ignored. Each row
        // therefore starts from the layout's default visibilities, which is why the edit button
        // needs no explicit hiding when type is not 1.
        view = LayoutInflater.from(context).inflate(R.layout.item_details_base_msg,null);
        viewHolder.idbm_tv_name = (TextView) view.findViewById(R.id.idbm_tv_name);
        viewHolder.idbm_tv_role = (TextView) view.findViewById(R.id.idbm_tv_role);
        viewHolder.idbm_tv_tel = (TextView) view.findViewById(R.id.idbm_tv_tel);
        viewHolder.idbm_tv_id = (TextView) view.findViewById(R.id.idbm_tv_id);

        viewHolder.idbm_tv_reasonStr = (TextView) view.findViewById(R.id.idbm_tv_reasonStr);
        viewHolder.idbm_tv_addressStr = (TextView) view.findViewById(R.id.idbm_tv_addressStr);

        viewHolder.idbm_ll_reason = (LinearLayout) view.findViewById(R.id.idbm_ll_reason);
        viewHolder.idbm_ll_address = (LinearLayout) view.findViewById(R.id.idbm_ll_address);

        viewHolder.idbm_ls = (NoScrollListView) view.findViewById(R.id.idbm_ls);
        viewHolder.idbm_tip_zw = (TextView) view.findViewById(R.id.idbm_tip_zw);
        viewHolder.idbm_btn_edit = (TextView) view.findViewById(R.id.idbm_btn_edit);



        viewHolder.idbm_tv_name.setText(CommonUtils.getO(list.get(position),"customer_name"));

        // is_major is compared with the string "1". Any other value, including a missing one,
        // takes the co-borrower branch, whose label wraps com_loan_relation.
        if ("1".equals(CommonUtils.getO(list.get(position),"is_major"))){
            viewHolder.idbm_tv_role.setText("（主贷人）");
            //主贷人时不显示借款原因
            viewHolder.idbm_ll_reason.setVisibility(View.GONE);
        }else {
            viewHolder.idbm_tv_role.setText("（共贷人-"+CommonUtils.getO(list.get(position),"com_loan_relation")+"）");
            //共贷人时显示借款原因
            viewHolder.idbm_ll_reason.setVisibility(View.VISIBLE);

            viewHolder.idbm_tv_reasonStr.setText(CommonUtils.getO(list.get(position),"com_loan_reason"));

        }


        //type=1时显示地址
        if (type == 1){
            viewHolder.idbm_ll_address.setVisibility(View.VISIBLE);
            viewHolder.idbm_tv_addressStr.setText(CommonUtils.getO(list.get(position),"postal_address"));

            //联系方式
            viewHolder.idbm_tv_tel.setText("移动电话："+CommonUtils.getO(list.get(position),"mobile_phone_r4"));
            //身份证号
            viewHolder.idbm_tv_id.setText("身份证号："+CommonUtils.getO(list.get(position),"id_card_r4"));
        }else {
            //不显示地址
            viewHolder.idbm_ll_address.setVisibility(View.GONE);

            //联系方式
            viewHolder.idbm_tv_tel.setText("移动电话："+CommonUtils.getO(list.get(position),"mobile_phone"));
            //身份证号
            viewHolder.idbm_tv_id.setText("身份证号："+CommonUtils.getO(list.get(position),"id_card"));
        }

        // This is an unchecked cast. contact_info_list must hold a List of maps or be absent; a
        // value of another type fails here with a ClassCastException.
        List<Map<String,Object>> ls = (List<Map<String, Object>>) list.get(position).get("contact_info_list");

        // A null or empty list shows the idbm_tip_zw text and leaves the nested list without an
        // adapter. Otherwise each row gets its own TelephoneAdapter over that sublist.
        if (ls == null || ls.size() == 0){
            viewHolder.idbm_tip_zw.setVisibility(View.VISIBLE);
        }else {
            viewHolder.idbm_tip_zw.setVisibility(View.GONE);
            TelephoneAdapter ra = new TelephoneAdapter(context,ls);
            viewHolder.idbm_ls.setAdapter(ra);
        }


       if (type == 1){
           viewHolder.idbm_btn_edit.setVisibility(View.VISIBLE);
           viewHolder.idbm_btn_edit.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // The click requires context to be a MessageRecordActivity, because
                   // startActivityForResult is called through that cast. Request code 100 returns
                   // the result to that activity's onActivityResult.
                   Intent intent = new Intent();
                   intent.setClass(context, AddLoanPersonActivity.class);
                   // The row map is cast to Serializable for the personMap extra, so it must be
                   // serializable (a HashMap is), or the click throws a ClassCastException.
                   intent.putExtra("personMap", (Serializable) list.get(position));
                   intent.putExtra("ifc_cre_loan_credit_head_id",ifc_cre_loan_credit_head_id);
                   intent.putExtra("ifc_cre_loan_head_id",ifc_cre_loan_head_id);
                   ((MessageRecordActivity)context).startActivityForResult(intent,100);
               }
           });
       }

        return view;
    }
    /**
     * A holder is built fresh for each row and never stored as a tag. It only groups the views
     * looked up within one getView call.
     */
    public class ViewHolder{
        TextView idbm_tv_name,idbm_tv_role,idbm_tv_tel,idbm_tv_id,idbm_tv_reasonStr,idbm_tv_addressStr;
        NoScrollListView idbm_ls;
        TextView idbm_tip_zw,idbm_btn_edit;
        LinearLayout idbm_ll_reason,idbm_ll_address;
    }
}
