/*
 * Callback for an HTTP request that receives an error map or an InputStream.
 */
package com.zx.imoa.HttpConnect.CallBack;

import java.io.InputStream;
import java.util.Map;

/**
 * Http请求成功/失败 回调
 */
public interface HttpStreamCallback {
    void onError(Map<String, Object> result);

    void onSuccess(InputStream stream);
}
