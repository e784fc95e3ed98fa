package com.zx.imoa.Module.MyAPP.tools;

/**
 * Callbacks from MyItemTouchHelperCallback to the adapter that owns the data.
 */
public interface OnItemPositionListener {
    /**
     * 交换
     *
     * @param fromPosition
     * @param toPosition
     */
    void onItemSwap(int fromPosition, int toPosition);

    /**
     * 移除
     *
     * @param fromPosition
     * @param toPosition
     */
    void onItemMoved(int fromPosition, int toPosition);
}
