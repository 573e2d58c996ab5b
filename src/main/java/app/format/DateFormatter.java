/*
 * Formats and parses dates through static DateFormat instances built once from the safe locale and
 * the device's 24-hour setting. Each zone-aware method first calls setZoneId, which pushes a new
 * TimeZone into the zone-aware formatters only when the id differs from the last one applied, and
 * then formats. Because the zone is shared static state, a null zoneId formats in whatever zone
 * was last applied. Parse failures log the exception and return the current time instead of
 * throwing.
 */
package app.format;

import app.util.DateUtils;
import app.util.UiUtils;

import com.lorrora.bruce.BruceApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateFormatter {
    /**
     * Last zone id applied through setZoneId. It stays null until a non-null id arrives and is
     * compared with equals.
     */
    private static String currentZoneId;

    /**
     * Text the "a" pattern prints at 01:00 today. pmMarker is the text for twelve hours later.
     */
    public static final String amMarker;
    private static final DateFormat compactDate;
    private static final DateFormat compactMonth;
    private static final DateFormat compactMonthParser;
    private static final DateFormat dateLong;
    private static final DateFormat dateLongYear;
    private static final DateFormat dateShortTime;
    private static final DateFormat dateShortYear;
    private static final DateFormat dayMonthNumeric;
    private static final DateFormat hourFormat;
    private static final DateFormat weekdayDayMonthNumeric, weekdayDayMonthNumericTime;
    private static final DateFormat weekdayLong, weekdayShort, weekdayTime;
    private static final DateFormat weekdayDateLong, weekdayDateLongTime;
    private static final DateFormat isoDate, isoDateTime;
    private static final DateFormat cardExpiry;
    private static final DateFormat monthShort, monthLong;
    public static final String pmMarker;
    private static final DateFormat timeFormat;
    private static final DateFormat utcTimestamp;
    private static final DateFormat year, monthYear;
    /**
     * Read once at class load, so a later change of the device setting is not picked up.
     */
    public static final boolean use24HourClock;

    static {
        Locale loc = UiUtils.getSafeLocale();
        use24HourClock = BruceApplication.is24HourFormat();
        // timePattern drives every pattern with a time part. timeOnlyFormat gives hour-only text
        // such as "HH" or "h a".
        String timePattern = use24HourClock ? "HH:mm" : "h:mm a";
        String timeOnlyFormat = use24HourClock ? "HH" : "h a";
        String amPmFormat = "a";
        SimpleDateFormat amPmFormatter = new SimpleDateFormat(amPmFormat, loc);
        // An hour past midnight falls clearly in the morning, and adding 12 hours lands clearly in
        // the afternoon, giving the two markers.
        Date oneHourAfterMidnight = DateUtils.addHours(DateUtils.startOfToday(), 1);
        amMarker = amPmFormatter.format(oneHourAfterMidnight);
        pmMarker = amPmFormatter.format(DateUtils.addHours(oneHourAfterMidnight, 12));

        // These patterns are skeletons: createFormat asks the locale for its preferred order and
        // punctuation of the same fields.
        weekdayDateLong = DateFormatter.createFormat("cccc d MMMM", loc);
        weekdayDateLongTime = DateFormatter.createFormat("cccc d MMMM " + timePattern, loc);
        dateLongYear = DateFormatter.createFormat("d MMMM yyyy", loc);
        dateLong = DateFormatter.createFormat("d MMMM", loc);
        dateShortYear = DateFormatter.createFormat("d MMM yyyy", loc);
        dateShortTime = DateFormatter.createFormat("d MMM " + timePattern, loc);
        dayMonthNumeric = DateFormatter.createFormat("dM", loc);
        timeFormat = DateFormatter.createFormat(timePattern, loc);
        hourFormat = DateFormatter.createFormat(timeOnlyFormat, loc);
        weekdayLong = DateFormatter.createFormat("cccc", loc);
        weekdayShort = DateFormatter.createFormat("ccc", loc);
        weekdayTime = DateFormatter.createFormat("cccc " + timePattern, loc);
        weekdayDayMonthNumeric = DateFormatter.createFormat("cccc dM", loc);
        weekdayDayMonthNumericTime = DateFormatter.createFormat("cccc dM " + timePattern, loc);
        monthShort = DateFormatter.createFormat("MMM", loc);
        monthLong = DateFormatter.createFormat("MMMM", loc);
        year = DateFormatter.createFormat("yyyy", loc);
        monthYear = DateFormatter.createFormat("MMMM yyyy", loc);

        // isoDate, compactDate and compactMonth bypass createFormat, so their field order is fixed
        // whatever the locale. isoDateTime goes through createFormat and so can be rearranged.
        isoDate = new SimpleDateFormat("yyyy-MM-dd", loc);
        isoDateTime = DateFormatter.createFormat("yyyy-MM-dd  HH:mm", loc);
        compactDate = new SimpleDateFormat("yyyyMMdd", loc);
        compactMonth = new SimpleDateFormat("yyyyMM", loc);

        // Fixed US locale and UTC with a literal 'Z', so output does not follow the device locale.
        // applyTimeZone never changes its zone.
        utcTimestamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        utcTimestamp.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Separate from compactMonth and skipped by applyTimeZone, so it and cardExpiry keep the
        // default zone they were created with.
        compactMonthParser = new SimpleDateFormat("yyyyMM", loc);
        cardExpiry = new SimpleDateFormat("MM/yy", loc);
    }

    /**
     * Takes a yyyyMM int and prints it as MM/yy. Because parseCompactMonth already catches parse
     * errors and returns the current time, an unparseable value prints the current month rather
     * than falling to the String.valueOf branch.
     */
    public static String formatCardExpiry(int value) {
        try {
            return cardExpiry.format(parseCompactMonth(value));
        } catch (Exception e) {
            return String.valueOf(value);
        }
    }

    /**
     * The zone must be set before formatting, since the formatter reads its time zone at format
     * time.
     */
    public static String formatWeekday(final Date value, final String zoneId) {
        setZoneId(zoneId);
        return weekdayLong.format(value);
    }

    public static String formatWeekdayShort(final Date value, final String zoneId) {
        setZoneId(zoneId);
        return weekdayShort.format(value);
    }

    public static String formatWeekdayTime(final Date value, final String zoneId) {
        setZoneId(zoneId);
        return weekdayTime.format(value);
    }

    public static String formatHour(final Date value, final String zoneId) {
        setZoneId(zoneId);
        return hourFormat.format(value);
    }

    /**
     * Returns the yyyyMMdd digits as an int in the given zone, so the same instant can give
     * different ints in different zones. A null date, or any formatting or parsing failure, gives
     * 0.
     */
    public static int toCompactDateInt(final Date value, final String zoneId) {
        if (value == null) return 0;
        setZoneId(zoneId);
        try {
            return Integer.parseInt(compactDate.format(value));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Same as toCompactDateInt but with yyyyMM digits.
     */
    public static int toCompactMonthInt(Date date, String zoneId) {
        if (date == null) return 0;
        setZoneId(zoneId);
        try {
            return Integer.parseInt(compactMonth.format(date));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String formatWeekdayDate(final Date value, final String zoneId) {
        setZoneId(zoneId);
        return weekdayDateLong.format(value);
    }

    public static String formatWeekdayDateTime(final Date value, final String zoneId) {
        setZoneId(zoneId);
        return weekdayDateLongTime.format(value);
    }

    public static String formatDateLongYear(final Date value, final String zoneId) {
        setZoneId(zoneId);
        return dateLongYear.format(value);
    }

    /**
     * The abbreviated month name has all periods removed, e.g. a locale's "Jan." becomes "Jan".
     */
    public static String formatMonthShort(final Date value, final String zoneId) {
        setZoneId(zoneId);
        String monthShortFormat = monthShort.format(value);
        // drop periods from the abbreviated month name
        monthShortFormat = monthShortFormat.replace(".", "");
        return monthShortFormat;
    }

    public static String formatMonthLong(final Date value, final String zoneId) {
        setZoneId(zoneId);
        return monthLong.format(value);
    }

    /**
     * Always in UTC, whatever zone was last applied. A null date returns null.
     */
    public static String formatUtcTimestamp(final Date value) {
        return value == null ? null : utcTimestamp.format(value);
    }

    public static String formatDateLong(final Date value, final String zoneId) {
        setZoneId(zoneId);
        return dateLong.format(value);
    }

    public static String formatDateShortTime(final Date value, final String zoneId) {
        setZoneId(zoneId);
        return dateShortTime.format(value);
    }

    public static String formatDateShortYear(final Date value, final String zoneId) {
        setZoneId(zoneId);
        return dateShortYear.format(value);
    }

    public static String formatIsoDate(final Date value, final String zoneId) {
        setZoneId(zoneId);
        return isoDate.format(value);
    }

    public static String formatTime(final Date value, final String zoneId) {
        setZoneId(zoneId);
        return timeFormat.format(value);
    }

    public static String formatYear(final Date value, final String zoneId) {
        setZoneId(zoneId);
        return year.format(value);
    }

    /**
     * getBestDateTimePattern turns the skeleton into the locale's preferred pattern. Every 'c' in
     * the result is then swapped for 'E'.
     */
    public static SimpleDateFormat createFormat(String format, Locale loc) {
        // The JVM's SimpleDateFormat (Robolectric's host) has no stand-alone 'c'; 'E' is the same field.
        return new SimpleDateFormat(android.text.format.DateFormat.getBestDateTimePattern(loc, format).replace('c', 'E'), loc);
    }

    /**
     * Zero returns null. Shorter ints are padded by appending "01" until they reach seven digits,
     * so a six-digit yyyyMM becomes yyyyMM01 and a four-digit yyyy becomes yyyy0101. Ints of seven
     * or more digits are parsed as they are.
     */
    public static Date parseCompactDate(int value, final String zoneId) {
        if (value == 0) return null;
        while (value < 1000000) {
            value = (value * 100) + 1;
        }
        setZoneId(zoneId);
        try {
            return compactDate.parse(String.valueOf(value));
        } catch (Exception e) {
            e.printStackTrace();
            return DateUtils.now();
        }
    }

    /**
     * No zone is applied here, so parsing uses the parser's own default zone.
     */
    public static Date parseCompactMonth(int value) {
        try {
            return compactMonthParser.parse(String.valueOf(value));
        } catch (Exception e) {
            e.printStackTrace();
            return DateUtils.now();
        }
    }

    /**
     * Only ParseException is caught, and it yields the current time.
     */
    public static Date parseUtcTimestamp(String value) {
        try {
            return utcTimestamp.parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
            return DateUtils.now();
        }
    }

    /**
     * A null id leaves the previous zone in place. TimeZone.getTimeZone returns GMT for an
     * unrecognised id, so an unknown id applies GMT and is still recorded as current.
     */
    private static void setZoneId(final String zoneId) {
        if (zoneId == null || zoneId.equals(currentZoneId)) return;

        TimeZone z = TimeZone.getTimeZone(zoneId);
        if (z != null) applyTimeZone(z);
        currentZoneId = zoneId;
    }

    /**
     * Covers every zone-aware formatter except utcTimestamp, compactMonthParser and cardExpiry,
     * which keep their own zones.
     */
    private static void applyTimeZone(final TimeZone z) {
        weekdayDateLong.setTimeZone(z);
        weekdayDateLongTime.setTimeZone(z);
        dateLongYear.setTimeZone(z);
        dateLong.setTimeZone(z);
        dateShortYear.setTimeZone(z);
        dateShortTime.setTimeZone(z);
        dayMonthNumeric.setTimeZone(z);
        timeFormat.setTimeZone(z);
        hourFormat.setTimeZone(z);
        weekdayLong.setTimeZone(z);
        weekdayShort.setTimeZone(z);
        weekdayTime.setTimeZone(z);
        weekdayDayMonthNumeric.setTimeZone(z);
        weekdayDayMonthNumericTime.setTimeZone(z);
        monthShort.setTimeZone(z);
        monthLong.setTimeZone(z);
        year.setTimeZone(z);
        monthYear.setTimeZone(z);
        isoDate.setTimeZone(z);
        compactDate.setTimeZone(z);
        compactMonth.setTimeZone(z);
        isoDateTime.setTimeZone(z);
    }
}
