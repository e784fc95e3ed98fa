/*
 * Delivers two int positions together in a single call.
 */
package com.zx.imoa.Utils.common.dialog.callback;

public interface DialogCallbackWheel {

    void onPosition(int position, int position_second);

}
