/*
 * Binds notice message maps to ListView rows that share one layout. getView inflates a new row or
 * reuses a recycled one, with its views held in Holder1. It then shows the title from the nested
 * "extras" map, the creation time from the outer map, and an unread mark. setData swaps in a new
 * list and refreshes the view.
 */
package com.zx.imoa.Module.messagecenter.adapter;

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

public class NoticeAdapter extends BaseAdapter {


    private Context context;
    private List<Map<String,Object>> list;
    public LayoutInflater mInflater;

    public NoticeAdapter(Context context, List<Map<String,Object>> list){
        this.context=context;
        mInflater= LayoutInflater.from(context);
        this.list=list;
    }

    public void setData(List<Map<String,Object>> list){
        this.list=list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields an empty ListView instead of failing.
        return list==null?0:list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder1 holder=null;
        View view=convertView;
        // Views are looked up only when a row is first inflated; recycled rows carry their holder
        // in the tag.
        if(convertView==null){
            holder=new Holder1();
            view = mInflater.inflate(R.layout.item_notice, null);
            holder.tv_notice_name=view.findViewById(R.id.tv_notice_name);
            holder.tv_unread_notice=view.findViewById(R.id.tv_unread_notice);
            holder.tv_date_notice=view.findViewById(R.id.tv_date_notice);
            view.setTag(holder);

        }else{
            holder=(Holder1) convertView.getTag();

        }
        Map<String,Object> map=list.get(position);
        // The title sits in a nested map under "extras", while the time and the read flag are
        // top-level keys of the row map.
        Map<String,Object> extras= (Map<String, Object>) map.get("extras");
        holder.tv_notice_name.setText(CommonUtils.getO(extras,"title"));
        holder.tv_date_notice.setText(CommonUtils.getO(map,"create_time"));
        // Only read_flag "0" shows the unread mark; any other value hides it with GONE, which also
        // frees its space.
        if("0".equals(CommonUtils.getO(map,"read_flag"))){
            holder.tv_unread_notice.setVisibility(View.VISIBLE);
        }else{
            holder.tv_unread_notice.setVisibility(View.GONE);
        }

        return view;
    }

    static class Holder1{
        private TextView tv_notice_name; //通知名称
        private TextView tv_unread_notice; //未读标志
        private TextView tv_date_notice; //时间
    }


}
