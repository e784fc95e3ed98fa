/*
 * Lists individual business records as rows for one statistics type. Each row shows salesman,
 * customer, location, an early-redemption marker, the type label, the principal amount and the
 * vice general manager. All of these are read from one map per row through CommonUtils.getO. The
 * type fixed at construction picks one label from typeStr for every row. setData replaces the rows
 * and asks the list to redraw.
 */
package com.zx.imoa.Module.BusinessStatistics.adapter;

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

public class NewPaymentAdapter extends BaseAdapter {
    Context context;
    List<Map<String, Object>> list = null;
    /**
     * Indexed by type, so type must be 0, 1 or 2. Any other value makes getView throw
     * ArrayIndexOutOfBoundsException.
     */
    private String[] typeStr = {"全新支付", "出让再受让", "再出让"};
    private int type = 0;

    /**
     * 带参的构造方法
     * @param context 上下文对象
     * @param list 所需要显示的数据源
     * @param type 统计内容类型，用作typeStr的下标
     * @return
     */
    public NewPaymentAdapter(Context context, List<Map<String, Object>> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    /**
     *  给adapter添加新数据,然后刷新adapter
     * @param list 数据源
     * @return
     */
    public void setData(List<Map<String, Object>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty until setData supplies rows.
        return (list == null ? 0 : list.size());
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

        // Inflates the row and caches its seven text views once per row view. Recycled views reuse
        // them through the tag instead of calling findViewById again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_new_payment, null);

            viewHolder.inp_tv_name = (TextView) convertView
                    .findViewById(R.id.inp_tv_name);
            viewHolder.inp_msg_tv2 = (TextView) convertView
                    .findViewById(R.id.inp_msg_tv2);
            viewHolder.inp_msg_tv4 = (TextView) convertView
                    .findViewById(R.id.inp_msg_tv4);
            viewHolder.inp_msg_tv5 = (TextView) convertView
                    .findViewById(R.id.inp_msg_tv5);
            viewHolder.inp_msg_tv6 = (TextView) convertView
                    .findViewById(R.id.inp_msg_tv6);
            viewHolder.inp_msg_tv7 = (TextView) convertView
                    .findViewById(R.id.inp_msg_tv7);
            viewHolder.inp_tv_dept = (TextView) convertView
                    .findViewById(R.id.inp_tv_dept);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.inp_tv_name.setText(CommonUtils.getO(list.get(position), "bel_salesman"));
        viewHolder.inp_msg_tv2.setText(CommonUtils.getO(list.get(position), "cus_name"));

        viewHolder.inp_msg_tv4.setText(CommonUtils.getO(list.get(position), "loca_name"));
        // The marker is shown only when is_redeem_early is exactly "1". Setting GONE in the other
        // branch is needed, because a recycled row may still show the marker from an earlier
        // record.
        if ("1".equals(CommonUtils.getO(list.get(position), "is_redeem_early"))) {
            viewHolder.inp_msg_tv5.setVisibility(View.VISIBLE);
        } else {
            viewHolder.inp_msg_tv5.setVisibility(View.GONE);
        }
        // The same label appears on every row, since type is fixed for the whole adapter rather
        // than read from each record.
        viewHolder.inp_msg_tv6.setText(" " + typeStr[type]);
        // The amount is shown as already formatted in the data, followed by the unit of ten
        // thousand yuan. For example, 12.5 is shown as " 12.5万元".
        viewHolder.inp_msg_tv7.setText(" " + CommonUtils.getO(list.get(position), "principal_amount_fmt") + "万元");

        // The vice general manager name is prefixed with a fixed role label. A missing value
        // leaves only that label.
        viewHolder.inp_tv_dept.setText("副总/中分总 " + CommonUtils.getO(list.get(position), "bel_vice_general_manager"));

        return convertView;
    }

    /**
     * 缓存列表项控件
     */
    public class ViewHolder {
        private TextView inp_tv_name;
        private TextView inp_msg_tv2;
        private TextView inp_msg_tv4;
        private TextView inp_msg_tv5;
        private TextView inp_msg_tv6;
        private TextView inp_msg_tv7;
        private TextView inp_tv_dept;

    }

}
