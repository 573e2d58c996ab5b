package app.view;

import app.base.ToggleView;

/**
 * Login view.
 */

public interface LoginView extends ToggleView {

    /**
     * Show email sent message.
     *
     * @param email the email address
     */
    void showEmailSent(String email);

    /**
     * Shows reset error.
     *
     * @param message the message
     */
    void showResetError(String message);

    /**
     * Show login credentials error.
     *
     * @param email the email
     * @param password the password
     */
    void showCredentialsError(final String email, final String password);

    /**
     * Display ids into edit text.
     *
     * @param emailAddress the email address
     * @param password the password
     * @param ids ids
     */
    void showSelectedIds(String emailAddress, String password, long[] ids);
}
