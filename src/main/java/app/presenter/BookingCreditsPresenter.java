/*
 * Shows booking-credit pricing and tier options from the credit booking method in
 * BookingDataStore, and computes credit estimates, discounts and purchase items for the view.
 * Updates arrive through a store listener that attach registers; detach removes it, and so does
 * showCredits once credits are shown. The listener's callback sets creditsLoaded and runs
 * showCredits again, so missing credit info triggers one fetch and afterwards hides the waitlist.
 * estimateCredits, buildCreditOption and discountPercent read the map and lists that showCredits
 * fills.
 */
package app.presenter;

import app.booking.sync.BookingDataStore;
import app.booking.sync.UserSession;
import app.base.RxPresenter;
import app.country.PurchaseItem;
import v4.ApiClient;
import app.view.WaitlistView;

import com.lorrora.bruce.api.model.BookingCreditCostEstimate;
import com.lorrora.bruce.api.model.BookingCreditDiscountInterval;
import com.lorrora.bruce.api.model.BookingCreditInfo;
import com.lorrora.bruce.api.model.BookingMethod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookingCreditsPresenter extends RxPresenter<WaitlistView> {
    private final UserSession repository;
    private final BookingDataStore bookingRepository;
    private BookingCreditInfo creditInfo;
    private List<BookingCreditDiscountInterval> discountIntervals;
    private Map<Integer, BookingCreditCostEstimate> costEstimates;
    private boolean creditsLoaded;
    /**
     * Setting creditsLoaded before showCredits keeps a store that still lacks credit info from
     * triggering another fetch.
     */
    private final BookingDataStore.Listener bookingListener = new BookingDataStore.NoOpListener() {
        @Override
        public void onBookingAccessChanged() {
            creditsLoaded = true;
            onBookingMethodChanged();
        }
    };

    public BookingCreditsPresenter(WaitlistView view, ApiClient api, UserSession repository, BookingDataStore bookingRepository) {
        super(api);
        // Both stores are assigned before attach because attach registers the listener on
        // bookingRepository.
        this.repository = repository;
        this.bookingRepository = bookingRepository;
        attach(view);
    }

    private void showCredits() {
        BookingMethod creditBookingMethod = bookingRepository.getCreditBookingMethod();
        if (creditBookingMethod != null && creditBookingMethod.getBookingCreditInfo() != null) {
            creditInfo = creditBookingMethod.getBookingCreditInfo();
            discountIntervals = new ArrayList<>(creditInfo.getDiscountIntervals().createSnapshot());
            Collections.sort(discountIntervals);
            List<BookingCreditCostEstimate> estimates = new ArrayList<>(creditInfo.getCostEstimates().createSnapshot());
            // Tier levels go into a sorted list for the view and into a map for estimateCredits; a
            // repeated tier level appears twice in the list, while the map keeps the later
            // estimate.
            List<Integer> tierIds = new ArrayList<>(estimates.size());
            costEstimates = new HashMap<>();
            for (BookingCreditCostEstimate estimate : estimates) {
                tierIds.add(estimate.getTierLevel());
                costEstimates.put(estimate.getTierLevel(), estimate);
            }
            Collections.sort(tierIds);
            getView().showWaitlistPosition(creditInfo.getBookingCreditPrice(), creditInfo.getCurrency(), tierIds);
            getView().setActive(false);
            // The data is now in hand, so later store changes are no longer followed.
            bookingRepository.removeListener(bookingListener);
        } else {
            if (creditsLoaded) {
                getView().hideWaitlist();
            } else {
                getView().setActive(true);
                bookingRepository.fetchBookingMethods();
            }
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        bookingRepository.removeListener(bookingListener);
    }

    public void attach(WaitlistView view) {
        super.attachView(view);
        bookingRepository.addListener(bookingListener);
    }

    /**
     * Divides cost by the midpoint of the tier's min and max and truncates: min 4, max 6 and cost
     * 23 give 23 / 5.0 = 4.6, returned as 4. An unknown tier uses 0 for both, so a positive cost
     * divides by 0.0 and the int cast yields Integer.MAX_VALUE.
     */
    public int estimateCredits(int tierId, int cost) {
        int min = 0, max = 0;
        BookingCreditCostEstimate entry = costEstimates.get(tierId);
        if (entry != null) {
            min = entry.getMin();
            max = entry.getMax();
        }
        double average = (min + max) / 2.0d;
        return (int) ((double) cost / average);
    }

    public PurchaseItem buildCreditOption(int selectedCredits) {
        int discountPercent = discountPercent(selectedCredits);
        double price = creditInfo.getBookingCreditPrice();
        double totalPrice = selectedCredits * price;
        // The discount is floored to a whole unit: 10 credits at 2.5 give 25.0, and 15 percent of
        // that is 3.75, floored to 3, so the amount is 22.0.
        double discount = Math.floor((discountPercent / 100.0) * totalPrice);
        double amount = totalPrice - discount;

        int cityId = repository.getCityId();
        String cityName = repository.getCityName();
        String currency = creditInfo.getCurrency();
        int daysValid = creditInfo.getDaysValid();
        return new PurchaseItem(selectedCredits, amount, currency, cityId, cityName, daysValid, price, discountPercent);
    }

    /**
     * Returns the percent of the first interval in sorted order whose inclusive from-to range
     * holds the count, or 0 when none does.
     */
    public int discountPercent(int selectedCredits) {
        for (BookingCreditDiscountInterval interval : discountIntervals) {
            if (selectedCredits >= interval.getFrom() && selectedCredits <= interval.getTo()) {
                return interval.getPercent();
            }
        }
        return 0;
    }

    public void onBookingMethodChanged() {
        showCredits();
    }
}
