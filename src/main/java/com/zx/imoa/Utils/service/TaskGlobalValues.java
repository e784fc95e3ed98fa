/*
 * Defines two service action strings, each prefixed with the application's process name, which is
 * the package name unless another one is declared.
 */
package com.zx.imoa.Utils.service;

import com.zx.imoa.Utils.base.MyApp;

/**
 * 服务全局变量
 */

public class TaskGlobalValues {
    public static final String SERVICE_ACTION_TASK =
            MyApp.getContext().getApplicationInfo().processName + ".service.action.TASK_SERVICE";

    public static final String SERVICE_ACTION_TASK_INTENT =
            MyApp.getContext().getApplicationInfo().processName + ".service.action.TASK_INTENT_SERVICE";
}
