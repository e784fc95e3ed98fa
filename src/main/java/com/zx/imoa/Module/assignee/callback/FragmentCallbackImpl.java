/*
 * An abstract base that leaves onReturn for each subclass to implement.
 */
package com.zx.imoa.Module.assignee.callback;

import java.util.Map;

public abstract class FragmentCallbackImpl implements FragmentCallback {
    @Override
    public abstract void onReturn(Map<String, Object> map);
}
