/*
 * Reconciles the device calendar with the user's bookings, once per queued job. schedule enqueues
 * work only when calendar sync is on and calendar permission is granted. onHandleWork takes a
 * bookings snapshot on the main thread, opens a CalendarEventStore and reads this app's events. It
 * first deletes duplicate events. Tagged events are then matched by booking id and updated or
 * deleted; untagged ones are matched by title, location and times, then tagged or deleted.
 * Bookings that no event claimed get a new event.
 */
package com.lorrora.bruce.calendar;

import app.booking.sync.AppPrefs;

import app.booking.sync.ClassRepository;

import app.util.UiUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.api.model.StudioClass;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.FutureTask;

import logging.Logger;

/**
 * Mirrors the user's bookings as events in the primary device calendar.
 */
public class CalendarSyncService extends JobIntentService {
    /**
     * Snapshot taken when each piece of work is handled; null if bookings were not loaded by then,
     * which makes onHandleWork do nothing.
     */
    private List<Booking> bookings;

    public CalendarSyncService() {
    }

    /**
     * Compares the title, location, start and end that insertEvent writes; time zone and
     * description are not compared.
     */
    private static boolean matchesEvent(CalendarEvent event, Booking booking) {
        StudioClass studioClass = booking.getStudioClass();
        Studio studio = studioClass.getStudio();
        String locationText = CalendarUtils.getLocationText(studio, studioClass);
        return CalendarUtils.getTitleText(studio, studioClass).equals(event.title) &&
                locationText.equals(event.location) &&
                studioClass.getStartTime().getTime() == event.startMillis &&
                studioClass.getEndTime().getTime() == event.endMillis;
    }

    private static Booking findMatchingBooking(List<Booking> bookings, CalendarEvent event) {
        for (Booking booking : bookings) {
            if (matchesEvent(event, booking)) {
                return booking;
            }
        }
        return null;
    }

    private static Booking findBookingById(List<Booking> bookings, long id) {
        for (Booking booking : bookings) {
            if (booking.getId() == id) {
                return booking;
            }
        }
        return null;
    }

    public static void schedule(Context context) {
        if (AppPrefs.isSyncCalendar(context) && UiUtils.isCalendarPermissionGranted(context)) {
            // JobIntentService requires the same job id on every enqueue for this service.
            JobIntentService.enqueueWork(context, CalendarSyncService.class, 1000, new Intent(context, CalendarSyncService.class));
        }
    }

    private List<Booking> loadBookings() {
        // Runs on the main thread through the FutureTask in onHandleWork.
        if (!ClassRepository.getInstance(this).isBookingsLoaded()) {
            Logger.warn("ClassesManager has not updated bookings yet");
            return null;
        }
        return ClassRepository.getInstance(this).getBookingsList(true);
    }

    @Override
    protected void onHandleWork(Intent workIntent) {
        // ClassRepository and its Realm belong to the main thread, and work runs on a worker thread,
        // so the snapshot is taken on the main thread and waited for.
        FutureTask<List<Booking>> snapshot = new FutureTask<>(this::loadBookings);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Runs inline when already on the main thread; posting and then blocking on get from
            // that same thread would wait forever.
            snapshot.run();
        } else {
            new Handler(Looper.getMainLooper()).post(snapshot);
        }
        try {
            // Blocks the worker until the main thread has run loadBookings; an exception thrown
            // there arrives here and is treated like bookings not being loaded.
            bookings = snapshot.get();
        } catch (Exception e) {
            Logger.log(e);
            bookings = null;
        }
        if (bookings == null) {
            return;
        }

        Logger.info("CalendarSyncService.onHandleWork");

        // Checked again here because the work may run after permission was withdrawn.
        if (!UiUtils.isCalendarPermissionGranted(this)) {
            Logger.warn("- Calendar permission not granted");
            return;
        }

        CalendarEventStore eventStore = new CalendarEventStore(this);
        if (!eventStore.hasMainCalendar()) {
            Logger.warn("- No calendar found");
            return;
        }

        List<Booking> bookings = this.bookings;
        List<CalendarEvent> events = eventStore.queryEvents();

        Set<Long> handledBookingIds = new HashSet<>();

        Logger.debug("Checking %d bookings and %d events", bookings.size(), events.size());

        // Remove duplicate events first
        for (CalendarEvent event1 : events) {
            for (CalendarEvent event2 : events) {
                if (event1 != event2 && !event1.deleted && !event2.deleted) {
                    if (CalendarEvent.sameEvent(event1, event2)) {
                        Logger.info("- Duplicate found");
                        eventStore.deleteEvent(event1);
                        event1.markDeleted();
                    }
                }
            }
        }

        for (CalendarEvent event : events) {
            if (event.deleted) {
                continue;
            }
            // A booking id missing from the list means the booking is gone, so the event is
            // removed. Otherwise the event is rewritten only when its text or times differ.
            if (event.hasBookingId()) {
                Booking matchingBooking = findBookingById(bookings, event.bookingId);
                if (matchingBooking == null) {
                    eventStore.deleteEvent(event);
                } else {
                    if (!matchesEvent(event, matchingBooking)) {
                        eventStore.updateEvent(event, matchingBooking);
                    }
                    // Recording the id keeps the final loop from inserting a second event for this
                    // booking.
                    handledBookingIds.add(matchingBooking.getId());
                }
            } else {
                // A match is tagged so the next sync takes the booking-id path; an untagged event
                // with no match is deleted.
                Booking matchingBooking = findMatchingBooking(bookings, event);
                if (matchingBooking == null) {
                    eventStore.deleteEvent(event);
                } else {
                    eventStore.attachBookingId(event, matchingBooking.getId());
                    handledBookingIds.add(matchingBooking.getId());
                }
            }
        }

        // Bookings not claimed above get a fresh event, as does a new booking that has no event
        // yet.
        for (Booking booking : bookings) {
            if (!handledBookingIds.contains(booking.getId())) {
                eventStore.insertEvent(booking);
            } else {
                Logger.debug("Booking %d already handled", booking.getId());
            }
        }

    }
}
