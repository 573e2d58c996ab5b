/*
 * Loads the list of cities, groups them by country for a picker with the user's own country first,
 * and saves the chosen city. Cities come from the API with backoff retries after a 200 ms delay.
 * When the app is offline or the user is not logged in, a selection updates the session locally;
 * otherwise the session changes only after the server accepts it. Both calls store their
 * subscription in one field, which detachView cancels.
 */
package app.presenter;

import app.api.ErrorAwareSubscriber;
import app.base.RxPresenter;
import app.booking.sync.BookingDataStore;
import app.booking.sync.UserSession;
import app.util.ImageLoader;
import app.util.RxTransformers;
import app.view.CountriesView;
import logging.Logger;

import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lorrora.bruce.BruceApplication;
import com.lorrora.bruce.api.model.ApiError;
import com.lorrora.bruce.api.model.City;
import com.lorrora.bruce.api.model.Country;
import com.lorrora.bruce.api.model.User;
import com.lorrora.bruce.api.model.response.BaseResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import v4.ApiClient;

import rx.Subscription;

public class CityPickerPresenter extends RxPresenter<CountriesView>
{
    private final UserSession session;

    private final BookingDataStore store;

    private final TelephonyManager telephony;

    private Subscription subscription;

    public CityPickerPresenter(CountriesView view, ApiClient api,
                               UserSession session,
                               BookingDataStore store,
                               TelephonyManager telephony)
    {
        super(api);
        attachView(view);

        this.session = session;
        this.store = store;
        this.telephony = telephony;
    }

    @Override public void detachView()
    {
        super.detachView();
        unsubscribe(subscription);
    }

    public void loadCities()
    {
        getView().setLoadingState(true);
        subscription = rxBus.getCities()
            .compose(RxTransformers.<BaseResponse<List<City>>>retryWithBackoff())
            .delaySubscription(200, TimeUnit.MILLISECONDS)
            .subscribe(new ErrorAwareSubscriber<BaseResponse<List<City>>>()
            {
                @Override public void onNext(BaseResponse<List<City>> callback)
                {
                    // The total city count is passed to the view along with the grouped map.
                    final Map<Country, List<City>> countries = groupCitiesByCountry(callback.data);
                    getView().showCountries(countries, callback.data.size());
                    getView().setLoadingState(false);
                }
            });
    }

    /**
     * Returns a map in insertion order. The local country comes first if any city belongs to it,
     * then every other country in the set's sorted order, each mapped to its cities in their
     * natural order.
     */
    public Map<Country, List<City>> groupCitiesByCountry(List<City> cities)
    {
        final Map<Country, List<City>> result = new LinkedHashMap<>();

        String code = "";


        try {
            // The network country is tried first, with the device locale as the fallback when it
            // is empty. Any exception is logged and matching goes on with the code as it stands.
            code = telephony.getNetworkCountryIso();
            if (TextUtils.isEmpty(code)) {
                code = Locale.getDefault().getCountry();
            }
        }
        catch (Exception e) {
            Logger.error(e, "Failed to get user country code");
        }


        final Set<Country> countries = new TreeSet<>();
        Country local = null;

        for (City city : cities) {
            // A country is compared with the code only when the set first adds it, so local is the
            // same instance the set holds, which the identity test below relies on.
            if (countries.add(city.getCountry())) {
                if (local == null && code != null && code.equalsIgnoreCase(city.getCountry().getCode())) {
                    local = city.getCountry();
                }
            }
        }

        if (local != null) {
            result.put(local, new ArrayList<City>());
        }

        for (Country country : countries) {
            // The identity comparison skips the local country, which was already placed first.
            if (country != local) {
                result.put(country, new ArrayList<City>());
            }
        }

        // Cities keep their input order until the sort below.
        for (City city : cities) {
            result.get(city.getCountry()).add(city);
        }

        for (Country country : countries) {
            Collections.sort(result.get(country));
        }

        return result;
    }

    /**
     * In offline mode, or for a guest without an account, the session is updated at once with no
     * server call. Online, the session changes only after the server accepts the new city.
     */
    public void selectCity(final City city)
    {
        getView().setLoadingState(true);

        if (BruceApplication.offlineMode || !session.isLoggedIn()) {
            // Both branches reset the geo filter together with the city change.
            session.updateCity(city);
            session.getFilter().setGeo(null);
            getView().showCitySelected();
        }
        else {
            subscription = rxBus.updateUserCity(session.getUserId(), city.getId())
                .compose(RxPresenter.<BaseResponse<User>>ioTransformer())
                .subscribe(new ErrorAwareSubscriber<BaseResponse<User>>()
                {
                    // An API rejection leaves the session on the old city.
                    @Override public void onApiError(ApiError error)
                    {
                        getView().showCityUpdateError();
                        getView().setLoadingState(false);
                    }

                    @Override public void onNext(BaseResponse<User> response)
                    {
                        session.updateCity(city);
                        session.getFilter().setGeo(null);

                        // Only the online path also clears the stored booking methods and releases
                        // the image loader.
                        store.clearBookingMethods();
                        ImageLoader.release();

                        getView().showCitySelected();
                    }
                });
        }
    }
}
