package app.view;

import app.base.ToggleView;

import com.lorrora.bruce.api.model.BookingCredit;

import java.util.List;

/**
 * Credits view.
 */

public interface CreditsView extends ToggleView {

    /**
     * Show credits view.
     *
     * @param credits the credits
     */
    void showCredits(final List<BookingCredit> credits);
}
