/*
 * Formats and parses times with SimpleDateFormat under Locale.CHINA, creating a new formatter on
 * each call.
 */
package com.welleto.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {

    public static String getCurrentDataTime(String pattern) {
        return getDataTime(System.currentTimeMillis(), pattern);
    }

    public static String getDataTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 按格式解析时间，无法解析时为当前时间
     */
    public static Date getDate(String time, String pattern) {
        try {
            // A null time or pattern throws NullPointerException. Like a parse failure, this falls
            // back to the current time.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
        } catch (ParseException | NullPointerException e) {
            return new Date();
        }
    }

    /**
     * end 比 start 晚的秒数
     */
    public static int getDateLead(Date end, Date start) {
        // The millisecond difference is truncated toward zero. For example, 1999 ms gives 1, and a
        // start later than end gives a negative count.
        return (int) ((end.getTime() - start.getTime()) / 1000);
    }
}
