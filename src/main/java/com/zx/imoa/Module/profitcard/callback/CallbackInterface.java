/*
 * Defines a two-outcome callback that implementers complete with a success hook and an error hook.
 */
package com.zx.imoa.Module.profitcard.callback;

public interface CallbackInterface {

    void onSuccess();

    void onError();

}
