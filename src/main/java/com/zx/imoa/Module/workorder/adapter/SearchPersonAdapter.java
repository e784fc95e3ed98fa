/*
 * List adapter that shows one personnel name per row from a list of maps. setData swaps the list
 * and refreshes the rows. Rows reuse recycled views through a holder kept in the view tag, so
 * findViewById runs only when a row view is first inflated.
 */
package com.zx.imoa.Module.workorder.adapter;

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
 * 搜索处理人列表适配器, rows of the personnel search; the screen handles row clicks
 */
public class SearchPersonAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, Object>> list;

    public SearchPersonAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<Map<String, Object>> list) {
        // Only the reference is stored, so later changes to the passed list appear on the next
        // refresh.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows no rows, and the list view asks getItem and getView only for positions
        // below this count.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // Inflated without a parent, so the layout params of the item's root are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_person, null);
            holder.tv_personnel_name = (TextView) convertView.findViewById(R.id.tv_personnel_name);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries the holder attached in the branch above.
            holder = (Holder) convertView.getTag();
        }
        // The text is set on every call, because a recycled row still shows its previous person.
        holder.tv_personnel_name.setText(CommonUtils.getO(list.get(position), "personnel_name"));
        return convertView;
    }

    static class Holder {
        private TextView tv_personnel_name;
    }
}
