/*
 * Renders each option map as a tappable chip in a grid. The text comes from "value_meaning", and
 * the style comes from whether "checked" equals "1". A tap flips "checked" between "1" and "0"
 * directly in the map held in the list, sends empty message 0 to the handler, and then redraws
 * every chip. The maps are the same objects the caller passed in, so the toggled state is visible
 * to whoever owns the list, with no copy to sync back.
 */
package com.zx.imoa.Module.FOL.CollectionPayment.adapter;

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

public class CollectionPaymentGirdAdapter extends RecyclerView.Adapter<CollectionPaymentGirdAdapter.ViewHolder> {
    private Context context;
    /**
     * Holds only the most recently inflated item view. It is overwritten on each
     * onCreateViewHolder call.
     */
    private View inflater;
    private List<Map<String, Object>> list = null;
    private Handler handler;

    public CollectionPaymentGirdAdapter(Context context, List<Map<String, Object>> list, Handler handler) {
        this.context = context;
        this.list = list;
        this.handler = handler;
    }

    /**
     * Swaps the whole list reference and redraws all items. The old list is not touched.
     */
    public void notiAdapter(List<Map<String, Object>> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) { // 创建视图
        inflater = LayoutInflater.from(context).inflate(R.layout.item_dialog_gird, parent, false);
        return new ViewHolder(inflater);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tv_item.setText(CommonUtils.getO(list.get(position), "value_meaning"));
        // Only the exact string "1" counts as selected. Anything else, including "0" or an empty
        // value, gets the unchecked colour and background.
        if ("1".equals(CommonUtils.getO(list.get(position), "checked"))) {
            holder.tv_item.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
            holder.tv_item.setBackgroundResource(R.drawable.bg_screen_ischeck);
        } else {
            holder.tv_item.setTextColor(ContextCompat.getColor(context, R.color.font_main));
            holder.tv_item.setBackgroundResource(R.drawable.bg_screen_uncheck);
        }
        holder.tv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read again at click time, not captured at bind time. Repeated taps
                // therefore alternate "1", "0", "1" on the same map entry.
                if ("1".equals(CommonUtils.getO(list.get(position), "checked"))) {
                    list.get(position).put("checked","0");
                } else {
                    list.get(position).put("checked","1");
                }
                // The owner is told before the redraw, so it can read the updated "checked" values
                // from its own copy of the maps.
                handler.sendEmptyMessage(0);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_item;

        public ViewHolder(View itemView) {
            super(itemView);
            //找到各布局
            tv_item = itemView.findViewById(R.id.tv_item);
        }
    }
}
