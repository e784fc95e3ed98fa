/*
 * Lists the house addresses of a mortgage package, labelling the rows "地址1：", "地址2：" and so on.
 * Tapping a row's navigation icon opens the map-app chooser from MapLocationHelper for that row's
 * address. Rows are recycled through a ViewHolder stored in the view's tag.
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
import com.zx.imoa.Utils.maplocation.MapLocationHelper;

import java.util.List;
import java.util.Map;

/**
 * des:抵押包适配器
 */
public class MortgagePackAddressAdapter extends BaseAdapter {
    Context context;
    List<Map<String,Object>> data = null;
    public static int height = 0;//item的高度
    public MortgagePackAddressAdapter(Context context, List<Map<String,Object>> data) {
        this.context = context;
        this.data = data;
    }
    public void setDataList(List<Map<String,Object>> data) {
        // Swaps in the caller's list reference itself and redraws the list.
        this.data = data;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list shows as an empty list instead of throwing.
        return data != null ? data.size() : 0;
    }
    @Override
    public Object getItem(int i) {
        return data.get(i);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the three views only for a new row; a recycled row reuses the holder
        // kept in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_mortgage_pack_address, null);
            holder.tv_mp_address_dz =  convertView.findViewById(R.id.tv_mp_address_dz);
            holder.tv_mp_address_info =  convertView.findViewById(R.id.tv_mp_address_info);
            holder.tv_mp_address_img =  convertView.findViewById(R.id.tv_mp_address_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The label is 1-based: position 0 shows "地址1：" and position 2 shows "地址3：".
        holder.tv_mp_address_dz.setText("地址"+(position + 1)+"：");
        holder.tv_mp_address_info.setText(CommonUtils.getO(data.get(position),"house_address"));
        // A new listener is set on every bind and captures the current position, so a recycled row
        // opens the address it is now showing.
        holder.tv_mp_address_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择地图APP
                MapLocationHelper.getInstance(context).showMapAppDialog(CommonUtils.getO(data.get(position),"house_address"));
            }
        });
        return convertView;
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    static class ViewHolder {
        public TextView tv_mp_address_dz;//地址1
        public TextView tv_mp_address_info;//地址信息
        public TextView tv_mp_address_img;//导航图标
    }
}
