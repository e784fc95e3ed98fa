/*
 * Binds one bill map per ListView row, reusing inflated rows through a holder stored in the view
 * tag. The fixed fields (code, date, applicant, parent dept/dept) are copied straight from map
 * keys. "bill_type" picks the wording of the info line: "1" is a loan, "2" is an expense
 * reimbursement with an optional offset amount, and "3" is a travel reimbursement. Amounts are
 * wrapped in a blue font tag and parsed as HTML. "coll_pay_amount" decides whether a receive/pay
 * tag and amount are shown, and "payRepay_flag" picks which one and its colour.
 */
package com.zx.imoa.Module.FOL.CollectionPayment.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.text.HtmlCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class CollectionPaymentListAdapter extends BaseAdapter {

    List<Map<String, Object>> list = null;
    Context context;

    public CollectionPaymentListAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the backing list and asks the ListView to rebuild its rows. Passing null is
     * allowed, because getCount then reports 0.
     */
    public void setData(List<Map<String, Object>> list) {
        this.list = list;
        this.notifyDataSetChanged();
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
        ViewHolder holder;
        View view = convertView;
        // A fresh row is inflated and its views are looked up once. After that, the holder travels
        // with the recycled view via its tag, so findViewById is not repeated on scroll.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_collection_payment, null);
            holder.ll_head = (LinearLayout) view.findViewById(R.id.ll_head);
            holder.tv_bill_code = (TextView) view.findViewById(R.id.tv_bill_code);
            holder.tv_apply_date = (TextView) view.findViewById(R.id.tv_apply_date);
            holder.tv_apply_user_name = (TextView) view
                    .findViewById(R.id.tv_apply_user_name);
            holder.tv_dept = (TextView) view
                    .findViewById(R.id.tv_dept);
            holder.tv_info = (TextView) view
                    .findViewById(R.id.tv_info);
            holder.tv_type = (TextView) view
                    .findViewById(R.id.tv_type);
            holder.tv_money = (TextView) view
                    .findViewById(R.id.tv_money);
            view.setTag(holder);//收藏
        } else {
            holder = (ViewHolder) view.getTag();//取出
        }
        holder.tv_bill_code.setText(CommonUtils.getO(list.get(position), "bill_code"));
        holder.tv_apply_date.setText(CommonUtils.getO(list.get(position), "apply_date"));
        holder.tv_apply_user_name.setText(CommonUtils.getO(list.get(position), "apply_user_name"));
        // The department is shown as parent department, a slash, then department. For example,
        // parent "Finance" and department "Audit" give "Finance/Audit".
        holder.tv_dept.setText(CommonUtils.getO(list.get(position), "apply_user_pdeptname")+"/"+CommonUtils.getO(list.get(position), "apply_user_deptname"));
        //申请  借款19200.00元
        //申请  费用报销500.00元 ，冲账200.00元
        //申请  差旅报销30000.00元
        if ("1".equals(CommonUtils.getO(list.get(position), "bill_type"))) {
            // Type "1" produces a single loan amount. For example, total_amount 19200 is shown in
            // blue between the "申请  借款" prefix and the "元" suffix.
            String str = "申请" + "  " + "借款<font color='#0984f5'>" + CommonUtils.formatThousands(CommonUtils.getO(list.get(position), "total_amount")) + "</font>元";
            holder.tv_info.setText(HtmlCompat.fromHtml(str, HtmlCompat.FROM_HTML_MODE_COMPACT));
        } else if ("2".equals(CommonUtils.getO(list.get(position), "bill_type"))) {
            String reverAmount=CommonUtils.getO(list.get(position), "total_reversal_amount");
            // The offset clause is only appended when the reversal amount is non-empty and not one
            // of the literal zero forms "0", "0.0" or "0.00". So "200.00" adds ", 冲账200.00元",
            // while "0.00" shows the expense amount alone.
            if(!"".equals(reverAmount)&&!"0".equals(reverAmount)&&!"0.0".equals(reverAmount)&&!"0.00".equals(reverAmount)){
                String str = "申请" + "  " + "费用报销<font color='#0984f5'>" + CommonUtils.formatThousands(CommonUtils.getO(list.get(position), "total_amount")) + "</font>元" + " ，冲账<font color='#0984f5'>" + CommonUtils.formatThousands(CommonUtils.getO(list.get(position), "total_reversal_amount")) + "</font>元";
                holder.tv_info.setText(HtmlCompat.fromHtml(str, HtmlCompat.FROM_HTML_MODE_COMPACT));
            }else{
                // This is the same expense wording with no offset clause, used when the reversal
                // amount is empty or zero.
                String str = "申请" + "  " + "费用报销<font color='#0984f5'>" + CommonUtils.formatThousands(CommonUtils.getO(list.get(position), "total_amount")) + "</font>元";
                holder.tv_info.setText(HtmlCompat.fromHtml(str, HtmlCompat.FROM_HTML_MODE_COMPACT));
            }
        } else if ("3".equals(CommonUtils.getO(list.get(position), "bill_type"))) {
            // Type "3" uses the travel reimbursement wording with the total_amount only.
            String str = "申请" + "  " + "差旅报销<font color='#0984f5'>" + CommonUtils.formatThousands(CommonUtils.getO(list.get(position), "total_amount")) + "</font>元";
            holder.tv_info.setText(HtmlCompat.fromHtml(str, HtmlCompat.FROM_HTML_MODE_COMPACT));
        }
        // The amount is formatted before the zero test. The comparison therefore applies to
        // formatThousands' output, not to the raw map value.
        String money = CommonUtils.formatThousands(CommonUtils.getO(list.get(position), "coll_pay_amount"));
        if (!"".equals(money) && !"0".equals(money) && !"0.00".equals(money)) {
            holder.tv_type.setVisibility(View.VISIBLE);
            holder.tv_money.setVisibility(View.VISIBLE);
            holder.tv_money.setText(money);
            // A flag of exactly "1" shows "收" (receive) in green. Any other value, including
            // empty, shows "付" (pay) in orange.
            if ("1".equals(CommonUtils.getO(list.get(position), "payRepay_flag"))) {
                holder.tv_type.setText("收");
                holder.tv_type.setTextColor(ContextCompat.getColor(context,R.color.font_green));
                holder.tv_money.setTextColor(ContextCompat.getColor(context,R.color.font_green));
            } else {
                holder.tv_type.setText("付");
                holder.tv_type.setTextColor(ContextCompat.getColor(context,R.color.font_orange));
                holder.tv_money.setTextColor(ContextCompat.getColor(context,R.color.font_orange));
            }
        } else {
            // Both views are hidden explicitly. A recycled row may still be visible from an
            // earlier position that had a non-zero amount.
            holder.tv_type.setVisibility(View.GONE);
            holder.tv_money.setVisibility(View.GONE);
        }
        return view;
    }

    public class ViewHolder {
        private LinearLayout ll_head;
        private TextView tv_bill_code;
        private TextView tv_apply_date;
        private TextView tv_dept;
        private TextView tv_info;
        private TextView tv_type;
        private TextView tv_money;
        private TextView tv_apply_user_name;
    }

}
