package app.view;

import app.base.ToggleView;

/**
 * Settings view.
 */
public interface SettingsView extends ToggleView {

    /**
     * Shows that the setting at a switch position was saved.
     *
     * @param position the switch position
     */
    void showSettingSaved(int position);

    /**
     * Sets the item checked.
     *
     * @param item the item
     * @param checked selected
     */
    void setItemChecked(int item, boolean checked);

    /**
     * Sets the toggles.
     *
     * @param marketingPush the marketing push is set
     * @param marketingMail the marketing mail is set
     * @param marketingSms the marketing sms is set
     */
    void setToggles(boolean marketingPush, boolean marketingMail, boolean marketingSms);

    /**
     * Shows the settings are saved.
     */
    void showSaved();

    /**
     * Shows the settings are failure.
     */
    void showFailure();
}
