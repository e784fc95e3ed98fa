/*
 * Sends a caller-supplied intent as a broadcast after overwriting its action with TaskReceiver's
 * action and its target class with TaskReceiver.
 */
package com.zx.imoa.Utils.receiver;

import android.content.Context;
import android.content.Intent;

/**
 * 广播工具类
 */

public class TaskReceiverUtil {

    private static final String TAG = TaskReceiverUtil.class.getSimpleName();

    public static void sendBroadcast(Context context, Intent intent){
        intent.setAction(TaskReceiverGlobalValues.ACTION);
        intent.setClass(context, TaskReceiver.class);
        context.sendBroadcast(intent);
    }

}
