package app.view;

import app.base.ToggleView;

/**
 * Social view.
 */
public interface SmsVerificationView extends ToggleView {

    /**
     * Show there is no social activity.
     */
    void showEmpty();

    /**
     * Shows the count.
     *
     * @param count the count
     */
    void showCount(int count);

    /**
     * Shows the social activities are loading.
     */
    void showLoadingSocial();

    /**
     * Shows message.
     *
     * @param message the message
     */
    void showMessage(String message);

    /**
     * Shows error.
     *
     * @param error the error message
     */
    void showError(String error);
}
