/*
 * Binds a list of maps, one per record, to rows built from item_personal_performance_bill for a
 * ListView. Each getView call inflates the row layout, fills a ViewHolder with its views, and
 * copies into them values read through CommonUtils.getO from the map at that position. The list is
 * swapped through setdata, which triggers a redraw; the adapter itself never alters the maps.
 */
package com.zx.imoa.Module.personalPerformance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.Module.DeptMission.adapter.DeptMissionPersonAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class PersonalPerformanceBillAdapter extends BaseAdapter {
    Context context;
    /**
     * Backing rows; may be null, in which case getCount reports 0 and no rows are requested.
     */
    List<Map<String,Object>> list = null;
    DeptMissionPersonAdapter adapter = null;
    List<Map<String, Object>> info_list = null;

    public PersonalPerformanceBillAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }
    /**
     * Replaces the backing list by reference and asks the attached view to rebind; passing null
     * empties the list view because getCount then returns 0.
     */
    public void setdata(List<Map<String,Object>> list)
    {
        this.list = list;
        notifyDataSetChanged();

    }
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Indexes the list directly, so only positions below getCount are valid.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder and a freshly inflated row are built on every call, and the incoming
        // convertView is replaced rather than reused; the tag set below holds the view lookups for
        // this row only.
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.item_personal_performance_bill, null);
        holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
        holder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
        holder.tv_cross = (TextView) convertView.findViewById(R.id.tv_cross);
        holder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
        holder.tv_product_money = (TextView) convertView.findViewById(R.id.tv_product_money);
        holder.tv_product_date = (TextView) convertView.findViewById(R.id.tv_product_date);
        holder.tv_product_month = (TextView) convertView.findViewById(R.id.tv_product_month);
        holder.ll_money_date = (LinearLayout) convertView.findViewById(R.id.ll_money_date);
        holder.tv_redeem_money = (TextView) convertView.findViewById(R.id.tv_redeem_money);
        holder.tv_redeem_date = (TextView) convertView.findViewById(R.id.tv_redeem_date);
        convertView.setTag(holder);

        holder.tv_name.setText(CommonUtils.getO(list.get(position),"cus_name"));
        holder.tv_id.setText(CommonUtils.getO(list.get(position),"id_card"));
        holder.tv_code.setText(CommonUtils.getO(list.get(position),"prot_code"));
        // The cross marker shows only when is_overdate is exactly the string "1"; any other value,
        // including empty, hides it with GONE so it takes no space.
        if ("1".equals(CommonUtils.getO(list.get(position),"is_overdate"))){
            holder.tv_cross.setVisibility(View.VISIBLE);
        }else{
            holder.tv_cross.setVisibility(View.GONE);
        }
        holder.tv_product_name.setText(CommonUtils.getO(list.get(position),"product_name"));
        // The product amount and the redeem amount get a 万元 unit suffix, and the payment date gets
        // a 起 suffix, appended to whatever text getO returns.
        holder.tv_product_money.setText(CommonUtils.getO(list.get(position),"product_account_fmt")+"万元");
        holder.tv_product_date.setText(CommonUtils.getO(list.get(position),"date_of_payment")+"起");
        holder.tv_product_month.setText(CommonUtils.getO(list.get(position),"product_deadline"));
        // The whole redeem row is hidden when redeem_date comes back as an empty string; otherwise
        // both redeem amount and date are filled. Because the row is rebuilt on each call, no
        // redeem text carries over from another position.
        if ("".equals(CommonUtils.getO(list.get(position),"redeem_date"))){
            holder.ll_money_date.setVisibility(View.GONE);
        }else {
            holder.ll_money_date.setVisibility(View.VISIBLE);
            holder.tv_redeem_money.setText(CommonUtils.getO(list.get(position),"redeem_amount_fmt")+"万元");
            holder.tv_redeem_date.setText(CommonUtils.getO(list.get(position),"redeem_date"));
        }
        return convertView;
    }

    /**
     * Groups the row's views so they are looked up once per inflate and stored as the row's tag.
     */
    public class ViewHolder {
        TextView tv_name,tv_id,tv_code,tv_cross,tv_product_name,tv_product_money,tv_product_date,tv_product_month,tv_redeem_money,tv_redeem_date;
        LinearLayout ll_money_date;
    }
}
