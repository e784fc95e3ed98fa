/*
 * Abstract class, not a DialogCallback, that hands back a whole list of maps.
 */
package com.zx.imoa.Utils.common.dialog.callback;

import java.util.List;
import java.util.Map;

public abstract class ScreenCallbackImpl {

    public abstract void oncallback(List<Map<String, Object>> list);

}
