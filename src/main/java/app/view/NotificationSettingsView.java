package app.view;

import app.base.ToggleView;

import com.lorrora.bruce.api.model.UserNotificationSettings;

import java.util.List;

/**
 * Notification settings view.
 */

public interface NotificationSettingsView extends ToggleView {

    /**
     * Shows loading.
     */
    void showLoading();

    /**
     * Set the settings categories.
     *
     * @param categories the categories
     */
    void showCategories(List<UserNotificationSettings.Category> categories);

    /**
     * Set the settings categories enabled.
     *
     * @param category the category
     * @param state is it enabled
     */
    void setCategoryEnabled(String category, boolean state);
}
