/*
 * Base message callback that sends errors to MyApp.sendErrorMsg, leaving only onSuccess(Message)
 * for subclasses to implement.
 */
package com.zx.imoa.HttpConnect.CallBack;

import android.os.Message;

import com.zx.imoa.Utils.base.MyApp;

import java.util.Map;

public abstract class HttpMsgCallbackImpl implements HttpMsgCallback {

    @Override
    public abstract void onSuccess(Message msg);

    @Override
    public void onError(Map<String, Object> result) {
        MyApp.sendErrorMsg(result);
    }

}
