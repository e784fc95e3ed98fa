/*
 * Adapts a list of maps to two-column rows: the label from each map's "name" and the text from its
 * "value". Rows are recycled. A view is inflated only when the list view passes none, and its
 * ViewHolder is kept as the view's tag for later reuse.
 */
package com.zx.imoa.Module.ProjectProgress.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.R;

import java.util.List;
import java.util.Map;

import static com.zx.imoa.Utils.base.CommonUtils.getO;

/**
 * Function  : 项目进度 - 详情 - 项目信息/项目人员适配器, one "name: value" line per row
 */
public class ProjectProgressDetailsItemAdapter extends BaseAdapter {

    List<Map<String, Object>> list = null;
    Context context;

    public ProjectProgressDetailsItemAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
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
        ViewHolder viewHolder;
        // First use of a row: inflate the layout and cache both text views in the holder. Later
        // reuse then skips findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pp_details_item, null);
            viewHolder.ippdi_tv_label = (TextView) convertView.findViewById(R.id.ippdi_tv_label);
            viewHolder.ippdi_tv_value = (TextView) convertView.findViewById(R.id.ippdi_tv_value);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row carries the holder stored when it was inflated, so this cast holds as
            // long as only this adapter's rows come back.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every call, overwriting what the reused row showed for its
        // previous position.
        viewHolder.ippdi_tv_label.setText(getO(list.get(position), "name"));
        viewHolder.ippdi_tv_value.setText(getO(list.get(position), "value"));
        return convertView;
    }

    public class ViewHolder {
        private TextView ippdi_tv_label;
        private TextView ippdi_tv_value;
    }
}
