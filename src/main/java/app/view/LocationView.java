package app.view;

import app.base.ToggleView;

import app.listing.ListingDetails;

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
    void showLocation(ListingDetails studio);

    /**
     * Shows no location.
     */
    void showNoLocation();
}
