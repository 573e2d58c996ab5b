package app.view;

import app.base.ToggleView;

/**
 * View used to allow a user to change their password.
 */
public interface PasswordView extends ToggleView {

    /**
     * Show submitting password.
     */
    void showSubmitting();

    /**
     * Shows password changed.
     *
     * @param oldPassword the old password
     * @param newPassword the new password
     */
    void showPasswordChanged(String oldPassword, String newPassword);
}
