package app.view;

import app.base.ToggleView;

/**
 * Retry view.
 */
public interface RetryView extends ToggleView {

    /**
     * Shows retry.
     */
    void showRetry();

    /**
     * Hides retry.
     */
    void hideRetry();
}
