/*
 * Binds a list of property records, each a string-keyed map, to rows that show the house address
 * with optional edit and delete actions. Edit taps go to the owning screen's handler as what 102
 * with the row position. Deletes remove the record from the shared list straight away and redraw.
 */
package com.zx.imoa.Module.LoanApplication.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Project Name: iMoa
 * Package Name: com.zx.imoa.Module.LoanApplication.adapter
 * @description :  贷款申请-房产信息列表适配器
 */

public class LoanHouseAdapter extends BaseAdapter {
    private Context context;
    private Handler handler;
    /**
     * Holds the caller's list by reference, so deletes here also change the caller's data.
     */
    private List<Map<String, Object>> list = new ArrayList();

    public LoanHouseAdapter(Context context, List<Map<String, Object>> list, Handler handler) {
        this.context = context;
        this.list = list;
        this.handler = handler;
    }

    /**
     * Does not redraw, so the caller must call notifyDataSetChanged afterwards.
     */
    public void setData(List<Map<String, Object>> list) {
        this.list = list;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates a new row each time instead of reusing convertView.
        convertView = inflater.inflate(R.layout.item_loan_house_info, null);

        viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
        viewHolder.tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
        viewHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
        viewHolder.view_line = convertView.findViewById(R.id.view_line);
        convertView.setTag(viewHolder);

        viewHolder.tv_address.setText(CommonUtils.getO(list.get(position),"house_address"));
        // Delete is offered only when the house-info id reads as empty.
        if("".equals(CommonUtils.getO(list.get(position),"ifc_cus_customer_line_houseinfo_id"))){
            viewHolder.tv_delete.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tv_delete.setVisibility(View.GONE);
        }
        // Edit is offered only when is_edit equals "1", independent of the delete rule.
        if("1".equals(CommonUtils.getO(list.get(position),"is_edit"))){
            viewHolder.tv_edit.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tv_edit.setVisibility(View.GONE);
        }
        viewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = new Message();
                // obj carries the row position as an Integer, and what is 102 here, where the
                // customer list uses 101.
                msg.obj = position;
                msg.what = 102;
                handler.sendMessage(msg);
            }
        });
        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Unlike the customer list, any row may be removed with no check or
                    // confirmation. The redraw then renumbers positions so the listeners match the
                    // new list.
                    list.remove(position);
                    LoanHouseAdapter.this.notifyDataSetChanged();
            }
        });

        // The divider shows under every row but the last, so with two rows only row 0 shows it.
        if (position < list.size() - 1) {
            viewHolder.view_line.setVisibility(View.VISIBLE);
        } else {
            viewHolder.view_line.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * viewHodler
     */
    class ViewHolder {
        public TextView tv_address;
        public TextView tv_edit;
        public TextView tv_delete;
        public View view_line;
    }
}
