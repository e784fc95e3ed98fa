/*
 * Callback for a received pass-through push message, with its fields and custom map, or a failure.
 */
package com.zx.imoa.Tools.thirdLib.push.bdPush.callBack;

import java.util.Map;

public interface PushCallBack {
    // 消息透传
    void onMessage(String title, String msg, int msg_code, String msg_sys_name, String description, String order_id, int notify_id, Map<String, Object> object);

    void onMessageFail();
}
