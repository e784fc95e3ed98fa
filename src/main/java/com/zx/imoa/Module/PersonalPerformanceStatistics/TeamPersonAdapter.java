/*
 * Adapter that renders a list of record maps as rows of item_person_performance_statistics, one
 * map per row. The list comes from the constructor or from setData, which swaps the reference and
 * refreshes the view. getView recycles rows through a ViewHolder kept in the view tag and fills
 * each field from named map keys.
 */
package com.zx.imoa.Module.PersonalPerformanceStatistics;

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

public class TeamPersonAdapter extends BaseAdapter {

    Context context;

    List<Map<String,Object>> list = null;

    public TeamPersonAdapter(Context _context, List<Map<String, Object>> _list){
        this.context = _context;
        this.list = _list;

    }

    /**
     * Stores the given list reference rather than a copy, then notifies observers so the list
     * redraws; a null list shows as empty.
     */
    public void setData(List<Map<String, Object>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null?0:list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its children looked up once; recycled views reuse the holder
        // stored in their tag.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_person_performance_statistics,null);
            holder.ipps_tv_title = (TextView)convertView.findViewById(R.id.ipps_tv_title);
            holder.ipps_tv_state = (TextView) convertView.findViewById(R.id.ipps_tv_state);
            holder.ipps_icon = (FilletImageViewV2) convertView.findViewById(R.id.ipps_icon);
            holder.ipps_tv_message = (TextView) convertView.findViewById(R.id.ipps_tv_message);
            holder.ipps_prot_code = (TextView) convertView.findViewById(R.id.ipps_prot_code);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The title reads "name（id_card）" with full-width parentheses, so a name A with id 123
        // gives "A（123）".
        holder.ipps_tv_title.setText(CommonUtils.getO(list.get(position),"cus_name")+"（"+CommonUtils.getO(list.get(position),"id_card")+"）");

        // INVISIBLE rather than GONE keeps the state label's space, so rows stay aligned whether
        // or not the label shows.
        if("1".equals(CommonUtils.getO(list.get(position),"is_over_date"))){
            holder.ipps_tv_state.setVisibility(View.VISIBLE);
        }else{
            holder.ipps_tv_state.setVisibility(View.INVISIBLE);
        }
        // data_status "1" selects icon_qian and any other value selects icon_xu.
        if("1".equals(CommonUtils.getO(list.get(position),"data_status"))){
            holder.ipps_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_qian));
        }else{
            holder.ipps_icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_xu));
        }
        holder.ipps_prot_code.setText(CommonUtils.getO(list.get(position),"prot_code"));

        holder.ipps_icon.setCorner(2);
        // Joins product name, amount with the 万元 unit, and payment date, with two spaces between
        // each; for example, product P, amount 5 and date D give "P  5万元  D".
        holder.ipps_tv_message.setText(
                CommonUtils.getO(list.get(position),"product_name")+
                        "  "+
                        CommonUtils.getO(list.get(position),"product_account")+"万元"+
                        "  "+
                        CommonUtils.getO(list.get(position),"date_of_payment")
        );

        return convertView;
    }

    /**
     * Caches the five child views of one row so getView skips repeated findViewById calls.
     */
    public class ViewHolder{
        private TextView ipps_tv_title;
        private TextView ipps_tv_state;
        private FilletImageViewV2 ipps_icon;
        private TextView ipps_tv_message;
        private TextView ipps_prot_code;
    }
}
