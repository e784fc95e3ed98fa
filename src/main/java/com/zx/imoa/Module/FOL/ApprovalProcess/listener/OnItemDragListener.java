/*
 * Callbacks a view holder receives when its drag starts and finishes.
 */
package com.zx.imoa.Module.FOL.ApprovalProcess.listener;

public interface OnItemDragListener {
    void onItemFinish(int pos);
    void onItemSelected(int pos);
}
