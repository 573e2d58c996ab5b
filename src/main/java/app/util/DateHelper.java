/*
 * Date arithmetic, calendar-day comparisons, weekday lookups and time-zone offsets, all built on
 * one shared static GregorianCalendar and two date formats created once in the static initializer.
 * Nearly every method first sets that calendar's time and then reads or adjusts its fields. Each
 * result is therefore computed in the calendar's time zone, and each call overwrites the calendar
 * state left by the previous one. refreshTimeZone moves the calendar and formats to the current
 * default zone and clears the offset that getTimeZoneOffsetMinutes caches.
 */
package app.util;

import app.booking.sync.UserSession;
import app.format.DateFormatter;
import com.lorrora.bruce.BruceApplication;
import com.lorrora.bruce.R;

import android.content.Context;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateHelper {

    private static final Calendar calendar;
    private static final DateFormat fullDateFormat;
    private static final DateFormat shortDateFormat;
    /**
     * Minutes between the calendar's zone and the user's or default zone; null means not computed
     * yet, and refreshTimeZone sets it back to null.
     */
    private static Integer cachedTimeZoneOffset;

    static {
        Locale locale = UiUtils.getSafeLocale();

        calendar = new GregorianCalendar(locale);
        fullDateFormat = DateFormatter.createFormat("cccc d MMMM", locale);
        shortDateFormat = DateFormatter.createFormat("d MMM", locale);
    }

    /**
     * Calendar.add carries into larger fields, so one day after the last day of a month is the 1st
     * of the next month.
     */
    public static Date addDays(Date date, int days) {
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    public static Date addMinutes(Date date, int minutes) {
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, minutes);
        return calendar.getTime();
    }

    /**
     * Calendar.add clamps to the target month's length, so adding one month to a 31st that lands
     * in a 30-day month gives the 30th.
     */
    public static Date addMonths(Date date, int months) {
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }

    /**
     * Call after the default zone changes; until then the calendar keeps the zone that was default
     * when the class loaded, and the cached offset keeps its old value.
     */
    public static void refreshTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        calendar.setTimeZone(tz);
        fullDateFormat.setTimeZone(tz);
        shortDateFormat.setTimeZone(tz);
        cachedTimeZoneOffset = null;
    }

    public static String formatFullDate(Date date) {
        return fullDateFormat.format(date);
    }


    public static int getField(Date date, int field) {
        calendar.setTime(date);
        return calendar.get(field);
    }

    /**
     * The time is cleared first, so the start bound is the 1st at 00:00:00.000. For last,
     * getActualMaximum gives the real month length, such as 29 for February in a leap year, and
     * the time becomes 23:59:59 with milliseconds still 0.
     */
    public static Date getMonthBound(Date date, boolean last) {
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (last) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
        }
        return calendar.getTime();
    }


    /**
     * Takes the Monday-zero index of getWeekdayIndex: adding 2 maps 0 to MONDAY (2) and 5 to
     * SATURDAY (7), while 6 becomes 8 and is folded to SUNDAY (1). The day is set within the
     * calendar's current week, and the current time of day is kept.
     */
    public static Date getDateOfWeek(int dayOfWeek) {
        dayOfWeek += 2;
        if (dayOfWeek > Calendar.SATURDAY)
            dayOfWeek = Calendar.SUNDAY;
        calendar.setTime(now());
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        return calendar.getTime();
    }

    public static int getWeekdayIndex(Date date) {
        calendar.setTime(date);
        int res = calendar.get(Calendar.DAY_OF_WEEK);
        // 0 is monday
        if (res == Calendar.SUNDAY)
            res = 6;
        else
            res -= 2;
        return res;
    }

    /**
     * Index 0, and any value outside 1..6, falls through to Monday.
     */
    public static int getWeekdayNameResId(Date date) {
        switch (DateHelper.getWeekdayIndex(date)) {
            case 1:
                return R.string.tuesday;
            case 2:
                return R.string.wednesday;
            case 3:
                return R.string.thursday;
            case 4:
                return R.string.friday;
            case 5:
                return R.string.saturday;
            case 6:
                return R.string.sunday;
        }
        return R.string.monday;
    }

    /**
     * While a value is cached it is returned unchanged, so a new session zone is only seen after
     * refreshTimeZone.
     */
    public static int getTimeZoneOffsetMinutes(Context context) {
        if (cachedTimeZoneOffset != null)
            return cachedTimeZoneOffset;
        String userTimeZone = null;
        if (!BruceApplication.guestMode)
            userTimeZone = UserSession.getInstance(context)
                    .getTimeZone();
        TimeZone env = null;
        // TimeZone.getTimeZone returns GMT for an unknown ID instead of null, so the default zone
        // is used only when no user zone is known, as in guest mode.
        if (userTimeZone != null)
            env = TimeZone.getTimeZone(userTimeZone);
        if (env == null)
            env = TimeZone.getDefault();
        TimeZone tz = calendar.getTimeZone();
        long now = System.currentTimeMillis();
        int offset = tz.getOffset(now);
        int envOffset = env.getOffset(now);
        // Positive when the calendar's zone is ahead of the user's: calendar at UTC+2 (7,200,000
        // ms) and user at UTC (0) give 7,200,000 / 1000 / 60 = 120. Both offsets are taken at the
        // current instant, so daylight saving is included.
        offset = (offset - envOffset) / 1000 / 60; // Calculate offset to minutes
        cachedTimeZoneOffset = offset;
        return offset;
    }

    public static String getTimeZoneId() {
        return calendar.getTimeZone().getID();
    }

    /**
     * With checkTime false, only the calendar day in the calendar's zone counts, so two times on
     * the same day are never before each other. Year is compared first because DAY_OF_YEAR
     * restarts every year.
     */
    public static boolean isBefore(Date a, Date b, boolean checkTime) {
        if (checkTime) {
            return a.getTime() < b.getTime();
        } else {
            calendar.setTime(a);
            int yearA = calendar.get(Calendar.YEAR);
            int dayOfYearA = calendar.get(Calendar.DAY_OF_YEAR);
            calendar.setTime(b);
            int year = calendar.get(Calendar.YEAR);
            int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
            return yearA < year || (yearA == year && dayOfYearA < dayOfYear);
        }
    }

    public static boolean isAfter(Date a, Date b, boolean checkTime) {
        if (checkTime) {
            return a.getTime() > b.getTime();
        } else {
            calendar.setTime(a);
            int yearA = calendar.get(Calendar.YEAR);
            int dayOfYearA = calendar.get(Calendar.DAY_OF_YEAR);
            calendar.setTime(b);
            int year = calendar.get(Calendar.YEAR);
            int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
            return yearA > year || (yearA == year && dayOfYearA > dayOfYear);
        }
    }

    public static boolean isSameDay(Date a, Date b) {
        calendar.setTime(a);
        int yearA = calendar.get(Calendar.YEAR);
        int dayOfYearA = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTime(b);
        int year = calendar.get(Calendar.YEAR);
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        return yearA == year && dayOfYearA == dayOfYear;
    }

    public static boolean isSameMonth(Date a, Date b) {
        calendar.setTime(a);
        int monthA = calendar.get(Calendar.MONTH);
        int yearA = calendar.get(Calendar.YEAR);
        calendar.setTime(b);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        return monthA == month && yearA == year;
    }

    public static boolean isSameYear(Date a, Date b) {
        calendar.setTime(a);
        int yearA = calendar.get(Calendar.YEAR);
        calendar.setTime(b);
        int year = calendar.get(Calendar.YEAR);
        return yearA == year;
    }

    public static boolean isToday(Date date) {
        return isSameDay(DateHelper.now(), date);
    }

    public static boolean isTomorrow(Date date) {
        return isSameDay(DateHelper.tomorrow(), date);
    }

    /**
     * Adds 1439 minutes to midnight, giving 23:59:00.000 rather than the last millisecond of the
     * day.
     */
    public static Date getEndOfToday() {
        return DateHelper.addMinutes(DateHelper.startOfToday(), 24 * 60 - 1); // 23:59
    }

    /**
     * Calendar.MONTH is zero-based, and days are ignored. From November (10) to February (1) of
     * the next year gives 1 * 12 + 1 - 10 = 3. The result is negative when b falls in an earlier
     * month.
     */
    public static int monthsBetween(Date a, Date b) {
        calendar.setTime(a);
        int monthA = calendar.get(Calendar.MONTH);
        int yearA = calendar.get(Calendar.YEAR);
        calendar.setTime(b);
        int monthB = calendar.get(Calendar.MONTH);
        int yearB = calendar.get(Calendar.YEAR);
        return (yearB - yearA) * 12 + monthB - monthA;
    }

    public static Date now() {
        return new Date();
    }

    public static Date startOfToday() {
        calendar.setTime(now());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private static Date tomorrow() {
        return addDays(DateHelper.now(), 1);
    }
}
