/*
 * Abstract base for DialogCallback that leaves onPosition for subclasses to implement.
 */
package com.zx.imoa.Utils.common.dialog.callback;

public abstract class DialogCallbackImpl implements DialogCallback {

    @Override
    public abstract void onPosition(int position);
}
