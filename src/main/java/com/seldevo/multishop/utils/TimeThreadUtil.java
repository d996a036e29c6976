/*
 * Parses server time strings and splits a remaining time into days, hours, minutes and seconds for
 * countdowns.
 */
package com.seldevo.multishop.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 倒计时的时间计算: 服务器的时间字符串(yyyy-MM-dd HH:mm:ss)、剩余的天时分秒
 */
public class TimeThreadUtil {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 从 nowTime 到 endTime 的毫秒数；已过期或时间读不出时为 0
     */
    public static long timeMS(String endTime, String nowTime) {
        // A new format is created on each call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
        try {
            // A null string throws NullPointerException, which is caught together with parse
            // errors and gives 0.
            long ms = format.parse(endTime).getTime() - format.parse(nowTime).getTime();
            return Math.max(0, ms);
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * 剩余时间拆成 {天, 时, 分, 秒}
     */
    public static long[] timeDown(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        // 90061000 ms is 90061 s, which splits into 1 day, 1 hour, 1 minute and 1 second.
        return new long[]{seconds / 86400, seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60};
    }

    /**
     * 两位数字，不足补 0: 5 → "05"
     */
    public static String integerByStr(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
