/*
 * Lists people by personnel_name, and each row holds a nested ListView that shows that person's
 * satisfactionList through a SatisfactionDeptManagerSecondLevelListAdapter. Rows are inflated anew
 * on every getView call and each row gets a newly built nested adapter. So setData, followed by
 * the redraw, rebuilds every nested list from the current maps.
 */
package com.zx.imoa.Module.satisfaction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

/**
 * 自定义adpater
 * <p>
 */

public class SatisfactionDeptManagerListFirstLevelAdapter extends BaseAdapter {

    Context context;
    List<Map<String, Object>> list = null;
    /**
     * Holds only the nested adapter built by the most recent getView call; each row's ListView
     * keeps its own adapter.
     */
    private SatisfactionDeptManagerSecondLevelListAdapter adapter = null;

    /**
     * 调用数据
     *
     * @param context
     * @param list
     */
    public SatisfactionDeptManagerListFirstLevelAdapter(Context context, List<Map<String, Object>> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        // convertView is not reused: a fresh row is inflated each time, so the tag set below is
        // never read back in this class.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_satisfaction_dept_manager_first, null);
        //员工名字
        holder.tv_personnel_name = (TextView) convertView.findViewById(R.id.tv_personnel_name);
        holder.listview_dept_manager_first = convertView.findViewById(R.id.listview_dept_manager_first);
        
        convertView.setTag(holder);


        holder.tv_personnel_name.setText(CommonUtils.getO(list.get(position), "personnel_name"));
        // 二级列表的数据信息
        List<Map<String, Object>> satisfactionList = CommonUtils.getList(list.get(position), "satisfactionList");
        adapter = new SatisfactionDeptManagerSecondLevelListAdapter(context, satisfactionList);
        holder.listview_dept_manager_first.setAdapter(adapter);

        return convertView;
    }

    public class ViewHolder {
        private TextView tv_personnel_name;
        private ListView listview_dept_manager_first;
    }
}
