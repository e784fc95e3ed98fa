/*
 * Lists bills that can be linked to a goods application, showing each bill's code, type and
 * detail. A marker view is shown on the row whose related_bill_id matches the id passed to the
 * constructor. Tapping the underlined code opens CustomBillInfoActivity with that row's bill id
 * and type as extras. The chosen id is fixed at construction, and setData only replaces the rows.
 */
package com.zx.imoa.Module.FOL.LoanBill.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.Module.customBillInfo.activity.CustomBillInfoActivity;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

/**
 * 物品申请单适配器
 *
 */
public class GoodsApplyBillAdapter extends BaseAdapter {

    Context context;
    List<Map<String, Object>> list = null;
    /**
     * Id of the chosen bill, compared with each row's related_bill_id; it must not be null, since
     * getView calls equals on it.
     */
    String related_bill_id = "";

    public GoodsApplyBillAdapter(Context context,
                                 List<Map<String, Object>> list, String related_bill_id) {
        this.context = context;
        this.list = list;
        this.related_bill_id = related_bill_id;
    }

    public void setData(List<Map<String, Object>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null != list ? list.size() : 0;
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

        // A new row is inflated on every call and convertView is not reused, so the holder is
        // never stored as a tag and the listener is attached afresh each time.
        ViewHolder viewHolder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(
                R.layout.fol_item_goods_apply_bill, null);

        viewHolder.figab_related_bill_code = (TextView) convertView
                .findViewById(R.id.figab_related_bill_code);
        viewHolder.figab_related_bill_type = (TextView) convertView
                .findViewById(R.id.figab_related_bill_type);
        viewHolder.figab_related_bill_detail = (TextView) convertView
                .findViewById(R.id.figab_related_bill_detail);
        viewHolder.figab_ischoice = (TextView) convertView
                .findViewById(R.id.figab_ischoice);

        // Any row value that differs from the stored id, null included, leaves the marker hidden.
        // INVISIBLE rather than GONE keeps the marker's space in the layout whether or not the row
        // is chosen.
        if (related_bill_id.equals(CommonUtils.getO(
                list.get(position), "related_bill_id"))) {
            viewHolder.figab_ischoice.setVisibility(View.VISIBLE);
        } else {
            viewHolder.figab_ischoice.setVisibility(View.INVISIBLE);
        }
        viewHolder.figab_related_bill_code.setText(CommonUtils.setUnderLine(CommonUtils.getO(
                list.get(position), "related_bill_code")));
        viewHolder.figab_related_bill_type.setText(CommonUtils.getO(
                list.get(position), "related_bill_type"));
        viewHolder.figab_related_bill_detail.setText(CommonUtils.getO(
                list.get(position), "related_bill_detail"));

        // 跳转到详情
        viewHolder.figab_related_bill_code
                .setOnClickListener(new View.OnClickListener() {
                    // The list is read when the click happens, using the captured position, so if
                    // setData has since swapped the list, the extras come from the new list at
                    // that position.
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("order_id", CommonUtils.getO(
                                list.get(position), "related_bill_id"));
                        intent.putExtra("big_data_type", CommonUtils.getO(
                                list.get(position), "related_bill_type"));
                        intent.setClass(context, CustomBillInfoActivity.class);
                        context.startActivity(intent);
                    }
                });
        return convertView;
    }

    public class ViewHolder {
        private TextView figab_related_bill_code;
        private TextView figab_related_bill_type;
        private TextView figab_related_bill_detail;
        private TextView figab_ischoice;
    }

}
