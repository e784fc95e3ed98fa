/*
 * Callback pair for a location request: success gets a Message, failure gets a map.
 */
package com.zx.imoa.Utils.maplocation;

import android.os.Message;

import java.util.Map;

/**
 * 定位回调：成功时msg.obj为AMapLocation，失败时map中ret_msg为提示信息
 */
public interface MapCallBack {

    void onSuccess(Message msg);

    void onError(Map<String, Object> map);
}
