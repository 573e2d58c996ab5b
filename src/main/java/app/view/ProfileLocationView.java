package app.view;

import app.base.ToggleView;

import com.lorrora.bruce.api.model.City;
import com.lorrora.bruce.api.model.User;

/**
 * Profile location view.
 */

public interface ProfileLocationView extends ToggleView {

    /**
     * Shows the city.
     *
     * @param user the user
     * @param city the city
     */
    void showUserCity(User user, City city);

    /**
     * Hides progress dialog.
     */
    void hideProgress();
}
