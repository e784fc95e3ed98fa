/*
 * Renders one collapsible row per order map: the header shows order_name and order_status_name,
 * and the body holds a nested list fed by a RecordResultAdapter built from the row's cusOrderList.
 * Expansion state lives in each map under the "show" key rather than in the adapter. A tap on the
 * header flips that key and calls notifyDataSetChanged, and the next getView pass reads it back to
 * choose the body's visibility and the arrow icon. The maps in the supplied list are therefore
 * modified in place.
 */
package com.zx.imoa.Module.enroll.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class RecordInfoAdapter extends BaseAdapter {
    private List<Map<String,Object>> list=null;
    private Context context;
    /**
     * Holds the position of the last tapped header; the click handler copies its captured position
     * here before reading and writing that row's map.
     */
    private int flag = 0;
    /**
     * Both this and the adapter field below are overwritten on every getView call, so they only
     * ever refer to the child data and child adapter of the row bound most recently.
     */
    private List<Map<String,Object>> list_result=null;
    private RecordResultAdapter adapter=null;
    public RecordInfoAdapter(Context context, List<Map<String,Object>>  list) {
        this.context=context;
        this.list=list;
    }
    public void setData(List<Map<String, Object>> list) {
        this.list=list;
        notifyDataSetChanged();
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

    public static class  ViewHolder{
        private TextView tv_result_num;
        private TextView tv_result_state;
        private ImageView iv_business_new_arrow;
        private RelativeLayout rl_show;
        private LinearLayout rl_result;
        private NoScrollListView nolv_result;
    }
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder=new ViewHolder();
        view = LayoutInflater.from(context).inflate(R.layout.item_record_info, null);
        holder.tv_result_num = (TextView) view.findViewById(R.id.tv_result_num);
        holder.tv_result_state = (TextView) view.findViewById(R.id.tv_result_state);
        holder.iv_business_new_arrow = (ImageView) view.findViewById(R.id.iv_business_new_arrow);
        holder.rl_show = (RelativeLayout) view.findViewById(R.id.rl_show);
        holder.rl_result = (LinearLayout) view.findViewById(R.id.rl_result);
        holder.nolv_result = (NoScrollListView) view.findViewById(R.id.nolv_result);
        view.setTag(holder);

        holder.tv_result_num.setText(CommonUtils.getO(list.get(position),"order_name"));
        holder.tv_result_state.setText(CommonUtils.getO(list.get(position),"order_status_name"));
        // Status "1" gives blue text, "2" and "3" gray; any other value keeps the layout's colour.
        if ("1".equals(CommonUtils.getO(list.get(position),"order_status_num"))){
            holder.tv_result_state.setTextColor(context.getResources().getColor(R.color.font_blue));
        }else if ("2".equals(CommonUtils.getO(list.get(position),"order_status_num"))){
            holder.tv_result_state.setTextColor(context.getResources().getColor(R.color.font_gray));
        }else if ("3".equals(CommonUtils.getO(list.get(position),"order_status_num"))){
            holder.tv_result_state.setTextColor(context.getResources().getColor(R.color.font_gray));
        }
        holder.rl_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = position;
                // Only an exact "0" counts as collapsed, so that tap stores "1"; any other value,
                // including none, counts as expanded and becomes "0". Example: a map with no show
                // key renders open, and its first tap collapses it.
                if ("0".equals(CommonUtils.getO(list.get(flag),"show"))) {
                    list.get(flag).put("show","1");
                } else {
                    list.get(flag).put("show","0");
                }
                notifyDataSetChanged();
            }
        });

        list_result = CommonUtils.getList(list.get(position),"cusOrderList");
        // The child adapter receives this row's order_status_num as its status_out, which decides
        // whether child rows without a bill code show a placeholder.
        adapter = new RecordResultAdapter(context,list_result, CommonUtils.getO(list.get(position),"order_status_num"));
        holder.nolv_result.setAdapter(adapter);
        // Mirrors the toggle rule: the body is hidden with a down arrow only for "0", and shown
        // with an up arrow for anything else.
        if ("0".equals(CommonUtils.getO(list.get(position),"show"))) {
            holder.rl_result.setVisibility(View.GONE);
            holder.iv_business_new_arrow.setBackgroundResource(R.mipmap.icon_arrow_bottom);
        } else {
            holder.rl_result.setVisibility(View.VISIBLE);
            holder.iv_business_new_arrow.setBackgroundResource(R.mipmap.icon_arrow_top);
        }

        return view;
    }
}
