/*
 * Renders a list of date entries, each a map read through its "date" key, as circles and tracks
 * one selected index in pos. Binding paints the entry at pos blue with white text and every other
 * entry gray. It also greys the text of any entry whose "isNull" is "1". Tapping an unflagged
 * entry moves pos to that entry, sends the owner's handler an empty message whose what is the
 * tapped position, and rebinds every row. setPos and setData let the owner change the selection or
 * the list from outside in the same way.
 */
package com.zx.imoa.Module.ExamineApproval.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class DateNavigationAdapter extends RecyclerView.Adapter<DateNavigationAdapter.ViewHolder> {

    Context context;
    List<Map<String, Object>> list = null;
    /**
     * Index of the highlighted entry; -1 matches no row, so nothing is highlighted until a valid
     * index is set.
     */
    int pos = -1;
    Handler handler;

    public DateNavigationAdapter(Context context, List<Map<String, Object>> list, Handler handler, int pos) {
        this.context = context;
        this.list = list;
        this.pos = pos;
        this.handler = handler;
    }

    public void setPos(int pos) {
        this.pos = pos;
        // Rebinds every row so the old selection loses its blue circle and the new one gains it.
        notifyDataSetChanged();
    }

    public int getPos() {
        return pos;
    }

    public void setData(List<Map<String, Object>> list, int pos) {
        this.list = list;
        this.pos = pos;
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public DateNavigationAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View converterView = LayoutInflater.from(context).inflate(R.layout.item_date_navigation, null);
        ViewHolder holder = new ViewHolder(converterView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull DateNavigationAdapter.ViewHolder viewHolder, int position) {
        viewHolder.idn_tv_date.setText(CommonUtils.getO(list.get(position), "date"));
        if (position == pos) {
            viewHolder.idn_tv_date.setBackgroundResource(R.drawable.bg_circle_blue);
            viewHolder.idn_tv_date.setTextColor(ContextCompat.getColor(context, R.color.font_white));
        } else {
            viewHolder.idn_tv_date.setBackgroundResource(R.drawable.bg_circle_gray);
            viewHolder.idn_tv_date.setTextColor(ContextCompat.getColor(context, R.color.font_main));
        }
        // Runs after the selection colors, so a flagged entry shows gray text even when it is the
        // selected one.
        if("1".equals(CommonUtils.getO(list.get(position), "isNull"))){//当天无记录，设为灰色
            viewHolder.idn_tv_date.setTextColor(ContextCompat.getColor(context, R.color.font_gray));
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index bound into this listener; notifyDataSetChanged rebinds
                // every row, so each listener is replaced along with the colors.
                if(!"1".equals(CommonUtils.getO(list.get(position), "isNull"))) {//当天无记录，不可点击
                    pos = position;
                    // The owner learns the chosen date only through msg.what; tapping the third
                    // entry, for example, sends what 2.
                    handler.sendEmptyMessage(position);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return list == null ? 0 : list.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView idn_tv_date;

        public ViewHolder(View view) {
            super(view);
            this.idn_tv_date = (TextView) view.findViewById(R.id.idn_tv_date);
        }
    }
}
