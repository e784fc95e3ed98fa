/*
 * Lists house records as owner-and-address rows from item_house_record. Taps are reported back to
 * the owner through a Handler instead of being acted on here. getView reads the shared list, and
 * setData swaps it. The handler sees only row positions, so the receiver has to resolve them
 * against the list it gave this adapter.
 */
package com.zx.imoa.Module.businessbill.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class HouseRecordAdapter extends BaseAdapter {
    Context context;
    List<Map<String,Object>> list = null;
    Handler handler;
    public HouseRecordAdapter(Context context, List<Map<String,Object>> list, Handler handler){
        this.context = context;
        this.list = list;
        this.handler = handler;
    }

   /**
    * Replaces the list and rebinds. Positions posted after this refer to the new list.
    */
   public void setData(List<Map<String,Object>> da){
       this.list = da;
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
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = new ViewHolder();
        // A new row is inflated on every call. The click listener goes on the RelativeLayout
        // around the owner name, not on the whole row.
        view = LayoutInflater.from(context).inflate(R.layout.item_house_record,null);
        viewHolder.ihr_tv_address = (TextView) view.findViewById(R.id.ihr_tv_address);
        viewHolder.ihr_tv_house_name = (TextView) view.findViewById(R.id.ihr_tv_house_name);
        viewHolder.ihr_re_house_name = (RelativeLayout) view.findViewById(R.id.ihr_re_house_name);

        Map<String,Object> map = list.get(position);
        viewHolder.ihr_tv_address.setText(CommonUtils.getO(map,"house_address"));
        viewHolder.ihr_tv_house_name.setText(CommonUtils.getO(map,"house_owner"));
        viewHolder.ihr_re_house_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // obj is the row position, autoboxed to an Integer, under what 1. For example,
                // tapping the third row posts 2. The receiver must index the same list this
                // adapter holds, or the position will point at the wrong record once setData has
                // changed it.
                Message mesage = new Message();
                mesage.what = 1;
                mesage.obj = position;
                handler.sendMessage(mesage);
            }
        });
        return view;
    }
    public class ViewHolder{

        TextView ihr_tv_address,ihr_tv_house_name;
        RelativeLayout ihr_re_house_name;

    }
}
