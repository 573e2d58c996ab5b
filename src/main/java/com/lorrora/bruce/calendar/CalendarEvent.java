/*
 * Holds one event row read from the cursor in CalendarEventStore.queryEvents, plus a bookingId
 * parsed from the event's custom app URI. CalendarSyncService uses bookingId to link events to
 * bookings and sameEvent to find duplicates. It uses the mutable deleted flag to skip events it
 * has already removed during one sync run.
 */
package com.lorrora.bruce.calendar;

import android.database.Cursor;
import android.net.Uri;

final class CalendarEvent {

    public CalendarEvent(Cursor cursor) {
        id = CalendarUtils.getLongColumn(cursor, "_id");
        title = CalendarUtils.getStringColumn(cursor, "title");
        location = CalendarUtils.getStringColumn(cursor, "eventLocation");
        description = CalendarUtils.getStringColumn(cursor, "description");
        startMillis = CalendarUtils.getLongColumn(cursor, "dtstart");
        endMillis = CalendarUtils.getLongColumn(cursor, "dtend");
        timeZone = CalendarUtils.getStringColumn(cursor, "eventTimezone");
        customAppPackage = CalendarUtils.getStringColumn(cursor, "customAppPackage");
        customAppUri = CalendarUtils.getStringColumn(cursor, "customAppUri");

        // Zero means no booking. It stays 0 when the URI is absent, has no booking_id, or holds a
        // non-number; a URI ending in ?booking_id=42 gives 42.
        long bookingId = 0L;

        if (customAppUri != null) {
            String bookingIdStr = null;
            try {
                bookingIdStr = Uri.parse(customAppUri).getQueryParameter("booking_id");
                bookingId = Long.parseLong(bookingIdStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.bookingId = bookingId;
    }

    final long id;
    final String title;
    final String location;
    final String description;
    final long startMillis;
    final long endMillis;
    final String timeZone;
    final String customAppPackage;
    final String customAppUri;
    final long bookingId;
    boolean deleted;

    /**
     * Two events match when both carry the same non-zero booking id, or else when title, location,
     * start and end are all equal. Events with different booking ids can therefore still match on
     * these fields.
     */
    static boolean sameEvent(CalendarEvent first, CalendarEvent second) {
        if (first.hasBookingId() && second.hasBookingId() && first.bookingId == second.bookingId) {
            return true;
        }

        if (first.title.equals(second.title)
                && first.location.equals(second.location)
                && first.startMillis == second.startMillis
                && first.endMillis == second.endMillis) {
            return true;
        }

        return false;
    }

    boolean hasBookingId() {
        return bookingId != 0L;
    }

    void markDeleted() {
        deleted = true;
    }

    @Override
    public String toString() {
        return title;
    }
}
