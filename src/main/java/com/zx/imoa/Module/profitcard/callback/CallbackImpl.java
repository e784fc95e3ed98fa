/*
 * Lets subclasses implement only onSuccess, because onError is inherited as a no-op.
 */
package com.zx.imoa.Module.profitcard.callback;

public abstract class CallbackImpl implements CallbackInterface {

    @Override
    public abstract void onSuccess();

    @Override
    public void onError() {
    }

}
