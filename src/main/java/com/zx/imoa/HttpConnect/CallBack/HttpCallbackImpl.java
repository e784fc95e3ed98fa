/*
 * Base callback that sends every error result to MyApp.sendErrorMsg, so subclasses only implement
 * onSuccess.
 */
package com.zx.imoa.HttpConnect.CallBack;

import com.zx.imoa.Utils.base.MyApp;

import java.util.Map;

public abstract class HttpCallbackImpl implements HttpCallback {

    @Override
    public abstract void onSuccess(Map<String, Object> result);

    @Override
    public void onError(Map<String, Object> result) {
        MyApp.sendErrorMsg(result);
    }

}
