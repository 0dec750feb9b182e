/*
 * Formats timestamps and durations as strings. Absolute dates use the device time zone. The
 * timepoint formatters use UTC, so a millisecond count prints as elapsed time with no zone offset.
 */
package io.evrilio.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    public static String formatDateTime(long time) {
        return format.format(time);
    }

    public static String formatNotificationTime(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        // The input is in seconds, so it is scaled to milliseconds.
        return dateFormat.format(time * 1000);
    }

    public static String formatTimepoint(int timepoint) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss.SSS");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Formats a millisecond offset as minutes, seconds and milliseconds; e.g. 75500 gives
        // "01:15.500". The minute field wraps at 60, so an hour or more loses its hour part.
        return dateFormat.format(timepoint);
    }

    public static String formatTimepointToSeconds(int timepoint) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(timepoint);
    }

    public static String formatSecond(long second) {
        // Takes epoch seconds. A difference under a minute, including a future time, returns the
        // "just now" text, and e.g. a difference of 90 gives "1分钟前". A month counts as 30 days and
        // a year as 12 such months; anything older prints the full date.
        long now = System.currentTimeMillis() / 1000;
        long diff = now - second;

        if (diff < 60) {
            return "刚刚";
        }
        if (diff < 60 * 60) {
            return (diff / 60) + "分钟前";
        }
        if (diff < 60 * 60 * 24) {
            return (diff / 60 / 60) + "小时前";
        }
        if (diff < 60 * 60 * 24 * 30) {
            return (diff / 60 / 60 / 24) + "天前";
        }
        if (diff < 60 * 60 * 24 * 30 * 12) {
            return (diff / 60 / 60 / 24 / 30) + "个月前";
        }
        return format.format(second * 1000);
    }

    public static String formatMusicTime(int time) {
        int s = 1000;
        int m = s * 60;
        int h = m * 60;

        int hour = (time / h);
        int minute = (time % h) / m;

        int second = (time % m) / s;

        // Takes a duration in milliseconds; e.g. 3725000 gives "1:02:05" and 65000 gives "01:05".
        return hour > 0 ? String.format("%d:%02d:%02d", hour, minute, second) :
                String.format("%02d:%02d", minute, second);

    }

    public static String getTimeStamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }
}
