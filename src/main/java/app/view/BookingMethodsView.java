package app.view;

import com.lorrora.bruce.api.model.BookingMethod;

import java.util.List;

/**
 * View that lists how to book details.
 */
public interface BookingMethodsView extends FaqView {

    /**
     * Shows list of booking method need to follow to book a class.
     *
     * @param methods the booking methods
     */
    void showBookingMethods(List<? extends BookingMethod> methods);
}
