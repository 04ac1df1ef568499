/*
 * Turns string timestamps into display text. Each public method first normalizes the input through
 * toMillis, which yields milliseconds or -1, and -1 always becomes an empty string. The two
 * getStandardDate methods first ask relative for a "刚刚 / 分钟前 / 小时前 / 天前" label up to a limit, and
 * fall back to a fixed date pattern once relative returns null.
 */
package com.galravio.module_base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * description: 时间显示工具类，参数都是字符串形式的时间戳
 * 10 位以内的时间戳按秒处理，更长的按毫秒处理(调用方给秒级时间戳补 "000" 后传入 date2* 方法)
 */
public class MyTimeUtil {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 列表中的发布时间：刚刚、x分钟前、x小时前、x天前(7天内)，再早显示日期(今年 MM-dd，往年 yyyy-MM-dd)
     */
    public static String getStandardDate(String timeStamp) {
        long time = toMillis(timeStamp);
        if (time < 0) {
            return "";
        }
        String relative = relative(time, 7 * DAY);
        if (relative != null) {
            return relative;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return format(time, "MM-dd");
        }
        return format(time, "yyyy-MM-dd");
    }

    /**
     * 详情、评论中的时间：刚刚、x分钟前、x小时前(24小时内)，再早显示 yyyy-MM-dd HH:mm
     */
    public static String getStandardDateListDetails(String timeStamp) {
        long time = toMillis(timeStamp);
        if (time < 0) {
            return "";
        }
        String relative = relative(time, DAY);
        if (relative != null) {
            return relative;
        }
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * 毫秒时间戳转 yyyy-MM-dd HH:mm
     */
    public static String date2String(String ms) {
        return format(toMillis(ms), "yyyy-MM-dd HH:mm");
    }

    /**
     * 毫秒时间戳转 yyyy-MM-dd HH:mm:ss
     */
    public static String date2StringSecond(String ms) {
        return format(toMillis(ms), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 毫秒时间戳转 yyyy年MM月dd日 HH:mm
     */
    public static String date2StringLong(String ms) {
        return format(toMillis(ms), "yyyy年MM月dd日 HH:mm");
    }

    /**
     * 距今的相对时间，超过 limit 返回 null
     */
    private static String relative(long time, long limit) {
        // diff is negative when the timestamp is ahead of the device clock, so it lands in the
        // first branch. For example, a diff of 90 minutes gives 5400000 / 3600000 = 1, which shows
        // "1小时前".
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            //一分钟以内(包括时间比手机时间稍晚的情况)
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        // Only reachable when limit is larger than DAY. For example, 3.5 days in the list view
        // gives "3天前", while the details view, whose limit is DAY, returns null for anything a day
        // or older.
        if (diff < limit) {
            return diff / DAY + "天前";
        }
        return null;
    }

    static String format(long time, String pattern) {
        if (time < 0) {
            return "";
        }
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared. The
        // date is rendered in the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 字符串时间戳转毫秒，无法解析时返回 -1
     * 小于 1e11 的数按秒处理(毫秒的 1e11 是 1973 年，秒的 1e11 是 5000 年以后)
     */
    static long toMillis(String timeStamp) {
        if (timeStamp == null) {
            return -1;
        }
        String s = timeStamp.trim();
        if (s.length() == 0) {
            return -1;
        }
        long value;
        try {
            value = Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                // Accepts decimal strings such as "1600000000.5" and drops the fraction.
                value = (long) Double.parseDouble(s);
            } catch (NumberFormatException e1) {
                return -1;
            }
        }
        if (value < 0) {
            return -1;
        }
        // A 10-digit "1600000000" becomes 1600000000000 ms, while a 13-digit millisecond value is
        // left unchanged.
        if (value < 100000000000L) {
            value = value * 1000;
        }
        return value;
    }
}
