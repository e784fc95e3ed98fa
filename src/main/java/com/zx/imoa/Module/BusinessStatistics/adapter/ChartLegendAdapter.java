/*
 * Backs a chart legend list in which each row pairs a color swatch with a POS code label. Rows
 * come from the maps in list, and colors is read at the same position, so colors needs at least as
 * many entries, in the same order. setData swaps the rows and asks the list to redraw.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @描述    饼图下面的说明adapter
 **/

public class ChartLegendAdapter extends BaseAdapter {
    Context context;
    List<Map<String, Object>> list = null;
    private ArrayList<Integer> colors = null;

    public ChartLegendAdapter(Context context, List<Map<String, Object>> list, ArrayList<Integer> colors) {
        this.context = context;
        this.list = list;
        this.colors = colors;
    }

    /**
     *  设置数据
     * @param list 数据源
     * @return
     */
    public void setData(List<Map<String, Object>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter works before any data is supplied.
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

        int p = position;
        // A row is inflated only when there is no recycled view to reuse. A recycled row brings
        // its ViewHolder back through the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_chart_legend, null);
            viewHolder.view = (View) convertView
                    .findViewById(R.id.icl_view);
            viewHolder.icl_tv_pos_name = (TextView) convertView
                    .findViewById(R.id.icl_tv_pos_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The swatch color is taken by position. If colors is shorter than list, this throws
        // IndexOutOfBoundsException.
        viewHolder.view.setBackgroundColor(colors.get(p));
        // When is_next_day_account is "1", the code gets a next-day-arrival suffix. Both branches
        // set the text, so a recycled row never keeps an old label.
        if ("1".equals(CommonUtils.getO(list.get(position), "is_next_day_account"))) {
            viewHolder.icl_tv_pos_name.setText(CommonUtils.getO(list.get(position), "pos_code") + "（次日到账）");
        } else {
            viewHolder.icl_tv_pos_name.setText(CommonUtils.getO(list.get(position), "pos_code"));
        }

        return convertView;
    }

    /**
     * 缓存列表项控件
     */
    public class ViewHolder {
        private View view;
        private TextView icl_tv_pos_name;

    }

}
