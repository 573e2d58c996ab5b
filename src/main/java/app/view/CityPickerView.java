package app.view;

import app.base.ToggleView;

import com.lorrora.bruce.api.model.City;

import java.util.List;

/**
 * View used to allow a user to select a city.
 */

public interface CityPickerView extends ToggleView {

    /**
     * Show the city is loading.
     */
    void showCityLoading();

    /**
     * Hide the city is loading.
     */
    void hideCityLoading();

    /**
     * Shows error.
     */
    void showCityError();

    /**
     * Shows there is no cities are available.
     */
    void showNoCities();

    /**
     * Shows the selected city.
     *
     * @param name the city name
     */
    void showSelectedCity(String name);

    /**
     * Clears the selection.
     */
    void clearSelection();

    /**
     * Shows list of cities.
     *
     * @param cities the list of cities
     */
    void showCities(List<City> cities);

    /**
     * Shows detecting location.
     */
    void showDetectingLocation();

    /**
     * Hide detecting location.
     */
    void hideDetectingLocation();

    /**
     * Reset the view.
     */
    void reset();
}
