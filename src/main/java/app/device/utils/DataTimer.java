/*
 * Converts times to local day numbers and uses them for once-per-window checks stored under the
 * caller's keys. isTimeToGetData stores its mark in AppConfig with a chosen window, while
 * isTimeToGetData_2 stores it in AppPreferences with a fixed one-day window. A check that answers
 * true also records the next allowed day, so calling it uses up the slot.
 */
package app.device.utils;

import app.garbage.scan.AppConfig;
import app.garbage.scan.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/** Day numbers, date formatting and once-per-window timers kept in the settings stores. */
public class DataTimer {

    public static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static int changeTimeToDay(long timeMillis) {
        // Adding the zone offset makes days start at local midnight, and floor keeps times before
        // the epoch on the correct day. For example, with an 8-hour offset, 16 hours past a UTC
        // day start is 24 local hours, which is the next day number.
        long local = timeMillis + TimeZone.getDefault().getOffset(timeMillis);
        return (int) Math.floor((double) local / DAY_MILLIS);
    }

    public static int getTimeByDay() {
        return changeTimeToDay(System.currentTimeMillis());
    }

    public static int getCurrentDayInt() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_YEAR) + calendar.get(Calendar.YEAR);
    }

    public static int getOffectDay(long laterMillis, long earlierMillis) {
        // This counts calendar days crossed, not elapsed time; one minute before and after local
        // midnight differ by 1.
        return changeTimeToDay(laterMillis) - changeTimeToDay(earlierMillis);
    }

    public static String getStringByFormat(long timeMillis, String pattern) {
        // A new SimpleDateFormat is made on each call, using the default locale.
        return new SimpleDateFormat(pattern).format(new Date(timeMillis));
    }

    public static boolean isTimeToGetData(String key) {
        return isTimeToGetData(key, 1);
    }

    public static boolean isTimeToGetData(String key, int days) {
        int today = getTimeByDay();
        // The stored value is the first day allowed again. The default of 0 lets the first call
        // pass.
        if (today < AppConfig.getInstance().getInteger(key, 0)) {
            return false;
        }
        // For example, today 100 and days 7 store 107, and calls return false until day 107.
        AppConfig.getInstance().setInteger(key, today + days);
        return true;
    }

    public static boolean isTimeToGetData_2(String key) {
        int today = getTimeByDay();
        if (today < AppPreferences.getInstance().getInt(key, 0)) {
            return false;
        }
        AppPreferences.getInstance().putInt(key, today + 1);
        return true;
    }
}
