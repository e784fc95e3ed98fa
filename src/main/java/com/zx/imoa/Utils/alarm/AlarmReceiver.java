/*
 * Receives alarm broadcasts and routes each to a handler by its action string, one handler for
 * repeating timers and one for single timers.
 */
package com.zx.imoa.Utils.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AlarmReceiver extends BroadcastReceiver {

    private static final String TAG = AlarmReceiver.class.getSimpleName();

    private Bundle bundle;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The repeating action is checked first, then the single one; a broadcast with any other
        // action is ignored.
        if (intent.getAction().equals(AlarmGlobalValues.TIMER_ACTION_REPEATING)) {
            setTimerRepeatingAction(context, intent);
        } else if (intent.getAction().equals(AlarmGlobalValues.TIMER_ACTION)) {
            setTimerAction(context, intent);
        }
    }

    public void setTimerRepeatingAction(Context context, Intent intent) {
        // TODO 点击闹钟响应事件
    }

    public void setTimerAction(Context context, Intent intent) {
        // TODO 点击闹钟响应事件
    }
}
