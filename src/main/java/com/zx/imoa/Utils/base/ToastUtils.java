/*
 * Lazily created singleton that shows toasts with the application context from MyApp, moving to
 * the main thread first when it is called from another thread.
 */
package com.zx.imoa.Utils.base;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 提示，可在子线程调用
 */
public class ToastUtils {
    private static ToastUtils toastUtils;

    public static synchronized ToastUtils getInstance() {
        if (toastUtils == null) {
            toastUtils = new ToastUtils();
        }
        return toastUtils;
    }

    public void showShortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private void show(final String msg, final int duration) {
        // Off the main thread, show posts itself to the main looper, where this first branch then
        // runs with the same message and duration.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApp.getContext(), msg, duration).show();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                show(msg, duration);
            }
        });
    }
}
