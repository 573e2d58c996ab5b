/*
 * Wraps the platform calendar provider for the sync. On construction it looks up the primary
 * calendar's id and an event color key, then offers queries and edits on events in that calendar.
 * Events created here get a fixed description, which queryEvents uses to find them again, and a
 * booking URI, which CalendarEvent parses back. Each write catches and logs its own exceptions, so
 * one failed insert, update or delete does not stop the rest of a sync run. Callers check
 * hasMainCalendar first, because a failed lookup leaves calendarId at -1.
 */
package com.lorrora.bruce.calendar;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.api.model.StudioClass;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

final class CalendarEventStore {
    /**
     * Only _id is read; isPrimary is used in the query's filter.
     */
    private static final String[] MAIN_CALENDAR_PROJECTION = new String[]{
            "_id",
            "isPrimary",
    };

    private static final String[] EVENT_PROJECTION = new String[]{
            "_id",
            "calendar_id",
            "title",
            "eventLocation",
            "description",
            "dtstart",
            "dtend",
            "eventTimezone",
            "customAppPackage",
            "customAppUri",
    };

    private static final String[] COLOR_PROJECTION = new String[]{
            "color_index", "color", "color_type",
    };

    private final ContentResolver resolver;
    /**
     * -1 when no primary calendar could be read; hasMainCalendar tests for this.
     */
    private final long calendarId;
    /**
     * Color index of the wanted event color, or null when none is found; it is stored as-is on
     * insert.
     */
    private final String colorKey;

    CalendarEventStore(Context context) {
        this.resolver = context.getApplicationContext().getContentResolver();
        this.calendarId = findMainCalendarId();
        this.colorKey = findColorKey();
    }

    private void addReminder(long eventId) {
        ContentValues values = new ContentValues();
        values.put("event_id", eventId);
        // The reminder fires 75 minutes before the event starts; a failed insert only logs,
        // leaving the event without a reminder.
        values.put("minutes", 75);
        values.put("method", 0);
        try {
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, values);
            Logger.info("Added reminder for event id %d", eventId);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(e, "Failed to add reminder for event id %d", eventId);
        }
    }

    private String findColorKey() {
        String result = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(CalendarContract.Colors.CONTENT_URI, COLOR_PROJECTION, null, null, null);
            // With no matching row, or if reading fails, the key stays null.
            while (cursor.moveToNext()) {
                String colorIndex = CalendarUtils.getStringColumn(cursor, "color_index");
                int color = CalendarUtils.getIntColumn(cursor, "color");
                int colorType = CalendarUtils.getIntColumn(cursor, "color_type");
                // First event color (type 1) matching the wanted color
                if (colorType == 1 && color == 0xFFE1E1E1) {
                    result = colorIndex;
                    break;
                }
            }
        } catch (Exception e) {
            Logger.error(e, "Failed to get color key");
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    @SuppressLint("DefaultLocale")
    private static String bookingUri(long bookingId) {
        // The URI that CalendarEvent parses back: booking 42 gives a URI whose booking_id query
        // parameter is 42.
        return String.format("acme://?booking_id=%d", bookingId);
    }

    private long findMainCalendarId() {
        // Takes the first calendar flagged primary in the provider's default order.
        String predicate = "isPrimary" + " = 1";
        long calId;
        Cursor cursor = null;
        try {
            cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, MAIN_CALENDAR_PROJECTION, predicate, null, null);
            // With no primary calendar, reading the empty cursor throws, and the id falls back to
            // -1.
            cursor.moveToNext();
            calId = CalendarUtils.getLongColumn(cursor, "_id");
        } catch (Exception e) {
            Logger.error(e, "Failed to get main calendar id");
            calId = -1;
        } finally {
            if (cursor != null) cursor.close();
        }
        return calId;
    }


    /**
     * Tags an existing untagged event with this app's package and the booking URI, so later syncs
     * match it by id instead of by title and times.
     */
    void attachBookingId(CalendarEvent event, long bookingId) {
        ContentValues values = new ContentValues();
        values.put("customAppPackage", "com.lorrora.bruce");
        values.put("customAppUri", bookingUri(bookingId));
        try {
            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.id);
            resolver.update(uri, values, null, null);
            Logger.info("Added custom app data to booking %d, event id %d", bookingId, event.id);
        } catch (Exception e) {
            Logger.error(e, "Failed to add custom app data to booking %d, event id %d", bookingId, event.id);
        }
    }

    void deleteEvent(CalendarEvent event) {
        try {
            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.id);
            resolver.delete(uri, null, null);
            Logger.info("Deleted event with id %d", event.id);
        } catch (Exception e) {
            Logger.error(e, "Failed to delete event with %d", event.id);
        }
    }

    List<CalendarEvent> queryEvents() {
        List<CalendarEvent> result = new ArrayList<>();
        // Only events in the primary calendar whose description equals the fixed marker text
        // written by insertEvent and updateEvent are returned, which keeps the user's other events
        // out of the sync.
        String selection = "calendar_id" + " = ?" + " AND " + "description" + " = ?";
        String[] selectionArgs = new String[]{String.valueOf(calendarId), "Acme \u2013 The only membership you need"};
        try {
            Cursor cursor = resolver.query(CalendarContract.Events.CONTENT_URI, EVENT_PROJECTION, selection, selectionArgs, null);
            while (cursor.moveToNext()) {
                CalendarEvent event = new CalendarEvent(cursor);
                result.add(event);
            }
            cursor.close();
        } catch (Exception e) {
            Logger.error(e, "Failed to get events");
        }
        // If an error occurs, the events read so far are returned, possibly an empty list.
        return result;
    }


    boolean hasMainCalendar() {
        return calendarId != -1;
    }

    void insertEvent(Booking booking) {
        try {
            // Reading the booking is inside the try, so a booking whose class, studio or times
            // cannot be read is logged and skipped.
            long bookingId = booking.getId();
            StudioClass studioClass = booking.getStudioClass();
            Studio studio = studioClass.getStudio();
            String titleText = CalendarUtils.getTitleText(studio, studioClass);
            String locationText = CalendarUtils.getLocationText(studio, studioClass);
            long startTimeMillis = studioClass.getStartTime().getTime();
            long endTimeMillis = studioClass.getEndTime().getTime();

            ContentValues values = new ContentValues();
            values.put("calendar_id", calendarId);
            values.put("title", titleText);
            values.put("eventLocation", locationText);
            values.put("description", "Acme \u2013 The only membership you need");
            values.put("dtstart", startTimeMillis);
            values.put("dtend", endTimeMillis);
            values.put("eventTimezone", studioClass.getTimeZone());
            values.put("eventColor_index", colorKey);
            values.put("customAppPackage", "com.lorrora.bruce");
            values.put("customAppUri", bookingUri(bookingId));
            Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
            Logger.info("Created event for booking %d", bookingId);
            // The new event id is the last path segment of the returned URI; a URI ending in /123
            // gives 123.
            addReminder(Long.parseLong(uri.getLastPathSegment()));
        } catch (Exception e) {
            Logger.error(e, "Failed to create event for booking %d", booking.getId());
        }
    }

    /**
     * Rewrites only the fields derived from the booking plus the description; calendar, color,
     * reminder and custom app data stay as they are.
     */
    void updateEvent(CalendarEvent event, Booking booking) {
        StudioClass studioClass = booking.getStudioClass();
        Studio studio = studioClass.getStudio();
        ContentValues values = new ContentValues();
        values.put("title", CalendarUtils.getTitleText(studio, studioClass));
        values.put("eventLocation", CalendarUtils.getLocationText(studio, studioClass));
        values.put("description", "Acme \u2013 The only membership you need");
        values.put("dtstart", studioClass.getStartTime().getTime());
        values.put("dtend", studioClass.getEndTime().getTime());
        values.put("eventTimezone", studioClass.getTimeZone());
        try {
            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.id);
            resolver.update(uri, values, null, null);
            Logger.info("Updated event for booking %d, event id %d", booking.getId(), event.id);
        } catch (Exception e) {
            Logger.error(e, "Failed to update event for booking %d, event id %d", booking.getId(), event.id);
        }
    }
}
