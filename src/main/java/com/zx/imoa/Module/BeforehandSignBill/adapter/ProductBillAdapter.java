/*
 * Shows a read-only list of product rows, each a map holding a name and an amount, with the amount
 * rendered in 万元. The caller supplies the list at construction and can swap it through setdata,
 * which triggers a redraw. getView reads the current list by position and inflates a fresh row
 * view on each call.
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

public class ProductBillAdapter extends BaseAdapter {
    Context context;
    List<Map<String,Object>> list = null;

    public ProductBillAdapter(Context context, List<Map<String,Object>> list){
        this.context=context;
        this.list = list;
    }
    /**
     * Replaces the backing list by reference and asks the list view to redraw; passing null makes
     * getCount report zero rows.
     */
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
    	view = LayoutInflater.from(context).inflate(R.layout.item_product_bill, null);
    	holder.tv_product_name = (TextView) view.findViewById(R.id.tv_product_name); 
    	holder.tv_product_money = (TextView) view.findViewById(R.id.tv_product_money); 
    	view.setTag(holder);
    	holder.tv_product_name.setText(CommonUtils.getO(list.get(position),"product_name"));
    	// The suffix is chosen from the product name rather than the amount: with name "A 万元" and
    	// amount "3" the row shows "3", and with name "A" it shows "3万元".
    	if(CommonUtils.getO(list.get(position),"product_name").contains("万元")){
    		holder.tv_product_money.setText(CommonUtils.getO(list.get(position),"product_account"));
    	}else{
    		holder.tv_product_money.setText(CommonUtils.getO(list.get(position),"product_account")+"万元");    		
    	}
        return view;
    }

    public class ViewHolder {
    	TextView tv_product_name;
    	TextView tv_product_money;
    }
}
