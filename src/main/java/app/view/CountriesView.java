package app.view;

import app.base.ToggleView;

import com.lorrora.bruce.api.model.City;
import com.lorrora.bruce.api.model.Country;

import java.util.List;
import java.util.Map;

/**
 * Countries view.
 */
public interface CountriesView extends ToggleView {

    /**
     * Shows that the server refused the city change.
     */
    void showCityUpdateError();

    /**
     * Goes on with the city that was chosen.
     */
    void showCitySelected();

    /**
     * Shows the countries.
     *
     * @param countries the countries
     * @param cityId the city ID
     */
    void showCountries(Map<Country, List<City>> countries, int cityId);
}
