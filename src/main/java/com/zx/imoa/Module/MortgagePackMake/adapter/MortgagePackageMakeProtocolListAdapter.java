/*
 * Lists the properties under one contract, one row per map, showing the address and the size
 * followed by "m²". Rows are recycled through a ViewHolder stored as the view's tag, and the
 * separator view is hidden on the last row only.
 */
package com.zx.imoa.Module.MortgagePackMake.adapter;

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

public class MortgagePackageMakeProtocolListAdapter extends BaseAdapter {
    Context context;
    List<Map<String, Object>> list = null;

    public MortgagePackageMakeProtocolListAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<Map<String, Object>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which covers a contract map with no property list.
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
        View view = null;

        ViewHolder holder = null;
        // A recycled view already carries its holder, so inflation and view lookups happen only
        // for new rows. Every field is rebound below because a recycled row still shows its old
        // data.
        if(convertView==null){
            holder=new ViewHolder();
            view=LayoutInflater.from(context).inflate(R.layout.item_make_protocol_house_list, null);
            holder.tv_mpmp_adreess = view.findViewById(R.id.tv_mpmp_adreess);
            holder.tv_mpmp_area = view.findViewById(R.id.tv_mpmp_area);
            holder.vl_mphl = view.findViewById(R.id.vl_mphl);
            view.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
            view=convertView;
        }

        holder.tv_mpmp_adreess.setText(CommonUtils.getO(list.get(position),"house_address"));
        holder.tv_mpmp_area.setText(CommonUtils.getO(list.get(position),"house_size") +"m²");

        // With three properties, positions 0 and 1 show the separator and position 2 hides it. The
        // else branch is needed because a recycled last row may later be shown in the middle of
        // the list.
        if (position == list.size() - 1) {
            holder.vl_mphl.setVisibility(View.GONE);
        } else {
            holder.vl_mphl.setVisibility(View.VISIBLE);
        }

        return view;
    }

    public class ViewHolder {
        private TextView tv_mpmp_adreess;
        private TextView tv_mpmp_area;
        private View vl_mphl;
    }
}
