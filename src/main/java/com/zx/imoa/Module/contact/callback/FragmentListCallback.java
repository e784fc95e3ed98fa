/*
 * Hands a list of row maps back to a caller through one method.
 */
package com.zx.imoa.Module.contact.callback;

import java.util.List;
import java.util.Map;

/**
 * 描述: 部门人员列表获取
 */

public interface FragmentListCallback {

    void onReturn(List<Map<String, Object>> list);
}
