/*
 * Backs a list of contacts, one row per map showing relation, name and phone. The edit link opens
 * the contact editor for result with request code 2, passing the row map and its position. The
 * delete link removes the row in place and redraws. Because the adapter holds the caller's list by
 * reference, a delete also changes the caller's list.
 */
package com.zx.imoa.Module.businessbill.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.Module.businessbill.activity.AddContactsActivity;
import com.zx.imoa.Module.businessbill.activity.AddLoanPersonActivity;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 联系人
 */
public class ContactsAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference, not copied, so removals below change the list the caller passed in.
     */
    List<Map<String, Object>> list = null;

    public ContactsAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<Map<String, Object>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows zero rows.
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        TextView ic_tv_relationship, ic_tv_name, ic_tv_tel, ic_btn_edit, ic_btn_delect;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View v = LayoutInflater.from(context).inflate(R.layout.item_contacts, null);
        holder.ic_tv_relationship = (TextView) v.findViewById(R.id.ic_tv_relationship);
        holder.ic_tv_name = (TextView) v.findViewById(R.id.ic_tv_name);
        holder.ic_tv_tel = (TextView) v.findViewById(R.id.ic_tv_tel);
        holder.ic_btn_edit = (TextView) v.findViewById(R.id.ic_btn_edit);
        holder.ic_btn_delect = (TextView) v.findViewById(R.id.ic_btn_delect);
        holder.ic_tv_relationship.setText(CommonUtils.getO(list.get(position), "contact_relation_description_name"));
        holder.ic_tv_name.setText(CommonUtils.getO(list.get(position), "contact_name"));
        holder.ic_tv_tel.setText(CommonUtils.getO(list.get(position), "contact_mobile_phone_r4"));
        holder.ic_btn_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The host must be an AddLoanPersonActivity for the cast below. The row map is
                // cast to Serializable for the intent, so each map in the list must implement it.
                Intent intent = new Intent();
                intent.setClass(context, AddContactsActivity.class);
                intent.putExtra("contact_info", (Serializable) list.get(position));
                // The position tells the result handler which row was edited.
                intent.putExtra("pos", position);
                ((AddLoanPersonActivity) context).startActivityForResult(intent, 2);
            }

        });
        holder.ic_btn_delect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes by the position captured when the row was bound; the redraw rebinds the
                // later rows, so deleting row 1 of 3 moves the old row 2 to position 1.
                list.remove(position);
                notifyDataSetChanged();
            }
        });
        return v;
    }

}
