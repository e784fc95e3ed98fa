/*
 * Abstract base that re-declares onReturn abstract, so subclasses must still implement it.
 */
package com.zx.imoa.Module.contact.callback;

import java.util.List;
import java.util.Map;

public abstract class FragmentListCallbackImpl implements FragmentListCallback
{

    @Override
    public abstract void onReturn(List<Map<String, Object>> list);
}
