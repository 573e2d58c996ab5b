package app.view;

import android.location.Location;

import app.base.ToggleView;

import com.lorrora.bruce.api.model.ApiError;
import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.api.model.StudioClass;
import com.lorrora.bruce.api.model.response.DoorData;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Studio view.
 */

public interface StudioView extends ToggleView {

    /**
     * Shows the details of studio.
     *
     * @param studio the studio
     * @param classes the classes
     * @param allowed is the booking allowed
     * @param doorData the door data
     */
    void showStudioDetails(Studio studio, List<Booking> classes, boolean allowed, DoorData doorData);

    /**
     * Shows studio booking.
     *
     * @param message the message
     * @param allowed is booking allowed
     * @param error the error message
     */
    void showBookingError(String message, boolean allowed, ApiError error);

    /**
     * Show loading spinner.
     */
    void showLoading();

    /**
     * Show street and city address.
     *
     * @param street the street
     * @param city the city
     */
    void showAddress(String street, String city);

    /**
     * Show there is no class available.
     */
    void showNoClasses();

    /**
     * Set studio title.
     *
     * @param title the studio title
     */
    void showTitle(String title);

    /**
     * Show studio location in map.
     *
     * @param latLng the location coordinates
     * @param location the location
     * @param title the title
     */
    void showMap(com.google.android.gms.maps.model.LatLng latLng, Location location, String title);

    /**
     * Show booking.
     *
     * @param booking the booking
     */
    void showBooking(Booking booking);

    /**
     * Shows details of class.
     *
     * @param studioClass the studio class
     * @param coupon the coupon
     * @param allBookings the booking status
     */
    void showClassDetails(StudioClass studioClass, Double coupon, boolean allBookings);

    /**
     * Sets the buttons.
     *
     * @param booking book a class
     * @param waitlist join the waitlist
     */
    void setButtons(boolean booking, boolean waitlist);

    /**
     * Hides loading spinner.
     */
    void hideLoading();

    /**
     * Get booking status.
     *
     * @return the booking status
     */
    boolean isBookingAllowed();

    /**
     * Shows whether this studio is bookmarked or not.
     *
     * @param studioId studio id
     * @return {@code true} if is bookmarked, {@code false} otherwise
     */
    boolean isBookmarked(String studioId);

}
