/*
 * Integer task codes passed in the "ToS" extra to select TaskIntentService's work.
 */
package com.zx.imoa.Utils.service;

/**
 * 任务类型
 */

public class ToS {
    public static final int TOS_BDPUSH_SERVICE = 3; //百度推送服务
    public static final int TOS_MSG_RESULT = 2; //消息提交服务
}
