/*
 * Keeps the Application as a static context from attachBaseContext on, opens the local database in
 * onCreate, and tracks foreground state by counting started activities. sendErrorMsg turns a
 * response map into a short toast, reading ret_code and ret_msg through CommonUtils.getO.
 */
package com.zx.imoa.Utils.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.zx.imoa.Tools.MyDataBase;

import java.util.Map;

/**
 * 应用入口：全局上下文、请求错误提示、前后台状态
 */
public class MyApp extends Application {
    private static Context context;
    /**
     * false：应用从后台切回（所有页面都曾退到后台）
     */
    public static boolean isAppStatus = true;
    /**
     * Number of activities between onStart and onStop; it reaches zero only when every started
     * activity has stopped.
     */
    private int startedCount = 0;

    /**
     * The context is kept as soon as the application is attached: receivers declared in the
     * manifest may be created before onCreate, and their fields already read it.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        context = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs in Application.onCreate, so the database is set up before any activity of the
        // process is created.
        MyDataBase.getInstance().initSQLite(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Only the drop to zero changes the flag, and this class never sets it back to
                // true.
                startedCount--;
                if (startedCount == 0) {
                    isAppStatus = false;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Returns null until attachBaseContext has run.
     */
    public static Context getContext() {
        return context;
    }

    /**
     * 网络请求失败的统一提示，可在子线程调用
     */
    public static void sendErrorMsg(Map<String, Object> map) {
        String ret_code = CommonUtils.getO(map, "ret_code");
        String msg;
        // Two fixed codes get fixed messages; any other code shows the map's ret_msg, and an empty
        // message shows no toast at all.
        if ("020".equals(ret_code)) {
            msg = "网络连接不可用，请检查网络设置";
        } else if ("010".equals(ret_code)) {
            msg = "网络请求异常，请稍后重试";
        } else {
            msg = CommonUtils.getO(map, "ret_msg");
        }
        if (!CommonUtils.isEmpty(msg)) {
            ToastUtils.getInstance().showShortToast(msg);
        }
    }
}
