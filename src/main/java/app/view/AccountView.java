package app.view;

import app.base.ToggleView;

/**
 * Account view.
 */

public interface AccountView extends ToggleView {

    /**
     * Show there is password reset.
     */
    void showPasswordReset();

    /**
     * Shows email error.
     *
     * @param email the email address
     */
    void showEmailError(String email);

    /**
     * Shows phone error.
     *
     * @param phone the phone number
     */
    void showPhoneError(String phone);

    /**
     * Show there is verified.
     */
    void showVerified();

    /**
     * Shows there is not verified.
     */
    void showNotVerified();

    /**
     * Shows account is saved.
     */
    void showSaved();
}
