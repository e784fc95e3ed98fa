/*
 * Receives one int position; the implementer decides what that index selects.
 */
package com.zx.imoa.Utils.common.dialog.callback;

public interface DialogCallback {
    void onPosition(int position);
}
