/*
 * Renders application history records, each a map of strings, into rows of
 * item_application_history, and reuses inflated rows through a ViewHolder kept in the view tag.
 * The data_status value picks the colour and background of the state label. It also decides
 * whether the sign info text or the revoke link is visible. The adapter does not revoke anything
 * itself. A tap on the revoke link sends a Message with what 1 and the row position to the Handler
 * supplied by the owner, who must map that position back to its own list.
 */
package com.zx.imoa.Module.PrivilegesApplication.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class ApplicationHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String,Object>> list;
    /**
     * Owner's handler, which receives revoke taps. It must not be null, or the first tap fails.
     */
    private Handler handler;

    public ApplicationHistoryAdapter(Context context, List<Map<String,Object>> data,Handler handler){
        this.context = context;
        this.list = data;
        this.handler = handler;
    }

    /**
     * Replaces the list reference without copying it and redraws. Passing null is tolerated, since
     * getCount then reports zero rows.
     */
    public void setDate(List<Map<String,Object>> data){
        list = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields an empty list view rather than an exception.
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids are not stable across setDate calls.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no recycled row is available. The holder is then built once and stored
        // in the tag, so later binds skip findViewById.
        if (view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_application_history,null);
            holder.tv_title = view.findViewById(R.id.tv_title);
            holder.tv_date = view.findViewById(R.id.tv_date);
            holder.tv_state = view.findViewById(R.id.tv_state);
            holder.tv_sign_info = view.findViewById(R.id.tv_sign_info);
            holder.ll_revoke = view.findViewById(R.id.ll_revoke);
            holder.tv_revoke = view.findViewById(R.id.tv_revoke);
            view.setTag(holder);
        }else {
            holder = (ViewHolder)view.getTag();
        }
        holder.tv_title.setText(CommonUtils.getO(list.get(position),"data_title"));
        holder.tv_date.setText(CommonUtils.getO(list.get(position),"limit_date"));
        String data_status = CommonUtils.getO(list.get(position),"data_status");
        // Status "1" is the only case that shows the revoke link. Status "2" shows sign_info
        // instead, and "3" hides both.
        if("1".equals(data_status)){
            holder.tv_state.setTextColor(ContextCompat.getColor(context, R.color.font_orange));
            holder.tv_state.setBackgroundResource(R.drawable.bg_state_orange);
            holder.tv_sign_info.setVisibility(View.GONE);
            holder.ll_revoke.setVisibility(View.VISIBLE);
        }else if ("2".equals(data_status)){
            holder.tv_state.setTextColor(ContextCompat.getColor(context,R.color.font_blue));
            holder.tv_state.setBackgroundResource(R.drawable.bg_state_blue);
            holder.tv_sign_info.setVisibility(View.VISIBLE);
            holder.ll_revoke.setVisibility(View.GONE);
            holder.tv_sign_info.setText(CommonUtils.getO(list.get(position),"sign_info"));
        }else if ("3".equals(data_status)){
            holder.tv_state.setTextColor(ContextCompat.getColor(context,R.color.font_gray));
            holder.tv_state.setBackgroundResource(R.drawable.bg_state_gray);
            holder.tv_sign_info.setVisibility(View.GONE);
            holder.ll_revoke.setVisibility(View.GONE);
        }
        // The label text comes from data_status_name, separate from the status code that chose its
        // styling.
        holder.tv_state.setText(CommonUtils.getO(list.get(position),"data_status_name"));

        holder.tv_revoke.setText(CommonUtils.setUnderLine("撤销"));
        // The listener is replaced on every bind so the captured position matches the current row.
        // For example, a view recycled from row 2 to row 7 sends 7, not 2.
        holder.tv_revoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                // The position travels as a boxed Integer in obj, and the receiver must cast it
                // back.
                msg.obj = position;
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
        return view;
    }



    /**
     * Caches the six child views of one row. Fields are private but still reachable from the
     * enclosing adapter.
     */
    public static class ViewHolder{
        private TextView tv_title,tv_date,tv_state,tv_sign_info,tv_revoke;
        private LinearLayout ll_revoke;
    }
}
