/*
 * Holds one shared instance that BDPushMessageReceiver forwards set, delete and list tag results
 * to after logging them. Each of the three callback bodies is empty, so these results have no
 * further effect here.
 */
package com.zx.imoa.Tools.thirdLib.push.bdPush;

import android.content.Context;

import java.util.List;

/**
 * 百度云推送标签操作
 */
public class BDTagOperatorHelper {

    private static final String TAG = "BDPush-TagHelper";
    public static BDTagOperatorHelper bdTagOperatorHelper;

    /**
     * Creates the instance on the first call inside the class lock and returns the same one
     * afterwards.
     */
    public static BDTagOperatorHelper getInstance() {

        if (bdTagOperatorHelper == null) {
            synchronized (BDTagOperatorHelper.class) {
                if (bdTagOperatorHelper == null) {
                    bdTagOperatorHelper = new BDTagOperatorHelper();
                }
            }
        }

        return bdTagOperatorHelper;
    }

    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {

    }

    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {

    }

    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {

    }
}
