package app.view;

import app.base.ContentView;

import com.lorrora.bruce.api.model.Booking;

/**
 * Booking view.
 */

public interface BookingView extends ContentView {

    /**
     * Shows the booking is full for the class.
     */
    void showFull();

    /**
     * Shows remaining number of spot.
     *
     * @param remaining the remaining spot count
     */
    void showSpots(int remaining);

    /**
     * Shows the booking is not available.
     */
    void showNotAvailable();

    /**
     * Shows the user is on the waitlist for the class.
     */
    void showWaitlist();

    /**
     * Show booking has been cancelled.
     */
    void showBookingCancelled();

    /**
     * Show the booking details.
     *
     * @param booking the booking
     */
    void showBookingDetails(final Booking booking);

    /**
     * Hide the booking details.
     */
    void hideBooking();

    /**
     * Show the rating.
     *
     * @param rating the rating
     */
    void showRating(final int rating);

    /**
     * Show class number.
     *
     * @param classNumber the class number
     */
    void showClassNumber(int classNumber);
}
