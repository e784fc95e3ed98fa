/*
 * Binds business-record message maps to ListView rows with a single layout. The five text views
 * are cached in Holder1 on first inflation and reused for recycled rows. Apart from the creation
 * time, which comes from the top-level map, every shown value is read from the nested "extras"
 * map. setData replaces the list and refreshes the view.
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

public class ProsperityAdapter extends BaseAdapter {


    private Context context;
    private List<Map<String,Object>> list;
    public LayoutInflater mInflater;

    public ProsperityAdapter(Context context, List<Map<String,Object>> list){
        this.context=context;
        mInflater= LayoutInflater.from(context);
        this.list=list;
    }

    /**
     * Replaces the row list and asks the ListView to redraw.
     */
    public void setData(List<Map<String,Object>> list,int pos){
        this.list=list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder1 holder=null;
        View view=convertView;
        // Inflates and looks up views only for a fresh row; a recycled row brings its holder in
        // its tag.
        if(convertView==null){
            holder=new Holder1();
            view = mInflater.inflate(R.layout.item_prosperity, null);
            holder.tv_prosperity_title=view.findViewById(R.id.tv_prosperity_title);
            holder.tv_date=view.findViewById(R.id.tv_date);
            holder.tv_assignee_name=view.findViewById(R.id.tv_assignee_name);
            holder.tv_assignee_money=view.findViewById(R.id.tv_assignee_money);
            holder.tv_service_name=view.findViewById(R.id.tv_service_name);
            view.setTag(holder);

        }else{
            holder=(Holder1) convertView.getTag();

        }
        Map<String,Object> map=list.get(position);
        Map<String,Object> extras= (Map<String, Object>) map.get("extras");
        // The title joins the salesman name and the personnel code with one space, so a name "A"
        // and a code "17" give "A 17".
        holder.tv_prosperity_title.setText(CommonUtils.getO(extras,"salesman_name")+" "+CommonUtils.getO(extras,"personnel_code"));
        // Reads the same map as the one fetched above, looked up again by position.
        holder.tv_date.setText(CommonUtils.getO(list.get(position),"create_time"));
        holder.tv_assignee_name.setText(CommonUtils.getO(extras,"cus_name"));
        holder.tv_assignee_money.setText(CommonUtils.getO(extras,"product_account"));
        holder.tv_service_name.setText(CommonUtils.getO(extras,"product_name"));
        return view;
    }

    static class Holder1{
        private TextView tv_prosperity_title; //业务名称
        private TextView tv_date; //时间
        private TextView tv_assignee_name; //办理人姓名
        private TextView tv_assignee_money; //办理金额
        private TextView tv_service_name; //产品名称
    }

}
