package app.view;

import app.base.ToggleView;

import okhttp3.ResponseBody;

/**
 * View used to display the studio address and location.
 */

public interface LocationView extends ToggleView {

    /**
     * Shows loading indicator.
     */
    void showLoading();

    /**
     * Hides loading.
     */
    void hideLoading();

    /**
     * Shows studio location.
     *
     * @param studio the studio
     */
    void showLocation(ResponseBody studio);

    /**
     * Shows no location.
     */
    void showNoLocation();
}
