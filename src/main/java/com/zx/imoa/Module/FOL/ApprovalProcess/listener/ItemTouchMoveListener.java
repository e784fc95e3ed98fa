package com.zx.imoa.Module.FOL.ApprovalProcess.listener;

/**
 * Implemented by the adapter and called on every step of a drag, not only at the drop.
 */
public interface ItemTouchMoveListener {
    /**
     * @param fromPosition 移动的起始位置
     * @param toPosition   移动的终止位置
     */
    boolean onItemMove(int fromPosition, int toPosition);
}
