/*
 * Lists menu groups: each map's "menuname" heads a row and its "children" fill a nested
 * three-column grid with a new MyAppChildAdapter per bind. Only group 0 supports dragging, through
 * one drag callback and one ItemTouchHelper kept in fields, retargeted to the newest child adapter
 * and moved onto the grid now showing group 0.
 */
package com.zx.imoa.Module.MyAPP.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.imoa.Module.MyAPP.tools.MyItemTouchHelperCallback;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class MyAppAdapter extends RecyclerView.Adapter<MyAppAdapter.ViewHolder> {

    Context context;
    List<Map<String, Object>> list = null;
    List<String> choiceList;
    Handler handler;
    boolean isEdit = false;
    boolean isShowBtn = true;

    public MyAppAdapter(Context context, List<Map<String, Object>> list, List<String> choiceList, Handler handler, boolean isShowBtn, boolean isEdit) {
        this.context = context;
        this.list = list;
        this.choiceList = choiceList;
        this.handler = handler;
        this.isEdit = isEdit;
        // The flag is stored inverted: the edit button on row 0 shows when the caller passes
        // false.
        this.isShowBtn = !isShowBtn;
    }

    public void setData(List<Map<String, Object>> list, List<String> choiceList, boolean isShowBtn, boolean isEdit) {
        this.list = list;
        this.choiceList = choiceList;
        this.isEdit = isEdit;
        // Same inversion as the constructor; notifyDataSetChanged then rebinds every row, so each
        // nested grid gets a new child adapter with the new lists and flags.
        this.isShowBtn = !isShowBtn;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_myapp, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {


        holder.im_tv_title.setText(CommonUtils.getO(list.get(position), "menuname"));

        if (position == 0 && isShowBtn) {
            holder.aca_im_edit.setVisibility(View.VISIBLE);
        } else {
            holder.aca_im_edit.setVisibility(View.GONE);
        }
        // The cast is unchecked, so "children" must hold a list of maps; if it is missing, the
        // child adapter gets null and shows no cells.
        List<Map<String, Object>> items = (List<Map<String, Object>>) list.get(position).get("children");

        final MyAppChildAdapter adapter = new MyAppChildAdapter(context, items, choiceList, position, isEdit, handler);
        holder.im_recycler.setLayoutManager(new GridLayoutManager(context, 3));
        holder.im_recycler.setAdapter(adapter);

        // Group 0's callback is built once and, on later binds, pointed at the child adapter just
        // created, so drag swaps reach the newest adapter.
        if (position == 0) {
            if (cb == null) {
                cb = new MyItemTouchHelperCallback(adapter, context);
            } else {
                cb.setmItemPositionListener(adapter);
            }
        } else {
            holder.im_footview.setVisibility(View.GONE);
            // ItemTouchHelper registers itself as an item decoration of the grid it is attached
            // to, so finding it here means this recycled holder last showed group 0; attaching to
            // null detaches it.
            for (int i = 0; helper != null && i < holder.im_recycler.getItemDecorationCount(); i++) {
                if (holder.im_recycler.getItemDecorationAt(i) == helper) {
                    helper.attachToRecyclerView(null);
                    break;
                }
            }
        }
        if (position == 0) {
            if (isEdit) {
                cb.setLongPressDragEnabled(true);
                holder.im_footview.setVisibility(View.VISIBLE);
            } else {
                cb.setLongPressDragEnabled(false);
                holder.im_footview.setVisibility(View.GONE);
            }

            // cb was set above, so the helper wraps it; an existing helper is reattached only when
            // this grid has no decorations, that is, when it is not attached here.
            if (helper == null) {
                helper = new ItemTouchHelper(cb);
                helper.attachToRecyclerView(holder.im_recycler);
            } else {
                if (holder.im_recycler.getItemDecorationCount() == 0) {
                    helper.attachToRecyclerView(holder.im_recycler);
                }
            }
        }
        // Returns false so the long press is not consumed.
        holder.im_recycler.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });

        holder.aca_im_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button hides itself at once and sends empty message 1 to the Handler.
                holder.aca_im_edit.setVisibility(View.GONE);
                handler.sendEmptyMessage(1);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView im_recycler;
        private ImageView aca_im_edit;

        private TextView im_tv_title;
        private TextView im_footview;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            im_tv_title = itemView.findViewById(R.id.im_tv_title);
            im_recycler = itemView.findViewById(R.id.im_recycler);
            aca_im_edit = itemView.findViewById(R.id.aca_im_edit);
            im_footview = itemView.findViewById(R.id.im_footview);
        }

    }

    private MyItemTouchHelperCallback cb = null; //item的拖拽事件

    /**
     * Single helper for the whole list, moved between nested grids by the binding logic above.
     */
    private ItemTouchHelper helper = null;
}
