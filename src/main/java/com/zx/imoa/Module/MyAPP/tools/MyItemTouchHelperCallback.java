package com.zx.imoa.Module.MyAPP.tools;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag callback that forwards moves and swipes to an OnItemPositionListener that can be replaced.
 */
public class MyItemTouchHelperCallback extends ItemTouchHelper.Callback {


    private OnItemPositionListener mItemPositionListener;

    private Context mContext;

    public MyItemTouchHelperCallback(OnItemPositionListener mItemPositionListener, Context mContext) {
        this.mItemPositionListener = mItemPositionListener;
        this.mContext = mContext;
    }

    public void setmItemPositionListener(OnItemPositionListener mItemPositionListener) {
        this.mItemPositionListener = mItemPositionListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;
        int swipeFlags = 0;

        // Grids drag in all four directions and cannot swipe; other layouts drag vertically and
        // swipe sideways.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = 0;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }

        return makeMovementFlags(dragFlags, swipeFlags);
    }

    /**
     * Called when ItemTouchHelper wants to move the dragged item from its old position to
     * the new position.
     * <p>
     * If this method returns true, ItemTouchHelper assumes {@code viewHolder} has been moved
     * to the adapter position of {@code target} ViewHolder
     * ({@link ViewHolder#getAdapterPosition()
     * ViewHolder#getAdapterPosition()}).
     * <p>
     * If you don't support drag &amp; drop, this method will never be called.
     *
     * @param recyclerView The RecyclerView to which ItemTouchHelper is attached to.
     * @param viewHolder   The ViewHolder which is being dragged by the user.
     * @param target       The ViewHolder over which the currently active item is being
     *                     dragged.
     * @return True if the {@code viewHolder} has been moved to the adapter position of
     * {@code target}.
     * @see #onMoved(RecyclerView, ViewHolder, int, ViewHolder, int, int, int)
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        //得到当拖拽的viewHolder的Position
        int fromPosition = viewHolder.getLayoutPosition();
        //拿到当前拖拽到的item的viewHolder
        int toPosition = target.getLayoutPosition();
        // Returning true tells ItemTouchHelper the item now sits at the target position, so the
        // listener must report the move.
        mItemPositionListener.onItemSwap(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Forwards the old and the current position of the swiped holder.
        mItemPositionListener.onItemMoved(viewHolder.getOldPosition(), viewHolder.getLayoutPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Resets the background after a drag so no highlight is left on the recycled view.
        viewHolder.itemView.setBackgroundColor(0); //不能使透明得不得不重绘这个
        super.clearView(recyclerView, viewHolder);
    }

    /**
     * Defaults to true; MyAppAdapter switches it with the edit state.
     */
    private boolean isLongPressDragEnabled = true;

    @Override
    public boolean isLongPressDragEnabled() {
        return isLongPressDragEnabled;
    }

    /**
     * 设置长按是否启动拖动
     *
     * @param b
     */
    public void setLongPressDragEnabled(boolean b) {
        isLongPressDragEnabled = b;
    }

}
