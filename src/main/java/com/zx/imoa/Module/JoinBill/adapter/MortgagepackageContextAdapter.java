/*
 * Shows a checklist of content or reason entries, each with a checkbox. A box is checked when the
 * item's is_selected is "1". Toggling a box, or tapping its row, writes "1" or "0" back into that
 * item's map. The caller can therefore read the selection from its own list. When canchance is
 * false, every row and box is disabled. Rows are inflated fresh on every call.
 */
package com.zx.imoa.Module.JoinBill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class MortgagepackageContextAdapter extends BaseAdapter {
    Context context = null;
    List<Map<String, Object>> list = null;
    /**
     * Set once in the constructor and applied the same way to every row.
     */
    private boolean canchance = true;//是否可更改

    public MortgagepackageContextAdapter(Context context, List<Map<String, Object>> list,
                                         boolean canchance) {
        this.context = context;
        this.list = list;
        this.canchance = canchance;
    }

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

    public class ViewHolder {
        public CheckBox imppc_cb;
        public TextView imppc_tv_context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row has no listener yet, so the setChecked calls below do not write back into
        // the map.
        final ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.item_mortgage_pack_context, null);

        holder.imppc_cb = (CheckBox) convertView.findViewById(R.id.imppc_cb);
        holder.imppc_tv_context = (TextView) convertView.findViewById(R.id.imppc_tv_context);

        // An empty content_name falls back to reason_name, so each row shows exactly one of the
        // two names.
        if ("".equals(CommonUtils.getO(list.get(position), "content_name"))) {
            holder.imppc_tv_context.setText(CommonUtils.getO(list.get(position), "reason_name"));
        } else {
            holder.imppc_tv_context.setText(CommonUtils.getO(list.get(position), "content_name"));
        }
        if ("1".equals(CommonUtils.getO(list.get(position), "is_selected"))) {
            holder.imppc_cb.setChecked(true);
        } else {
            holder.imppc_cb.setChecked(false);
        }

        // Disabled views do not react to taps, so with canchance false neither the box nor the row
        // can change the selection.
        if (canchance) {
            holder.imppc_cb.setEnabled(true);
            convertView.setEnabled(true);
        } else {
            holder.imppc_cb.setEnabled(false);
            convertView.setEnabled(false);
        }

        holder.imppc_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The map is edited in place, and set puts the same map back at the same index, so
                // the caller's list sees the change.
                Map<String, Object> map = list.get(position);
                if (isChecked) {
                    map.put("is_selected", "1");
                } else {
                    map.put("is_selected", "0");
                }
                list.set(position, map);
            }
        });
        // Tapping the row flips the box, which fires the listener above and so updates is_selected
        // as well.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.imppc_cb.isChecked()) {
                    holder.imppc_cb.setChecked(false);
                } else {
                    holder.imppc_cb.setChecked(true);
                }
            }
        });
        return convertView;
    }

}
