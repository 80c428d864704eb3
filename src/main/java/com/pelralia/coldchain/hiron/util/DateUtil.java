package com.pelralia.coldchain.hiron.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date formats and conversions. Times are epoch milliseconds in the device time zone.
 */
public class DateUtil {

    /**
     * Day form; callers split it on ".".
     */
    public static final DateFormat yMd = new SimpleDateFormat("yyyy.MM.dd");

    public static final DateFormat yMdHm = new SimpleDateFormat("yyyy.MM.dd HH:mm");

    private static final DateFormat yMdHms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String getTime(long time) {
        return yMdHm.format(new Date(time));
    }

    /**
     * As getTime, but "" for 0, a time that has not happened yet.
     */
    public static String getTime2(long time) {
        return time == 0 ? "" : getTime(time);
    }

    public static String toString(Date date, DateFormat format) {
        return format.format(date);
    }

    /**
     * The date the given number of days before now.
     */
    public static Date getPastDate(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return calendar.getTime();
    }

    /**
     * A message time (milliseconds, or "yyyy-MM-dd HH:mm:ss") relative to now, such as "5 minutes
     * ago", in the device language. Text that is neither is shown as it is.
     */
    public static String formatSomeAgo(Context context, String time) {
        if (TextUtil.isNull(time)) {
            return "";
        }
        long millis;
        try {
            millis = Long.parseLong(time);
        } catch (NumberFormatException e) {
            try {
                millis = yMdHms.parse(time).getTime();
            } catch (ParseException e1) {
                return time;
            }
        }
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
