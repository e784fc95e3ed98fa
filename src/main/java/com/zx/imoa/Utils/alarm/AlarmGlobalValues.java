/*
 * Holds the two broadcast action strings that alarm intents carry and AlarmReceiver matches on.
 */
package com.zx.imoa.Utils.alarm;

public class AlarmGlobalValues {
    public final static String TIMER_ACTION = "com.zx.imoa.TIMER_ACTION";
    public final static String TIMER_ACTION_REPEATING = "com.zx.imoa.TIMER_ACTION_REPEATING";
}
