package app.view;

import app.base.ToggleView;

import com.lorrora.bruce.api.model.Notification;

import java.util.List;

/**
 * Notifications view.
 */

public interface NotificationsView extends ToggleView {

    /**
     * Show empty notifications list.
     */
    void showEmpty();

    /**
     * Shows the notifications.
     *
     * @param notifications the notifications
     */
    void showNotifications(List<Notification> notifications);
}
