/*
 * Shows a list of contact maps, one row per contact, with a relationship, a name and a phone
 * number. Recycled row views are reused through a ViewHolder stored in each row's tag. For the
 * relationship and for the number, one key is preferred, and a second key is used when the first
 * reads as an empty string. setData replaces the list and triggers a redraw.
 */
package com.zx.imoa.Module.businessbill.adapter;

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

/**
 * 联系人电话Adapter
 */

public class TelephoneAdapter extends BaseAdapter {

    Context context;
    List<Map<String, Object>> list = null;

    public TelephoneAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps the list reference and calls notifyDataSetChanged, so the ListView rebinds every
     * visible row from the new list.
     */
    public void setData(List<Map<String, Object>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // Only a newly inflated row has its three TextViews looked up and a holder set as its tag.
        // A recycled row takes the holder back from getTag, which depends on this branch having
        // set it.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_telephone, null);
            viewHolder.itp_tv_relationship = (TextView) convertView.findViewById(R.id.itp_tv_relationship);//与其关系

            viewHolder.itp_tv_name = (TextView) convertView.findViewById(R.id.itp_tv_name);//姓名

            viewHolder.itp_tv_number = (TextView) convertView.findViewById(R.id.itp_tv_number);//手机号

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The relationship text comes from contact_relation_description_name when that value is
        // non-empty. When it is empty, contact_relation_description is shown instead.
        if("".equals( CommonUtils.getO(list.get(position), "contact_relation_description_name"))){
            viewHolder.itp_tv_relationship.setText(CommonUtils.getO(list.get(position), "contact_relation_description"));
        }else{
            viewHolder.itp_tv_relationship.setText(CommonUtils.getO(list.get(position), "contact_relation_description_name"));
        }

        viewHolder.itp_tv_name.setText(CommonUtils.getO(list.get(position), "contact_name"));
        // The number uses the same fallback. contact_mobile_phone_r4 is shown when it is
        // non-empty, and contact_mobile_phone otherwise.
        if("".equals( CommonUtils.getO(list.get(position), "contact_mobile_phone_r4"))){
            viewHolder.itp_tv_number.setText(CommonUtils.getO(list.get(position), "contact_mobile_phone"));

        }else{
            viewHolder.itp_tv_number.setText(CommonUtils.getO(list.get(position), "contact_mobile_phone_r4"));
        }

        return convertView;
    }

    public class ViewHolder {
        TextView itp_tv_relationship;
        TextView itp_tv_name;
        TextView itp_tv_number;

    }
}
