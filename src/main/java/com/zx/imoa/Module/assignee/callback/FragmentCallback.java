/*
 * Declares a callback that hands a result map back to its caller.
 */
package com.zx.imoa.Module.assignee.callback;

import java.util.Map;

public interface FragmentCallback {
    public void onReturn(Map<String, Object> map);
}
