/*
 * Static helpers that format the current or a shifted date as yyyy-MM-dd strings and read the
 * weekday of such a string, in the default time zone.
 */
package com.zx.imoa.Tools.widget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期工具类
 */
public class DateUtils {

    /**
     * 今天 yyyy-MM-dd
     */
    public static String getDateStr() {
        // Builds a new formatter on every call.
        return new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm
     */
    public static String getDateStr2() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Calendar.getInstance().getTime());
    }

    /**
     * 今天按field偏移amount后的日期
     */
    public static String getDate(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        // field is a Calendar constant; Calendar.DAY_OF_MONTH with -1 gives yesterday, rolling
        // over month and year ends.
        calendar.add(field, amount);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /**
     * 给定日期按field偏移amount后的日期
     */
    public static String getDate(String date, int field, int amount) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            // If parsing fails the calendar keeps the current time, so the offset is applied to
            // now.
            calendar.setTime(format.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.add(field, amount);
        return format.format(calendar.getTime());
    }

    /**
     * 星期几：1周日…7周六
     */
    public static int getWeek(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            // If parsing fails this returns today's weekday.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
