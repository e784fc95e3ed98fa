// Stand-in for Baidu push's PushSettings (not served by any registry here): the stand-in logs nothing, so
// debug mode changes nothing.
package com.baidu.android.pushservice;

public class PushSettings {

    public static void enableDebugMode(boolean debugEnabled) {
    }
}
