// Stand-in for Baidu push's notification builder (not served by any registry here): the stand-in posts no
// notifications of its own, so the style it is given is not used.
package com.baidu.android.pushservice;

public class BasicPushNotificationBuilder {

    public void setNotificationFlags(int flags) {
    }

    public void setNotificationDefaults(int defaults) {
    }

    public void setNotificationSound(String sound) {
    }

    public void setStatusbarIcon(int icon) {
    }

    public void setChannelId(String channelId) {
    }

    public void setChannelName(String channelName) {
    }
}
