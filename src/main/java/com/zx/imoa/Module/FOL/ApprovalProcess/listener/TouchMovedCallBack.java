package com.zx.imoa.Module.FOL.ApprovalProcess.listener;

import java.util.List;
import java.util.Map;

/**
 * Delivers the list as it stands after a move together with the start and end positions.
 */
public interface TouchMovedCallBack {
    /**
     * @param fromPosition 移动的起始位置
     * @param mAfterPosition   移动的终止位置
     * @param list 更新后的item
     */
    void callBackNewItems(int fromPosition, int mAfterPosition, List<Map<String, Object>> list);
}
