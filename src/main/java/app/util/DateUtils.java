/*
 * Does UTC date arithmetic and comparisons on java.util.Date through one shared GregorianCalendar
 * fixed to UTC. Every method that uses the calendar sets its time first and then reads or changes
 * it, so no result depends on an earlier call. Day-level comparisons group instants by UTC year
 * and day of year rather than by the device's zone. Minute and day spans come from raw millisecond
 * differences instead of the calendar.
 */
package app.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtils {

    /**
     * Shared by every calendar-based method below; each call overwrites its time, so a value read
     * from it holds only until the next method runs.
     */
    private static final Calendar calendar;

    static {
        final Locale locale = UiUtils.getSafeLocale();
        calendar = new GregorianCalendar(locale);
        // Replacing the default zone with UTC makes every YEAR, DAY_OF_YEAR and midnight computed
        // here a UTC one; the locale only affects fields such as the first day of the week, which
        // nothing here reads.
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static Date addDays(Date date, int days) {
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    public static Date addHours(Date date, int hours) {
        // hours * 60 is int arithmetic, so the minute count stays exact only while the absolute
        // number of hours is at most Integer.MAX_VALUE / 60.
        return addMinutes(date, hours * 60);
    }

    public static Date addMinutes(Date date, int minutes) {
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, minutes);
        return calendar.getTime();
    }

    public static long daysBetween(Date startDate, Date endDate) {
        // minutesBetween truncates toward zero, then any partial day rounds up: 1440 minutes gives
        // 1, 1441 gives 2, and -1441 gives -1 because ceil moves negative values toward zero.
        return (long) Math.ceil(minutesBetween(startDate, endDate) / (24.0 * 60));
    }

    public static boolean isBeforeDay(Date d1, Date d2, boolean absolute) {
        if (absolute) {
            return d1.getTime() < d2.getTime();
        }

        // Compare by calendar day only
        calendar.setTime(d1);
        final int year1 = calendar.get(Calendar.YEAR);
        final int day1 = calendar.get(Calendar.DAY_OF_YEAR);

        calendar.setTime(d2);
        final int year2 = calendar.get(Calendar.YEAR);
        final int day2 = calendar.get(Calendar.DAY_OF_YEAR);

        // Year is compared first, so day of year only decides within one year; 23:59 UTC on one
        // day counts as before 00:01 UTC on the next, although the two are two minutes apart.
        return year1 < year2 || (year1 == year2 && day1 < day2);
    }

    public static boolean isBeforeOrEqual(Date d1, Date d2) {
        return d1.getTime() <= d2.getTime();
    }

    public static boolean isAfterDay(Date d1, Date d2, boolean absolute) {
        if (absolute) {
            return d1.getTime() > d2.getTime();
        }

        // Compare by calendar day only
        calendar.setTime(d1);
        final int year1 = calendar.get(Calendar.YEAR);
        final int day1 = calendar.get(Calendar.DAY_OF_YEAR);

        calendar.setTime(d2);
        final int year2 = calendar.get(Calendar.YEAR);
        final int day2 = calendar.get(Calendar.DAY_OF_YEAR);

        return year1 > year2 || (year1 == year2 && day1 > day2);
    }

    public static boolean isAfterOrEqual(Date d1, Date d2) {
        return d1.getTime() >= d2.getTime();
    }

    public static boolean isSameDay(Date d1, Date d2) {
        calendar.setTime(d1);
        final int year1 = calendar.get(Calendar.YEAR);
        final int day1 = calendar.get(Calendar.DAY_OF_YEAR);

        calendar.setTime(d2);
        final int year2 = calendar.get(Calendar.YEAR);
        final int day2 = calendar.get(Calendar.DAY_OF_YEAR);

        return year1 == year2 && day1 == day2;
    }

    public static boolean isToday(Date date) {
        return isSameDay(now(), date);
    }

    public static Date endOfToday() {
        // Adds 1439 minutes to UTC midnight, so the result is 23:59:00.000 UTC, not the last
        // millisecond of the day.
        return addMinutes(startOfToday(), (24 * 60) - 1);
    }

    public static long minutesBetween(Date startDate, Date endDate) {
        final long dateMs1 = endDate.getTime();
        final long dateMs0 = startDate.getTime();
        final long diff = dateMs1 - dateMs0;
        // toMinutes drops the remainder toward zero: 90 seconds gives 1 and minus 90 seconds gives
        // -1, and a start after the end yields a negative span.
        return TimeUnit.MILLISECONDS.toMinutes(diff);
    }

    public static Date now() {
        return new Date();
    }

    public static Date startOfToday() {
        calendar.setTime(now());
        // Zeroing hour, minute, second and millisecond in the UTC calendar gives midnight UTC of
        // the current UTC day, whose date may differ from the local one.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
