/*
 * Runs push-related work off the main thread, chosen by the int extra "ToS". TOS_MSG_RESULT sends
 * two message reports in turn, and TOS_BDPUSH_SERVICE starts push. As an IntentService, it handles
 * queued intents one at a time on a worker thread and stops itself once the queue is empty.
 */
package com.zx.imoa.Utils.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zx.imoa.Tools.thirdLib.push.bdPush.BDPushUtil;

/**
 *IntentService
 */

public class TaskIntentService extends IntentService{

    private final static String TAG = TaskIntentService.class.getSimpleName();

    public TaskIntentService() {
        super("TaskIntentService");
    }

    public TaskIntentService(String name) {
        // The name is passed to IntentService, which uses it for the worker thread.
        super(name);
    }

    @Override
    public void onCreate() {
        Log.d(TAG,"taskIntentService...onCreate...");
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Log.d(TAG,"taskIntentService...onHandleIntent...");
        Bundle bundle = intent.getExtras();
        // A missing "ToS" extra reads as 0, which matches no case, so nothing runs.
        switch (bundle.getInt("ToS")){
            case ToS.TOS_MSG_RESULT:
                Log.d(TAG,"taskIntentService...asy TOS_MSG_RESULT...");
                //推送消息处理结果提交后台
                BDPushUtil.getInstance().sendReceiverPushMsgResult();
                BDPushUtil.getInstance().sendReadReceiptMsgResult();
                break;
            case ToS.TOS_BDPUSH_SERVICE:
                Log.d(TAG,"taskIntentService....asy bdservice....");
                BDPushUtil.getInstance().startPush();
                break;
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG,"taskIntentService...onDestroy...");
        super.onDestroy();
    }
}
