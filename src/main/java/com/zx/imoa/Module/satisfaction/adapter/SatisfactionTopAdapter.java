/*
 * Feeds a list view with at most the first three rows of a ranking list; each row shows a medal
 * icon chosen by position, a department or team name and either a score or a rate. The caller
 * passes the rows as key-value maps plus two string flags, and setData swaps all three and
 * redraws. The flags are only compared to fixed strings, so any other value, including null, falls
 * into the else branch.
 */
package com.zx.imoa.Module.satisfaction.adapter;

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

public class SatisfactionTopAdapter  extends BaseAdapter{
    Context context;
    List<Map<String,Object>> list=null;
    private String order_by_num;
    private String fromOriginal;
    public SatisfactionTopAdapter(Context context , List<Map<String,Object>> list,String fromOriginal ,String order_by_num){
        this.context = context;
        this.list = list;
        this.fromOriginal = fromOriginal;
        this.order_by_num = order_by_num;
    }

    public void setData(List<Map<String, Object>> list,String fromOriginal,String order_by_num) {
        this.list = list;
        this.fromOriginal = fromOriginal;
        this.order_by_num = order_by_num;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list shows no rows; otherwise the count is capped at 3, so a 10-row list shows 3
        // rows and a 2-row list shows 2.
        if (list == null) {
            return 0;
        } else {
            if (list.size() > 3) {
                return 3;
            } else {
                return list.size();
            }
        }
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
        ViewHolder vh = new ViewHolder();

        convertView = LayoutInflater.from(context).inflate(R.layout.item_satisfaction_score_top,null);
        vh.tv_ranktop = (TextView)convertView.findViewById(R.id.tv_ranktop);
        vh.tv_teamtop = (TextView)convertView.findViewById(R.id.tv_teamtop);
        vh.tv_scoretop = (TextView)convertView.findViewById(R.id.tv_scoretop);
        // fromOriginal "0" shows the dept_name value; any other value shows team_name.
        if ("0".equals(fromOriginal)) {
            //部门top3
            vh.tv_teamtop.setText(CommonUtils.getO(list.get(position),"dept_name"));
        } else {
            vh.tv_teamtop.setText(CommonUtils.getO(list.get(position),"team_name"));
        }

        // order_by_num "1" or "2" shows the score with the 分 unit, so a score of 92 reads "92分";
        // any other value, null included, shows survey_rate with a percent sign.
        if ("1".equals(order_by_num) || "2".equals(order_by_num)) {
            vh.tv_scoretop.setText(CommonUtils.getO(list.get(position),"score") + "分");
        } else {
            vh.tv_scoretop.setText(CommonUtils.getO(list.get(position),"survey_rate") + "%");
        }

        // Position 0 gets the gold icon and 1 the silver one; every later position gets the copper
        // one, and the cap in getCount leaves only position 2.
        if(position== 0){
            vh.tv_ranktop.setBackgroundResource(R.mipmap.icon_goldmedal);
        }else if(position==1){
            vh.tv_ranktop.setBackgroundResource(R.mipmap.icon_slivermedal);
        }else{
            vh.tv_ranktop.setBackgroundResource(R.mipmap.icon_coppermodal);

        }
        return convertView;
    }
    public class ViewHolder {
        private TextView tv_ranktop;
        private TextView tv_teamtop;
        private TextView tv_scoretop;
    }

}
