/*
 * Helpers for the calendar sync. They build an event's title and location from a studio and class,
 * and read cursor columns by name with defaults when a column is absent. They also show a calendar
 * prompt dialog. Its cancel button turns calendar sync off and runs the caller's action, while its
 * other button opens the calendar app or, if that app is missing, its store listing.
 */
package com.lorrora.bruce.calendar;

import app.booking.sync.AppPrefs;

import app.util.UiUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.api.model.StudioClass;

import carousel.AlertDialogBuilder;

import rx.functions.Action0;

public final class CalendarUtils {
    public static String getLocationText(Studio studio, StudioClass studioClass) {
        // Uses the class's own address when it has one, otherwise the studio's short address.
        // Matching and writing both use this, so a format change makes existing events differ:
        // tagged ones get rewritten, and untagged ones are deleted and re-inserted.
        return studioClass.hasAddress() ? studioClass.getAddress().getAddressShortWithCity() : studio.getAddressStringShort(true);
    }

    public static String getTitleText(Studio studio, StudioClass studioClass) {
        // Class "Yoga" at studio "Loft" gives "Yoga, Loft".
        return String.format("%s, %s", studioClass.getTitle(), studio.getName());
    }

    static int getIntColumn(Cursor cursor, String columnKey) {
        int columnIndex = cursor.getColumnIndex(columnKey);
        // A column absent from the cursor yields 0 here, and null in getStringColumn, instead of
        // throwing.
        if (columnIndex == -1) {
            return 0;
        }
        return cursor.getInt(columnIndex);
    }

    static long getLongColumn(Cursor cursor, String columnKey) {
        int columnIndex = cursor.getColumnIndex(columnKey);
        if (columnIndex == -1) {
            return 0;
        }
        return cursor.getLong(columnIndex);
    }

    static String getStringColumn(Cursor cursor, String columnKey) {
        int columnIndex = cursor.getColumnIndex(columnKey);
        if (columnIndex == -1) {
            return null;
        }
        return cursor.getString(columnIndex);
    }

    public static boolean hasMainCalendar(Context context) {
        // Builds a short-lived store just for the primary calendar lookup, which also runs the
        // color query.
        return new CalendarEventStore(context).hasMainCalendar();
    }

    private static void onConfirmClicked(Context context, Action0 action, DialogInterface dialog, int which) {
        // Turns calendar sync off before running the optional callback, so schedule stops
        // enqueuing work.
        AppPrefs.setSyncCalendar(context, false);
        if (action != null) action.call();
    }

    private static void openCalendarApp(Context context, DialogInterface dialog, int which) {
        UiUtils.openApp(context, "com.google.android.calendar");
    }

    private static void openCalendarStore(Context context, DialogInterface dialog, int which) {
        UiUtils.openPlayStore(context, "com.google.android.calendar");
    }

    public static void showCalendarPrompt(Context context, Action0 action) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        DialogInterface.OnClickListener confirmListener = (dialog, which) -> onConfirmClicked(context, action, dialog, which);
        if (UiUtils.isAppInstalled(context,"com.google.android.calendar")) {
            builder.setTitle(2131952760).setMessage(R.string.alert_add_calendar_false).setNegativeButton(R.string.cancel, confirmListener).setPositiveButton(R.string.open_calendar_app, (dialog, which) -> openCalendarApp(context, dialog, which));
        } else {
            builder.setTitle(2131952760).setMessage(R.string.alert_add_calendar_false_no_app).setNegativeButton(R.string.cancel, confirmListener).setPositiveButton(R.string.get, (dialog, which) -> openCalendarStore(context, dialog, which));
        }
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false).show();
    }
}
