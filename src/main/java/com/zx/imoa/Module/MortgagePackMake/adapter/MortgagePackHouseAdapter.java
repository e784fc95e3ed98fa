/*
 * Lists the houses of a mortgage package with a letter label, the address and the area in square
 * metres. It follows the same recycled ViewHolder pattern as the address adapter. setDataList
 * swaps the list and redraws it.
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

/**
 * des:抵押包适配器
 */
public class MortgagePackHouseAdapter extends BaseAdapter {
    Context context;
    List<Map<String,Object>> data = null;
    public static int height = 0;//item的高度
    public MortgagePackHouseAdapter(Context context, List<Map<String,Object>> data) {
        this.context = context;
        this.data = data;
    }
    public void setDataList(List<Map<String,Object>> data) {
        this.data = data;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return data != null ? data.size() : 0;
    }
    @Override
    public Object getItem(int i) {
        return data.get(i);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_mortgage_pack_house, null);
            holder.tv_mp_house_bh=  convertView.findViewById(R.id.tv_mp_house_bh);
            holder.tv_mp_house_info=  convertView.findViewById(R.id.tv_mp_house_info);
            holder.tv_mp_house_area=  convertView.findViewById(R.id.tv_mp_house_area);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Letters run from 'A' (65 + 0) to 'Z' (65 + 25), so labels are used only while there are
        // at most 26 rows. With 27 or more rows, position 26 would give '[', so every row shows
        // the plain "房产" instead.
        if(data.size()<=26){
            holder.tv_mp_house_bh.setText("房产"+(char) (65+position));
        }else{
            holder.tv_mp_house_bh.setText("房产");
        }
        holder.tv_mp_house_info.setText(CommonUtils.getO(data.get(position),"house_address"));
        // The area value is shown as given by the server with "m²" appended; for example, 89.5
        // shows as "89.5m²".
        holder.tv_mp_house_area.setText(CommonUtils.getO(data.get(position),"house_size")+"m²");
        return convertView;
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    static class ViewHolder {
        public TextView tv_mp_house_bh;//房产1
        public TextView tv_mp_house_info;//地址信息
        public TextView tv_mp_house_area;//面积信息
    }
}
