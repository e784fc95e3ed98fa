/*
 * Binds one row per entry of an order's child list, such as the cusOrderList of a
 * RecordInfoAdapter row. Each row shows an optional draw-number label, a sign-in pill, the detail
 * name and a bill code. The parent order's status, passed to the constructor, decides what appears
 * when the bill code is empty. The last row hides its divider so the list ends without a trailing
 * line.
 */
package com.zx.imoa.Module.enroll.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class RecordResultAdapter extends BaseAdapter {
    private List<Map<String,Object>>  list=null;
    private Context context;
    private RecordInfoAdapter adapter=null;
    private List<Map<String,Object>>  list_info=null;
    /**
     * Status of the enclosing order; only "3" is tested, to decide whether the no-bill placeholder
     * is shown.
     */
    private String status_out="";
    public RecordResultAdapter(Context context, List<Map<String,Object>>  list,String status_out) {
        this.context=context;
        this.list=list;
        this.status_out=status_out;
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
        private TextView tv_result_lit;
        private TextView tv_result_state;
        private TextView tv_order_detail_name;
        private TextView tv_result;
        private View  v_line;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder=new ViewHolder();
        // The row is inflated anew per call, so any view this method leaves untouched keeps the
        // layout's default visibility, text and colour.
        view = LayoutInflater.from(context).inflate(R.layout.item_record_result, null);
        holder.tv_result_lit = (TextView) view.findViewById(R.id.tv_result_lit);
        holder.tv_result_state = (TextView) view.findViewById(R.id.tv_result_state);
        holder.tv_result = (TextView) view.findViewById(R.id.tv_result);
        holder.tv_order_detail_name = (TextView) view.findViewById(R.id.tv_order_detail_name);
        holder.v_line = (View) view.findViewById(R.id.v_line);
        view.setTag(holder);

        // An empty order_number hides the label and clears its text; any other value is wrapped
        // into the draw-number form, e.g. "2" becomes 第2签.
        if (!"".equals(CommonUtils.getO(list.get(i),"order_number"))){
            holder.tv_result_lit.setVisibility(View.VISIBLE);
            holder.tv_result_lit.setText("第"+CommonUtils.getO(list.get(i),"order_number")+"签");
        }else{
            holder.tv_result_lit.setVisibility(View.GONE);
            holder.tv_result_lit.setText("");
        }
        // Colour follows the child's own order_status_num rather than status_out: blue only for
        // "1", gray for everything else including empty.
        if ("1".equals(CommonUtils.getO(list.get(i),"order_status_num"))){
            holder.tv_result_lit.setTextColor(ContextCompat.getColor(context,R.color.font_blue));
        }else{
            holder.tv_result_lit.setTextColor(ContextCompat.getColor(context,R.color.font_gray));
        }
        // "0" and "1" each produce a 9sp pill, gray or blue; empty hides it, and any other value
        // leaves the layout's default state unchanged.
        if ("0".equals(CommonUtils.getO(list.get(i),"is_sign_arrive"))){
            holder.tv_result_state.setVisibility(View.VISIBLE);
            holder.tv_result_state.setText("入围未签到");
            holder.tv_result_state.setTextColor(ContextCompat.getColor(context,R.color.font_gray));
            holder.tv_result_state.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
            // setPadding takes raw pixels, so this 5px horizontal inset does not scale with screen
            // density.
            holder.tv_result_state.setPadding( 5, 0, 5, 0);
            holder.tv_result_state.setBackgroundResource(R.drawable.bg_card_rounded_light_gray);
        }else if ("1".equals(CommonUtils.getO(list.get(i),"is_sign_arrive"))){
            holder.tv_result_state.setVisibility(View.VISIBLE);
            holder.tv_result_state.setText("入围已签到");
            holder.tv_result_state.setTextColor(ContextCompat.getColor(context,R.color.font_blue));
            holder.tv_result_state.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
            holder.tv_result_state.setPadding( 5, 0, 5, 0);
            holder.tv_result_state.setBackgroundResource(R.drawable.bg_card_rounded_light_blue);
        }else if ("".equals(CommonUtils.getO(list.get(i),"is_sign_arrive"))){
            holder.tv_result_state.setVisibility(View.GONE);
        }
        holder.tv_order_detail_name.setText(CommonUtils.getO(list.get(i),"order_detail_name"));
        // With no bill code, the placeholder appears only when the parent status is "3", and the
        // field is hidden otherwise. A non-empty code sets the text but keeps the layout's
        // visibility and colour.
        if ("".equals(CommonUtils.getO(list.get(i),"financial_bill_code"))){
            if ("3".equals(status_out)){
                holder.tv_result.setVisibility(View.VISIBLE);
                holder.tv_result.setText("没有单据");
                holder.tv_result.setTextColor(context.getResources().getColor(R.color.font_gray));
            }else{
                holder.tv_result.setVisibility(View.GONE);
            }
        }else{
            holder.tv_result.setText(CommonUtils.getO(list.get(i),"financial_bill_code"));
        }

        // Compares with the current list size, so with 3 items only index 2 loses its divider.
        if (i==(list.size()-1)){
            holder.v_line.setVisibility(View.GONE);
        }else{
            holder.v_line.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
