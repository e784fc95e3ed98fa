/*
 * Implementers must handle both a position and a string message.
 */
package com.zx.imoa.Utils.common.dialog.callback;

public interface DialogCallbackImplString {

    void onPosition(int position);

    void onString(String msg);
}
