package cn.dorbevik.toshow.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the lists show them. Every time given here is a Unix time in seconds, as the server and
 * the local models keep them.
 */
public class TimeFormatter {
    private static final long MINUTE = 60;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Relative time: 刚刚 (under a minute, or in the future), n分钟前, n小时前, n天前 (under 30
     * days), then MM-dd within this year and yyyy-MM-dd before it.
     */
    public static String format(long time) {
        long diff = System.currentTimeMillis() / 1000 - time;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time * 1000);
        boolean thisYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return pattern(thisYear ? "MM-dd" : "yyyy-MM-dd", time);
    }

    /** Clock time, HH:mm. */
    public static String formatTime(long time) {
        return pattern("HH:mm", time);
    }

    public static String formatTime(String time) {
        return formatTime(Long.parseLong(time));
    }

    /** Date, yyyy-MM-dd. */
    public static String formatDate(String time) {
        return pattern("yyyy-MM-dd", Long.parseLong(time));
    }

    /** A Calendar.MONTH value (0 = January) as 1月 ... 12月. */
    public static String formatMonth(int month) {
        return (month + 1) + "月";
    }

    private static String pattern(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time * 1000));
    }
}
