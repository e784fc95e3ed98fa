/*
 * RecyclerView adapter for a grid of toggle cells, each a map whose value_meaning is the label and
 * whose checked value "1" marks it as picked. A tap flips checked between "1" and "0" inside the
 * map and then redraws the whole grid. onBindViewHolder turns the flag into blue text on the
 * checked background, or main-colored text on the unchecked one.
 */
package com.zx.imoa.Utils.common.dialog.adapter;

import android.content.Context;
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

public class GirdAdapter extends RecyclerView.Adapter<GirdAdapter.ViewHolder> {
    private List<Map<String,Object>> list = null;
    private Context context;
    /**
     * Holds only the view that onCreateViewHolder inflated last; nothing else here reads it.
     */
    private View inflater;

    public GirdAdapter(Context context, List<Map<String,Object>> list) {
        this.context = context;
        this.list = list;
    }

   public void notiAdapter(List<Map<String,Object>> list)
   {
       this.list = list;
       this.notifyDataSetChanged();
   }

    @Override
    public int getItemCount() {
        // Unlike the BaseAdapter-based adapters here, there is no null guard, so the list must be
        // non-null before the grid is laid out.
        return list.size();
    }
    @Override
    @NonNull
    public GirdAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(context).inflate(R.layout.item_dialog_gird, parent,false);
        return new ViewHolder(inflater);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,final int position) {

        holder.tv_item.setText(CommonUtils.getO(list.get(position),"value_meaning"));

        if ("1".equals(CommonUtils.getO(list.get(position),"checked")))
        {
            holder.tv_item.setTextColor(ContextCompat.getColor(context,R.color.font_blue));
            holder.tv_item.setBackgroundResource(R.drawable.bg_screen_ischeck);
        }else {
            holder.tv_item.setTextColor(ContextCompat.getColor(context,R.color.font_main));
            holder.tv_item.setBackgroundResource(R.drawable.bg_screen_uncheck);
        }
        //没有实现条目点击事件，手动在item里增加点击事件
        holder.tv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any value other than "1" counts as unchecked, so the first tap on a fresh cell
                // sets "1".
                if ("1".equals(CommonUtils.getO(list.get(position),"checked"))){
                    list.get(position).put("checked","0");
                }else {
                    list.get(position).put("checked","1");
                }
                notifyDataSetChanged();
            }
        });

    }



    @Override
    public long getItemId(int i) {
        return i;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_item;
        public ViewHolder(View view) {
            super(view);
            tv_item = view.findViewById(R.id.tv_item);
        }
    }
}
