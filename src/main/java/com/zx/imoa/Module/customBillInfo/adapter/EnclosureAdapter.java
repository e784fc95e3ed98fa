/*
 * Binds attachment maps to item_enclosure rows and shows each attachment_old_name underlined
 * through CommonUtils.setUnderLine. The list is held by reference.
 */
package com.zx.imoa.Module.customBillInfo.adapter;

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

/**
 * 附件列表适配器: one underlined file name per non-image attachment. Taps are left to the list's
 * OnItemClickListener, which opens "attachment_address".
 */
public class EnclosureAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> list = null;

    public EnclosureAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id that the list's click listener receives.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        // Each call inflates a new row without reusing convertView, and the tagged holder only
        // holds this row's text view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_enclosure, null);
        viewHolder.tv_enclosure = (TextView) view.findViewById(R.id.tv_enclosure);
        view.setTag(viewHolder);

        viewHolder.tv_enclosure.setText(CommonUtils.setUnderLine(CommonUtils.getO(list.get(position), "attachment_old_name")));
        return view;
    }

    public class ViewHolder {
        private TextView tv_enclosure;
    }
}
