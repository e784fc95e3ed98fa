/*
 * Binds a list of customer records, each a string-keyed map, to rows that show a sequence number,
 * the name and a relation label, with edit and delete actions. Row 0 is labelled as the main
 * borrower, and every later row as a co-borrower with its relation. Edit taps are forwarded to the
 * owning screen's handler, while deletes are applied directly to the shared list and followed by a
 * redraw.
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
import com.zx.imoa.Utils.base.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description :  贷款申请-客户信息列表适配器
 */

public class LoanCustomerAdapter extends BaseAdapter {
    private Context context;
    private Handler handler;
    /**
     * Holds the caller's list by reference, so deletes made here also change the caller's data.
     */
    private List<Map<String, Object>> list = new ArrayList();

    public LoanCustomerAdapter(Context context, List<Map<String, Object>> list, Handler handler) {
        this.context = context;
        this.list = list;
        this.handler = handler;
    }

    /**
     * Only swaps the reference, so the caller must call notifyDataSetChanged for the rows to
     * redraw.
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
        // Each call inflates a fresh row and ignores the recycled convertView, so the holder set
        // as a tag is never read back.
        ViewHolder viewHolder = new ViewHolder();
        LayoutInflater inflater = LayoutInflater.from(context);
        convertView = inflater.inflate(R.layout.item_loan_customer_info, null);

        viewHolder.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
        viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        viewHolder.tv_relation = (TextView) convertView.findViewById(R.id.tv_relation);
        viewHolder.tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
        viewHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
        viewHolder.view_line = convertView.findViewById(R.id.view_line);
        convertView.setTag(viewHolder);

        // Numbers are one-based, so position 0 shows "1".
        viewHolder.tv_no.setText((position + 1) + "");
        viewHolder.tv_name.setText(CommonUtils.getO(list.get(position),"customer_name"));
        if(position == 0){
            viewHolder.tv_relation.setText("(主贷人)");
        }else{
            viewHolder.tv_relation.setText("(共贷人-"+CommonUtils.getO(list.get(position),"com_loan_relation")+")");
        }
        // The delete action is shown only when the row's head id reads as empty; rows that carry
        // an id get no delete button here.
        if("".equals(CommonUtils.getO(list.get(position),"ifc_cus_customer_head_id"))){
            viewHolder.tv_delete.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tv_delete.setVisibility(View.GONE);
        }
        viewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends what 101 with the row position boxed as an Integer in obj, and the handler
                // decides how to edit that row.
                Message msg = new Message();
                msg.obj = position;
                msg.what = 101;
                handler.sendMessage(msg);
            }
        });
        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The main borrower is kept while co-borrowers exist. With three rows, deleting
                // row 0 shows a toast and removes nothing; with one row, it is removed and the
                // list becomes empty.
                if(position == 0 && list.size() > 1) {
                    ToastUtils.getInstance().showShortToast("已存在共贷人，主贷人不允许删除！");
                }else {
                    list.remove(position);
                    // The redraw rebinds every row, so the positions captured by the listeners
                    // match the shortened list.
                    LoanCustomerAdapter.this.notifyDataSetChanged();
                }
            }
        });

        // The divider is hidden on the last row only. With three rows, rows 0 and 1 show it and
        // row 2 hides it.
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
        public TextView tv_no;
        public TextView tv_name;
        public TextView tv_relation;
        public TextView tv_edit;
        public TextView tv_delete;
        public View view_line;
    }
}
