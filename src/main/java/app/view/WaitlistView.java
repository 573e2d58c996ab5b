package app.view;

import app.base.ToggleView;

import java.util.List;

/**
 * Waitlist view.
 */

public interface WaitlistView extends ToggleView {

    /**
     * Shows the waitlist position.
     *
     * @param position the position
     * @param code the code
     * @param dateRange the date range
     */
    void showWaitlistPosition(double position, String code, List<Integer> dateRange);

    /**
     * Hides waitlist.
     */
    void hideWaitlist();
}
