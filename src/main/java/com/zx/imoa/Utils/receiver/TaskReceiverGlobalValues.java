/*
 * Builds the broadcast action from the app's package name plus ".TASK_RECEIVER".
 */
package com.zx.imoa.Utils.receiver;

import com.zx.imoa.Utils.base.MyApp;

/**
 * 广播接收器全局变量
 */

public class TaskReceiverGlobalValues {

    public static final String ACTION =
            MyApp.getContext().getPackageName() + ".TASK_RECEIVER";

}
