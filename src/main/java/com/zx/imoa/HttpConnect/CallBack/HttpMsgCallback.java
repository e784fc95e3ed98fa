/*
 * Callback for an HTTP request that receives an error map or a Message.
 */
package com.zx.imoa.HttpConnect.CallBack;

import android.os.Message;

import java.util.Map;

/**
 * Http请求成功/失败 回调
 */
public interface HttpMsgCallback {
    void onError(Map<String, Object> result);

    void onSuccess(Message msg);
}
