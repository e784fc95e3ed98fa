/*
 * Base for push callbacks: subclasses must implement onMessage, while onMessageFail does nothing,
 * so failures are ignored unless overridden.
 */
package com.zx.imoa.Tools.thirdLib.push.bdPush.callBack;

import java.util.Map;

public abstract class PushCallBackImpl implements PushCallBack {
    @Override
    public abstract void onMessage(String title, String msg, int msg_code, String msg_sys_name, String description, String order_id, int notify_id, Map<String, Object> object);

    @Override
    public void onMessageFail() {

    }
}
