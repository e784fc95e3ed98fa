/*
 * Shows a read-only list of redeem product rows, each a map with a name and an amount, with the
 * amount rendered in 万元. The caller passes the list at construction or replaces it through
 * setdata, which redraws. getView reads the row map by position and inflates a fresh row view each
 * time.
 */
package com.zx.imoa.Module.BeforehandSignBill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class RedeemProductBillAdapter extends BaseAdapter {
    Context context;
    List<Map<String,Object>> list = null;

    public RedeemProductBillAdapter(Context context, List<Map<String,Object>> list){
        this.context=context;
        this.list = list;
    }
    public void setdata(List<Map<String,Object>> list){
        this.list = list;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list==null?0:list.size();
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
    public View getView(final int position, View view, ViewGroup parent) {
    	ViewHolder holder=new ViewHolder();
    	view = LayoutInflater.from(context).inflate(R.layout.item_redeem_product_bill, null);
    	holder.tv_product_name = (TextView) view.findViewById(R.id.tv_product_name); 
    	holder.tv_product_money = (TextView) view.findViewById(R.id.tv_product_money); 
    	view.setTag(holder);
    	holder.tv_product_name.setText(CommonUtils.getO(list.get(position),"product_name"));
    	// An empty amount is shown as is, so a row without an amount stays blank instead of
    	// reading "万元"; otherwise the suffix follows the product name check below.
    	if(!"".equals(CommonUtils.getO(list.get(position),"product_account"))){
	    	// With name "A 万元" and amount "3" the row shows "3"; with name "A" it shows "3万元".
	    	if(CommonUtils.getO(list.get(position),"product_name").contains("万元")){
	    		holder.tv_product_money.setText(CommonUtils.getO(list.get(position),"product_account"));
	    	}else{
	    		holder.tv_product_money.setText(CommonUtils.getO(list.get(position),"product_account")+"万元");    		
	    	}    		
    	}else{
    		holder.tv_product_money.setText(CommonUtils.getO(list.get(position),"product_account"));    		
    	}
        return view;
    }

    public class ViewHolder {
    	TextView tv_product_name;
    	TextView tv_product_money;
    }
}
