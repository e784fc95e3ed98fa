/*
 * Draws one row per person in a batch, with name, department and customer information. Each row
 * also has optional parts: a sort number, a customer name block, a signed-protocol label, a
 * new-customer label and the most recent survey date. Views are recycled through the holder kept
 * as the view tag, so every bind sets each optional part to visible or gone. Otherwise a recycled
 * row would keep the parts of the person it showed before.
 */
package com.zx.imoa.Module.satisfaction.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

/**
 * 自定义adpater
 * <p>
 */

public class SatisfactionListThirdLevelAdapter extends BaseAdapter {

    Context context;
    List<Map<String, Object>> list = null;

    /**
     * 调用数据
     *
     * @param context
     * @param list
     */
    public SatisfactionListThirdLevelAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 赋值
     *
     * @param list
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A holder is created on each call but replaced by the tagged one when a view is recycled,
        // so only the first branch fills it.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_satisfaction_list_third, null);
            holder.tv_personnel_name = (TextView) convertView.findViewById(R.id.tv_personnel_name);//人员姓名
            holder.tv_dept_name = (TextView) convertView.findViewById(R.id.tv_dept_name);//部门职位
            holder.tv_random_sort_num = (TextView) convertView.findViewById(R.id.tv_random_sort_num);//排序号
            holder.tv_new_customer = (TextView) convertView.findViewById(R.id.tv_new_customer);//是否新客户标识
            holder.tv_customer_name = (TextView) convertView.findViewById(R.id.tv_customer_name);//客户名称
            holder.tv_inve_info = (TextView) convertView.findViewById(R.id.tv_inve_info);//客户信息
            holder.tv_sign_protocol = (TextView) convertView.findViewById(R.id.tv_sign_protocol);//是否存在签约托管协议标识
            holder.tv_survey_date = (TextView) convertView.findViewById(R.id.tv_survey_date);//最近调查时间
            holder.ll_customer = (LinearLayout) convertView.findViewById(R.id.ll_customer);
            holder.rl_sort = (RelativeLayout) convertView.findViewById(R.id.rl_sort);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_personnel_name.setText(CommonUtils.getO(list.get(position), "personnel_name"));
        holder.tv_dept_name.setText(CommonUtils.getO(list.get(position), "dept_name"));
        // The sort number container shows only for a non-empty random_sort_num; when it is hidden,
        // the old number text stays in the view but is not visible.
        if (!TextUtils.isEmpty(CommonUtils.getO(list.get(position), "random_sort_num"))) {
            holder.rl_sort.setVisibility(View.VISIBLE);
            holder.tv_random_sort_num.setText(CommonUtils.getO(list.get(position), "random_sort_num"));
        } else {
            holder.rl_sort.setVisibility(View.GONE);
        }
        holder.tv_inve_info.setText(CommonUtils.getO(list.get(position), "inve_info"));
        String customerName = CommonUtils.getO(list.get(position), "customer_name");
        // An empty customer_name hides the whole customer block rather than showing an empty name.
        if (TextUtils.isEmpty(customerName)) {
            holder.ll_customer.setVisibility(View.GONE);
        } else {
            holder.tv_customer_name.setText(customerName);
            holder.ll_customer.setVisibility(View.VISIBLE);
        }
        // Only the exact string 1 shows the label; 0, any other value or an absent field hides it.
        // Comparing from the constant side makes a null result compare as false.
        if ("1".equals(CommonUtils.getO(list.get(position), "is_sign_protocol"))) {
            holder.tv_sign_protocol.setVisibility(View.VISIBLE);
        } else {
            holder.tv_sign_protocol.setVisibility(View.GONE);
        }
        // The same rule as the protocol label applies: only 1 shows the new-customer label.
        if ("1".equals(CommonUtils.getO(list.get(position), "is_new_customer"))) {
            holder.tv_new_customer.setVisibility(View.VISIBLE);
        } else {
            holder.tv_new_customer.setVisibility(View.GONE);
        }
        String recent_survey_date = CommonUtils.getO(list.get(position), "recent_survey_date");
        // Without a recent_survey_date the date view is hidden and its text is left as it was; the
        // text is rewritten only when there is a date to show.
        if (TextUtils.isEmpty(recent_survey_date)) {
            holder.tv_survey_date.setVisibility(View.GONE);
        } else {
            holder.tv_survey_date.setVisibility(View.VISIBLE);
            holder.tv_survey_date.setText(recent_survey_date);
        }

        return convertView;
    }

    public class ViewHolder {
        //人员姓名
        private TextView tv_personnel_name;
        //部门职位
        private TextView tv_dept_name;
        //排序号
        private TextView tv_random_sort_num;
        //是否新客户标识
        private TextView tv_new_customer;
        //客户名称
        private TextView tv_customer_name;
        //客户信息
        private TextView tv_inve_info;
        //是否存在签约托管协议标识
        private TextView tv_sign_protocol;
        //最近调查时间
        private TextView tv_survey_date;
        /**
         * Shown or hidden as a whole according to customer_name, rather than toggling
         * tv_customer_name alone.
         */
        private LinearLayout ll_customer;
        /**
         * Shown or hidden according to random_sort_num, rather than toggling tv_random_sort_num
         * alone.
         */
        private RelativeLayout rl_sort;
    }
}
