/*
 * Static wrapper over one private SharedPreferences file that stores push message ids. init opens
 * the file once from the app context, and every accessor uses that shared instance, so init must
 * run before any get, save, remove or clear.
 */
package com.zx.imoa.Tools.contentProvider;

import android.content.Context;
import android.content.SharedPreferences;

import com.zx.imoa.Utils.base.MyApp;

/**
 * 推送消息id的键值存储，单独的SharedPreferences文件
 */
public class SPHelper {
    private static final String SP_NAME = "push_msg_sp";
    private static SharedPreferences sp;

    public static void init() {
        // Repeated calls keep the first instance.
        if (sp == null) {
            sp = MyApp.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
    }

    public static String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public static void save(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a getString right
        // after already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public static void clear() {
        sp.edit().clear().apply();
    }
}
