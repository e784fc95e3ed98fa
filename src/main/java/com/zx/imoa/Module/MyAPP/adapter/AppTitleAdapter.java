/*
 * Shows a list of menu maps as one-line titles, drawing the row whose index equals the stored bold
 * index in bold; setData changes that index and redraws every row.
 */
package com.zx.imoa.Module.MyAPP.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class AppTitleAdapter extends BaseAdapter {

    Context context;

    List<Map<String, Object>> list = null;

    /**
     * Row index drawn in bold; starting at 0 means the first title is bold until setData is
     * called, and an index outside the list leaves every row plain.
     */
    int isBold = 0;

    public AppTitleAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(int isBold) {
        this.isBold = isBold;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = new ViewHolder();
        // A fresh row is inflated on every call, so the passed-in view is not reused and the
        // holder is never stored.
        view = LayoutInflater.from(context).inflate(R.layout.item_customer_application, null);
        holder.ica_tv_title = view.findViewById(R.id.ica_tv_title);
        holder.ica_tv_title.setText(CommonUtils.getO(list.get(i), "menuname"));
        if (i == isBold) {
            holder.ica_tv_title.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL);
        } else {
            holder.ica_tv_title.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }
        return view;
    }

    public class ViewHolder {
        private TextView ica_tv_title;
    }
}
