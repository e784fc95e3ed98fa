/*
 * Static readers for Build fields and the app label, plus setBadgeNumber. setBadgeNumber sets the
 * launcher icon count in one of two ways, chosen by Build.MANUFACTURER: for the one maker it
 * matches, it reflects into the given Notification, and for all others it sends a
 * BADGE_COUNT_UPDATE broadcast.
 */
package com.zx.imoa.Utils.base;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

/**
 * 设备及应用信息
 */
public class DeviceInfoHelper {

    public static int getDeviceSDK() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 设置桌面图标角标数
     */
    public static void setBadgeNumber(Context context, Notification notification, int count) {
        // The match ignores case; this path only changes the passed notification object and does
        // not post it.
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            // 小米：角标随通知设置
            try {
                // Reflection failures, such as a missing field or method, are logged and
                // swallowed, and the count is then not set.
                Object extra = notification.getClass().getDeclaredField("extraNotification").get(notification);
                extra.getClass().getDeclaredMethod("setMessageCount", int.class).invoke(extra, count);
            } catch (Exception e) {
                Log.e("setBadgeNumber", e.toString());
            }
        } else {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", count);
            intent.putExtra("badge_count_package_name", context.getPackageName());
            // A package with no launch intent sends an empty class name instead of failing on
            // null.
            intent.putExtra("badge_count_class_name", launch == null ? "" : launch.getComponent().getClassName());
            context.sendBroadcast(intent);
        }
    }
}
