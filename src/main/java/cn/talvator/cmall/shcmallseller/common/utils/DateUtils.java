package cn.talvator.cmall.shcmallseller.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import timber.log.Timber;

/**
 * 时间工具. The server writes times as "yyyy-MM-dd HH:mm:ss" in China time (UTC+8), so they are
 * read and shown in that zone whatever zone the device is set to.
 */
public class DateUtils {

    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final TimeZone SERVER_ZONE = TimeZone.getTimeZone("Asia/Shanghai");

    /**
     * "2024-03-05 14:30:00" -> epoch seconds (1709620200). 0 if the text cannot be read.
     */
    public static long getSecondsFromDate(String date) {
        try {
            return format(SERVER_PATTERN).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            Timber.tag("DateUtils").e(e, "getSecondsFromDate %s", date);
            return 0;
        }
    }

    /**
     * A span of seconds as days, hours and minutes: 93780 -> "1天2小时3分钟", 3600 -> "1小时0分钟",
     * 59 -> "0分钟". A negative span (the time is up) counts as 0.
     */
    public static String formatSeconds(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (days > 0 || hours > 0) {
            sb.append(hours).append("小时");
        }
        sb.append(minutes).append("分钟");
        return sb.toString();
    }

    /**
     * 消息列表时间: today "14:30", yesterday "昨天 14:30", this year "03-05 14:30", earlier
     * "2023-03-05". Text that cannot be read is shown as it came.
     */
    public static String MessageDateFormat(String create_time) {
        Date date;
        try {
            date = format(SERVER_PATTERN).parse(create_time);
        } catch (ParseException e) {
            return create_time;
        }
        Calendar now = Calendar.getInstance(SERVER_ZONE);
        Calendar then = Calendar.getInstance(SERVER_ZONE);
        then.setTime(date);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return format("yyyy-MM-dd").format(date);
        }
        int dayDiff = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (dayDiff == 0) {
            return format("HH:mm").format(date);
        } else if (dayDiff == 1) {
            return "昨天 " + format("HH:mm").format(date);
        }
        return format("MM-dd HH:mm").format(date);
    }

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        sdf.setTimeZone(SERVER_ZONE);
        return sdf;
    }
}
