/*
 * Backs a reorderable RecyclerView of approvers, each row showing name, short code, post and
 * department from one map. setData copies the given maps into the adapter's own list. onItemMove
 * reorders that list while a row is dragged, and the view holder records where a drag started and
 * ended. When the drag finishes, the holder hands both positions and the reordered list to the
 * TouchMovedCallBack. The delete area only reports its position to the addClickListener, so
 * removing the row is left to that listener, for example by passing a new list to setData.
 */
package com.zx.imoa.Module.FOL.ApprovalProcess.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.Module.FOL.ApprovalProcess.listener.ItemTouchMoveListener;
import com.zx.imoa.Module.FOL.ApprovalProcess.listener.OnItemDragListener;
import com.zx.imoa.Module.FOL.ApprovalProcess.listener.TouchMovedCallBack;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 新建流程调整审批人适配器
 */
public class ApprovalprocessAdapter extends RecyclerView.Adapter<ApprovalprocessAdapter.IndexViewHolder> implements ItemTouchMoveListener {
    /**
     * Never reassigned, so it is always non-null; setData clears and refills it instead of keeping
     * the caller's list.
     */
    private List<Map<String, Object>> mList = new ArrayList<>();
    private Context mContext;
    private TouchMovedCallBack mTouchMovedCallBack;
    private addClickListener cusClickListener;
    /**
     * Drag endpoints written by the view holder; they only hold meaning between onItemSelected and
     * onItemFinish.
     */
    private int mFromPosition, mToPosition;

    public ApprovalprocessAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public interface addClickListener {
        void deleteClick(int position);

    }

    public void setCusClickListener(addClickListener cusClickListener) {
        this.cusClickListener = cusClickListener;
    }

    /**
     * Copies references: the maps are shared with the caller, but later adds or removes on the
     * caller's list do not reach this adapter.
     */
    public void setData(List<Map<String, Object>> mData) {
        if (mList.size() > 0) {
            mList.clear();
        }
        mList.addAll(mData);
        notifyDataSetChanged();
    }

    public void setTouchMovedCallBack(TouchMovedCallBack touchMovedCallBack) {
        mTouchMovedCallBack = touchMovedCallBack;
    }

    @NonNull
    @Override
    public IndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_approval_process, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IndexViewHolder holder, int position) {
        Map<String, Object> map = mList.get(position);
        holder.tv_personnel_name.setText(CommonUtils.getO(map, "approval_user_name"));
        holder.tv_person_shortcode.setText(CommonUtils.getO(map, "approval_user_shortcode"));
        holder.tv_person_post.setText(CommonUtils.getO(map, "approval_user_postname"));
        holder.tv_dept.setText(CommonUtils.getO(map, "approval_user_deptName"));
        // The position is the one captured at bind time and is passed to the listener unchanged;
        // clicks are dropped when no listener is set.
        holder.rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cusClickListener != null){
                    cusClickListener.deleteClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        return mList == null ? 0 : mList.size();
    }

    /**
     * Moves one entry by removing it and then inserting it. Example: [A, B, C] with from 0 and to
     * 2 becomes [B, C] and then [B, C, A]. notifyItemMoved animates that single move without
     * rebinding the other rows. Both indices must be valid for the list, or the List call throws.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Map<String, Object> mString = mList.get(fromPosition);
        mList.remove(fromPosition);
        mList.add(toPosition, mString);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    class IndexViewHolder extends RecyclerView.ViewHolder implements OnItemDragListener {
        private TextView tv_personnel_name, tv_dept, tv_person_shortcode, tv_person_post;
        private RelativeLayout rl_delete;

        public IndexViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_personnel_name = itemView.findViewById(R.id.tv_personnel_name);
            rl_delete = itemView.findViewById(R.id.rl_delete);
            tv_person_shortcode = itemView.findViewById(R.id.tv_person_shortcode);
            tv_person_post = itemView.findViewById(R.id.tv_person_post);
            tv_dept = itemView.findViewById(R.id.tv_dept);

        }

        /**
         * Stores the start index in the adapter's field, which all holders share, so only one drag
         * is tracked at a time.
         */
        @Override
        public void onItemSelected(int from) {
            mFromPosition = from;

        }

        /**
         * The callback is called without a null check, so setTouchMovedCallBack must be called
         * before any drag can finish. It receives the adapter's live list, already reordered by
         * onItemMove.
         */
        @Override
        public void onItemFinish(int to) {
            mToPosition = to;
            mTouchMovedCallBack.callBackNewItems(mFromPosition, mToPosition, mList);
        }
    }
}
