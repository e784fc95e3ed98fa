/*
 * Base stream callback that sends the error map to MyApp.sendErrorMsg, leaving only
 * onSuccess(InputStream) for subclasses to write.
 */
package com.zx.imoa.HttpConnect.CallBack;

import com.zx.imoa.Utils.base.MyApp;

import java.io.InputStream;
import java.util.Map;

public abstract class HttpStreamCallbackImpl implements HttpStreamCallback {

    @Override
    public abstract void onSuccess(InputStream stream);

    @Override
    public void onError(Map<String, Object> result) {
        MyApp.sendErrorMsg(result);
    }

}
