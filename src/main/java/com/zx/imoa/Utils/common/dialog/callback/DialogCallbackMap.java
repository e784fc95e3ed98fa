/*
 * Receives one map of string keys to objects per call.
 */
package com.zx.imoa.Utils.common.dialog.callback;

import java.util.Map;

public interface DialogCallbackMap {
    void  onMap(Map<String,Object> map);
}
