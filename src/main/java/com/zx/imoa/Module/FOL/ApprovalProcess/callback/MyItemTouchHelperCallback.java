/*
 * Sets up drag-to-reorder on long press for a RecyclerView, with swiping turned off. The allowed
 * directions depend on the layout manager. Each move step is passed to the adapter when it
 * implements ItemTouchMoveListener. View holders that implement OnItemDragListener are told when a
 * drag begins and ends. The helper calls onSelectedChanged at drag start, onMove for each swap,
 * and clearView when the drag ends.
 */
package com.zx.imoa.Module.FOL.ApprovalProcess.callback;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.zx.imoa.Module.FOL.ApprovalProcess.listener.ItemTouchMoveListener;
import com.zx.imoa.Module.FOL.ApprovalProcess.listener.OnItemDragListener;

public class MyItemTouchHelperCallback extends ItemTouchHelper.Callback{
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        // Grid items can move sideways into neighbouring cells, so all four directions are
        // allowed; a linear list only reorders vertically.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            //当recyclerview是grid的时候
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN|ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            //当recyclerview是linear的时候
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // Zero turns swiping off, which is why onSwiped has nothing to do.
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        if(recyclerView.getAdapter() instanceof ItemTouchMoveListener){
            //在recyclerview的adapter里面设置移动监听
            ((ItemTouchMoveListener) recyclerView.getAdapter()).onItemMove(from, to);
        }
        // Returns true even when the adapter is not a listener, and the listener's own boolean
        // result is ignored.
        return true;
    }



    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        //开始拖拽
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof OnItemDragListener){
            ((OnItemDragListener) viewHolder).onItemSelected(viewHolder.getAdapterPosition());
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs once the drag has ended; getAdapterPosition can be NO_POSITION here if the item was
        // removed meanwhile.
        if (viewHolder instanceof OnItemDragListener){
            ((OnItemDragListener) viewHolder).onItemFinish(viewHolder.getAdapterPosition());
        }
        super.clearView(recyclerView, viewHolder);
    }
}
