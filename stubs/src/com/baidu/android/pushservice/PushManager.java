// Stand-in for Baidu push's PushManager (not served by any registry here): binds on this machine, with no
// network. startWork/resumeWork make a channel id from the package and api key and broadcast the bind result
// to the app's PushMessageReceiver; stopWork unbinds; the state is kept in the app's own preferences.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {

    /** Bind result when startWork was given no api key. */
    public static final int ERROR_NO_API_KEY = 30600;
    /** Tag result when push is not bound. */
    public static final int ERROR_NOT_BOUND = 30601;

    private static final String PREFS = "pushservice_standin";

    public static void startWork(Context context, int loginType, String apiKey) {
        prefs(context).edit().putString("api_key", apiKey).apply();
        resumeWork(context);
    }

    /**
     * This binds at once, with no network, unlike Baidu push, which binds through its service and
     * reports the result later.
     */
    public static void resumeWork(Context context) {
        String apiKey = prefs(context).getString("api_key", null);
        Intent intent = new Intent(PushMessageReceiver.ACTION_BIND);
        if (TextUtils.isEmpty(apiKey)) {
            intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, ERROR_NO_API_KEY);
        } else {
            prefs(context).edit().putBoolean("working", true).apply();
            String seed = context.getPackageName() + "/" + apiKey;
            intent.putExtra(PushMessageReceiver.EXTRA_APP_ID, apiKey);
            intent.putExtra(PushMessageReceiver.EXTRA_USER_ID, UUID.nameUUIDFromBytes(("user:" + seed).getBytes()).toString());
            intent.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, UUID.nameUUIDFromBytes(("channel:" + seed).getBytes()).toString());
        }
        send(context, intent);
    }

    public static void stopWork(Context context) {
        prefs(context).edit().putBoolean("working", false).apply();
        send(context, new Intent(PushMessageReceiver.ACTION_UNBIND));
    }

    public static boolean isPushEnabled(Context context) {
        return prefs(context).getBoolean("working", false);
    }

    public static void setTags(Context context, List<String> tags) {
        sendTags(context, PushMessageReceiver.ACTION_SET_TAGS, tags);
    }

    public static void delTags(Context context, List<String> tags) {
        sendTags(context, PushMessageReceiver.ACTION_DEL_TAGS, tags);
    }

    public static void enableHuaweiProxy(Context context, boolean enable) {
    }

    public static void setDefaultNotificationBuilder(Context context, BasicPushNotificationBuilder builder) {
    }

    private static void sendTags(Context context, String action, List<String> tags) {
        boolean bound = isPushEnabled(context);
        ArrayList<String> all = new ArrayList<>(tags);
        Intent intent = new Intent(action);
        intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, bound ? 0 : ERROR_NOT_BOUND);
        intent.putStringArrayListExtra(PushMessageReceiver.EXTRA_SUCCESS_TAGS, bound ? all : new ArrayList<String>());
        intent.putStringArrayListExtra(PushMessageReceiver.EXTRA_FAIL_TAGS, bound ? new ArrayList<String>() : all);
        send(context, intent);
    }

    /** Sends the intent, made explicit, to each receiver of this package that takes its action. */
    private static void send(Context context, Intent intent) {
        intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));
        intent.setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            context.sendBroadcast(new Intent(intent).setClassName(context.getPackageName(), info.activityInfo.name));
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
