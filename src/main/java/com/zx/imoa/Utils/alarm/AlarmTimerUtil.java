/*
 * Schedules and cancels AlarmManager broadcasts through a lazily created shared instance. Each
 * alarm is a PendingIntent broadcast built from an action string and an integer ToS, which is used
 * both as the request code and as an int extra under the key "ToS". Cancelling rebuilds a
 * PendingIntent with the same action and request code so it matches the one that was scheduled.
 * The mbundle field is replaced on every scheduling call.
 */
package com.zx.imoa.Utils.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

public class AlarmTimerUtil {

    private static final String TAG = AlarmTimerUtil.class.getSimpleName();
    private static AlarmTimerUtil alarmTimerUtil;
    private Bundle mbundle;

    /**
     * 获取AlarmTimerUtil实例
     *
     * @return
     */
    public static AlarmTimerUtil getInstance() {
        // The instance is created at most once, inside a lock on the class; the outer check skips
        // the lock once it exists.
        if (alarmTimerUtil == null) {
            synchronized (AlarmTimerUtil.class) {
                if (alarmTimerUtil == null) {
                    alarmTimerUtil = new AlarmTimerUtil();
                }
            }
        }
        return alarmTimerUtil;
    }

    public void setRepeatingAlarmTimer(Context context, long triggerAtMillis, long intervalMillis,
                                       String action, int RTC_WAKEUP, int ToS) {
        // The intent carries only an action, so the request code ToS is what separates two alarms
        // that share an action.
        Intent intent = new Intent();
        intent.setAction(action);
        mbundle = new Bundle();
        mbundle.putInt("ToS", ToS);
        intent.putExtras(mbundle);
        // With flags 0, an existing PendingIntent that has the same action and request code is
        // returned and reused, so scheduling again with the same pair replaces the earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ToS, intent, 0);
        AlarmManager am = null;
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP is passed straight through as the alarm type, so callers choose the clock and
        // wake-up behaviour; the first fire is at triggerAtMillis and later ones follow every
        // intervalMillis.
        am.setRepeating(RTC_WAKEUP, triggerAtMillis, intervalMillis, pendingIntent);
    }


    public void setAlarmTimer(Context context, long triggerAtMillis, String action, int RTC_WAKEUP, int ToS) {
        Intent intent = new Intent();
        intent.setAction(action);
        mbundle = new Bundle();
        mbundle.putInt("ToS", ToS);
        intent.putExtras(mbundle);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ToS, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Alarms set with plain set are inexact from KitKat on, so setExact is used there, and
        // setExactAndAllowWhileIdle on Marshmallow and later so the alarm can also fire while the
        // device is idling.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            //6.0以上
            am.setExactAndAllowWhileIdle(RTC_WAKEUP, triggerAtMillis, pendingIntent);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            //4.4以上
            am.setExact(RTC_WAKEUP, triggerAtMillis, pendingIntent);
        } else {
            //低版本
            am.set(RTC_WAKEUP, triggerAtMillis, pendingIntent);
        }
    }

    /**
     * 取消定时器
     *
     * @param context
     */
    public void cancelAlarmTimer(Context context, String action, int ToS) {
        // No extras are added because PendingIntent matching ignores extras; the same action and
        // ToS as when scheduling are enough to find the alarm.
        Intent intent = new Intent();
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ToS, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
    }

}
