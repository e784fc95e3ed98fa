/*
 * Callback for an HTTP request, receiving the result map on error or success.
 */
package com.zx.imoa.HttpConnect.CallBack;

import java.util.Map;

/**
 * Http请求成功/失败 回调
 */
public interface HttpCallback {
    public void onError(Map<String, Object> result);

    public void onSuccess(Map<String, Object> result);
}
