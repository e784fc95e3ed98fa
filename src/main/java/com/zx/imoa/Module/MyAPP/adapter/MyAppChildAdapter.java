/*
 * Renders one group's menu items as icon-and-label cells and reports user actions to a shared
 * Handler instead of changing the data itself. father_pos splits behavior: group 0 offers removal
 * (message 100 with the item's "menunum"), other groups offer addition (message 200 with the item
 * map), and outside edit mode a tap sends message 400. As the drag listener for group 0, it sends
 * message 300 for each swap and animates the move.
 */
package com.zx.imoa.Module.MyAPP.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.imoa.Module.MyAPP.tools.OnItemPositionListener;
import com.zx.imoa.Module.MyAPP.tools.RecyclerUtils;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class MyAppChildAdapter extends RecyclerView.Adapter<MyAppChildAdapter.ViewHolder> implements OnItemPositionListener {


    List<Map<String, Object>> list = null;
    List<String> choiceList;
    Context context;
    Handler handler;

    int father_pos = 0; //这个值 标识 是为哪一个 	allList Item中的
    boolean isEdit = false;


    public MyAppChildAdapter(Context context, List<Map<String, Object>> list, List<String> choiceList, int father_pos, boolean isEdit, Handler handler) {
        this.context = context;
        this.list = list;
        this.choiceList = choiceList;
        this.father_pos = father_pos;
        this.isEdit = isEdit;
        this.handler = handler;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_myapp_child, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        holder.imc_tv_icon.setText(CommonUtils.getO(list.get(position), "menuname"));

        // Icon resources are found by name: a "menunum" of "1001" looks up "ic_1001", falling back
        // to icon_no_image when no such field exists.
        String iconName = "ic_" + CommonUtils.getO(list.get(position), "menunum");
        holder.imc_im_icon.setImageResource(RecyclerUtils.getMipMapImageSrcIdWithReflectByName(iconName));
        if (isEdit) {
            holder.imc_app_operation.setVisibility(View.VISIBLE);
            if (father_pos == 0) {
                holder.imc_app_operation.setImageResource(R.mipmap.icon_red_remove);
            } else {
                holder.imc_app_operation.setImageResource(R.mipmap.icon_blue_add);
                // In other groups the add icon is hidden once choiceList already holds this item's
                // "menunum"; the scan stops at the first match, and choiceList must be non-null in
                // edit mode.
                for (int i = 0; i < choiceList.size(); i++) {
                    if (choiceList.get(i).equals(CommonUtils.getO(list.get(position), "menunum"))) {
                        holder.imc_app_operation.setVisibility(View.GONE);
                        break;
                    }
                }
            }
        } else {
            holder.imc_app_operation.setVisibility(View.GONE);
        }

        holder.imc_app_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Group 0 reads the holder's current adapter position so a cell moved by dragging
                // reports the right item; other groups use the position captured at bind time.
                if (father_pos == 0) {
                    Message message = new Message();
                    message.what = 100;
                    message.obj = CommonUtils.getO(list.get(holder.getAdapterPosition()), "menunum");
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 200;
                    message.obj = list.get(position);
                    handler.sendMessage(message);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEdit) {
                    // In edit mode a tap on a cell acts like its add icon, but only while that
                    // icon is visible; group 0 cells ignore taps in edit mode.
                    if (father_pos != 0 && holder.imc_app_operation.getVisibility() == View.VISIBLE) {
                        Message message = new Message();
                        message.what = 200;
                        message.obj = list.get(position);
                        handler.sendMessage(message);
                    }
                } else {
                    // Outside edit mode every cell sends message 400 with its map.
                    Message message = new Message();
                    message.what = 400;
                    message.obj = list.get(position);
                    handler.sendMessage(message);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    @Override
    public void onItemSwap(int fromPosition, int toPosition) {
        Message message = new Message();
        message.what = 300;
        // The dragged map itself gets "from" and "target" keys, so the Handler receives the live
        // list entry; dragging cell 2 onto cell 0 sends from=2, target=0. The list is not
        // reordered here, only the move is animated.
        Map<String, Object> obj = list.get(fromPosition);
        obj.put("from", fromPosition); //手指拖动的位置
        obj.put("target", toPosition); //拖动目标的位置
        message.obj = obj;
        handler.sendMessage(message);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Only announces a removal at toPosition; the list is left unchanged. The drag callback
        // grants no swipe directions to a GridLayoutManager, the layout MyAppAdapter gives this
        // grid.
        notifyItemRemoved(toPosition);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imc_im_icon;
        private TextView imc_tv_icon;
        private ImageView imc_app_operation;

        public ViewHolder(View inflate) {
            super(inflate);
            imc_im_icon = inflate.findViewById(R.id.imc_im_icon);
            imc_tv_icon = inflate.findViewById(R.id.imc_tv_icon);
            imc_app_operation = inflate.findViewById(R.id.imc_app_operation);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
