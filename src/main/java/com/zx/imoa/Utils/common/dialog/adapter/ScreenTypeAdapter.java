/*
 * List adapter whose rows are filter groups: each row map gives a title under dict_name and a list
 * of option maps under dict_data, which is shown as a nested grid through a new GirdAdapter.
 * Before binding, options whose checked value is empty get "0", so each option carries an explicit
 * flag that GirdAdapter can toggle. Row views are recycled through a ViewHolder kept in the tag,
 * but the layout manager and the grid adapter are set again on every getView call.
 */
package com.zx.imoa.Utils.common.dialog.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class ScreenTypeAdapter extends BaseAdapter {

    Context context;
    private List<Map<String,Object>> list = null;
    /**
     * Scratch field, overwritten with the option list of whichever row was bound last.
     */
    private List<Map<String,Object>> list_type = null;
    /**
     * On each getView call this is passed into CommonUtils.setSpanCount along with 3 and the
     * options, then replaced by what that call returns.
     */
    GridLayoutManager manager;

    public ScreenTypeAdapter(Context context, List<Map<String,Object>> list) {

        this.context = context;
        this.list = list;
    }

    public void notiAdapter(List<Map<String,Object>> list)
    {
        this.list = list;
        this.notifyDataSetChanged();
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

    public class ViewHolder {

        private TextView tv_type_title;
        private RecyclerView rv_type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ScreenTypeAdapter.ViewHolder holder = null;
        if (convertView == null) {
            holder = new ScreenTypeAdapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_screen_type, null);
            holder.tv_type_title = convertView.findViewById(R.id.tv_type_title);
            holder.rv_type = convertView.findViewById(R.id.rv_type);

            convertView.setTag(holder);

        } else {
            holder = (ScreenTypeAdapter.ViewHolder) convertView.getTag();
        }

        holder.tv_type_title.setText(CommonUtils.getO(list.get(position), "dict_name"));
        list_type = CommonUtils.getList(list.get(position),"dict_data");
        // Only entries that read as empty are touched; an existing "1" or "0" is kept as it is.
        for (int i = 0;i<list_type.size();i++)
        {
            if ("".equals(CommonUtils.getO(list_type.get(i),"checked")))
            {
                list_type.get(i).put("checked","0");
            }
        }
        manager = CommonUtils.setSpanCount(context,manager,3,list_type);
        holder.rv_type.setLayoutManager(manager);
        holder.rv_type.setItemAnimator(new DefaultItemAnimator());
        GirdAdapter adapter = new GirdAdapter(context, list_type);
        holder.rv_type.setAdapter(adapter);
        return convertView;
    }
}
