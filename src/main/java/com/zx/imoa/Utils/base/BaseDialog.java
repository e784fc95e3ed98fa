/*
 * Base dialog that can block the back key, rate-limit taps and forward HTTP requests. iscanback
 * decides whether onBackPressed reaches the default close. filter uses its own static timestamp,
 * shared by all dialogs, so taps are limited across every BaseDialog.
 */
package com.zx.imoa.Utils.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallback;
import com.zx.imoa.HttpConnect.Config.HttpUtils;

import java.util.Calendar;
import java.util.Map;

public class BaseDialog extends Dialog {
    /**
     * Kept from the constructor so asyncPostMsg can pass it to httpUtils.
     */
    private Context context;
    /**
     * Not assigned by these constructors; it must be set before asyncPostMsg is called.
     */
    public HttpUtils httpUtils;
    public static final long INTERVAL = 1000;// 两次点击间隔不能少于1000ms
    private static long lastClickTime;

    public BaseDialog(Context Context) {
        super(Context);
        this.context = Context;
    }

    public BaseDialog(Context Context, int theme) {
        super(Context, theme);
        this.context = Context;
    }

    protected BaseDialog(Context Context,
                         boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(Context, cancelable, cancelListener);
        this.context = Context;
    }

    public boolean iscanback = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void setIscanback(boolean iscanback) {
        this.iscanback = iscanback;
    }

    @Override
    public void onBackPressed() {
        // When iscanback is false the back key is swallowed and the dialog stays open.
        if (iscanback) {
            super.onBackPressed();
        }
    }

    /**
     * 异步网络请求
     * 传入参数，返回数据
     */
    public void asyncPostMsg(Map<String, Object> map, HttpMsgCallback callback) {
        httpUtils.asyncPostMsg(context, map, callback);
    }

    /**
     * 有效点击过滤
     */
    public boolean filter() {
        // Returns false for an accepted tap (more than 1000 ms after the previous call) and true
        // to drop it; every call resets the timestamp, so steady taps under 1000 ms apart are all
        // dropped after the first.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > INTERVAL) {
            lastClickTime = currentTime;
            return false;
        }
        lastClickTime = currentTime;
        return true;
    }

}
