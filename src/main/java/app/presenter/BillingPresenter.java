/*
 * Runs the checkout flows: an entry bundle selects tier-change, payment-type, class,
 * credit-package or block-payment display. The class, credit-package and block-payment paths build
 * CheckoutItem rows for the view and then refresh the user to list ready payment methods, while
 * tier changes load the user's subscription changes. The public submit methods then charge by
 * card, stored payment method or Trustly and report results through view callbacks. Several
 * responses instead ask the view to finish Stripe authentication with a client secret. New
 * subscriptions, refreshed users and booking credit counts are written back to the UserSession.
 */
package app.presenter;

import app.api.ApiHelper;
import app.api.ErrorAwareSubscriber;
import app.base.RxPresenter;
import app.booking.sync.ClassRepository;
import app.booking.sync.UserSession;
import checkout.CheckoutItem;
import app.country.PurchaseItem;
import app.format.CurrencyFormatter;
import app.util.DateUtils;
import app.util.RxTransformers;
import app.util.UiUtils;
import app.view.CheckoutView;

import android.os.Bundle;
import android.text.TextUtils;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.ApiError;
import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.City;
import com.lorrora.bruce.api.model.Country;
import com.lorrora.bruce.api.model.Payment;
import com.lorrora.bruce.api.model.PaymentMethod;
import com.lorrora.bruce.api.model.Standby;
import com.lorrora.bruce.api.model.StudioClass;
import com.lorrora.bruce.api.model.Subscription;
import com.lorrora.bruce.api.model.SubscriptionChange;
import com.lorrora.bruce.api.model.User;
import com.lorrora.bruce.api.model.response.AddPaymentMethodResponse;
import com.lorrora.bruce.api.model.response.BaseResponse;
import com.lorrora.bruce.api.model.response.BookingResponse;
import com.lorrora.bruce.api.model.response.CreateSubscriptionResponse;
import com.lorrora.bruce.api.model.response.PurchaseBookingCreditsResponse;
import com.lorrora.bruce.api.model.response.UnblockUserResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;

import v4.ApiClient;

/**
 * Presenter behind the checkout view. handleRequest picks a flow from the bundle's "mode" value,
 * and the API calls below, apart from the user refresh, share the single request field. detachView
 * releases both.
 */
public class BillingPresenter extends RxPresenter<CheckoutView> {

    /**
     * loadTierChanges and submitSubscription unsubscribe this before reassigning it; the other
     * charge and load methods overwrite the reference directly.
     */
    private rx.Subscription request;
    /**
     * Kept apart from request, so a refresh started by a handle* path does not overwrite the
     * reference to a pending charge or tier load.
     */
    private rx.Subscription userRequest;
    private final UserSession session;
    /**
     * Queried by class id only in the class-payment mode.
     */
    private final ClassRepository studioClassStore;


    /**
     * The view is attached in the constructor, so handleRequest and the builders can call
     * getView() straight away.
     */
    public BillingPresenter(CheckoutView view, ApiClient api, UserSession session, ClassRepository studioClassStore) {
        super(api);
        this.attachView(view);
        this.session = session;
        this.studioClassStore = studioClassStore;
    }

    /**
     * Show the change from the currentSubscription to the target subscription change.
     */
    private void handleSubscriptionChanges(List<SubscriptionChange> changes, Subscription currentSubscription, int mode) {
        // An empty list (no changes matched the tier) ends in the fallback, which leaves the view
        // active.
        if (changes.isEmpty()) {
            showFallback();
        } else {
            // payg is an entry of length 0, and the last one wins. target is the cheapest enabled
            // entry of any other length by original price. For example, enabled entries of lengths
            // 3 and 12 priced 90 and 60 make the length-12 entry the target.
            SubscriptionChange payg = null;
            SubscriptionChange target = null;
            for (SubscriptionChange change : changes) {
                if (change.getLength() == 0) {
                    payg = change;
                } else {
                    if (change.isEnabled() && (target == null || change.getOriginalPrice() < target.getOriginalPrice())) {
                        target = change;
                    }
                }
            }

            // upgrade is true only if the user has a current subscription at least as long as the
            // target and the target has no commit end day. For example, current length 12 and
            // target length 6 without a commit end day give true.
            boolean upgrade = false;
            if (currentSubscription != null && target != null) {
                if (currentSubscription.getLength() >= target.getLength() && !target.hasCommitEndDay()) {
                    upgrade = true;
                }
            }

            // Mode 5 shows the payg entry over a period from today to 13 days later (2 * 7 - 1),
            // which spans 14 calendar days counting today. Other modes show the payg and target
            // pair with the upgrade flag.
            if (mode == 5) {
                Date today = new Date();
                Date end = DateUtils.addDays(today, 2 * 7 - 1);
                getView().showSubscriptionPeriod(payg, today, end);
            } else {
                getView().showSubscriptionChange(payg, target, upgrade);
            }

            // Only the non-empty branch clears the active state.
            getView().setActive(false);
        }
    }

    /**
     * A user without a city is treated as supporting both card and bank payment. The publishable
     * key is null when no country is known. Only methods whose isReady is true reach the view.
     */
    private void showPaymentMethods(User user) {
        City city = user.getCity();
        Country country = city == null ? null : city.getCountry();
        boolean card = city == null || UiUtils.supportsCardPayment(city);
        boolean bank = city == null || UiUtils.supportsBankPayment(city);
        String publishableKey = country == null ? null : country.getStripePublishableKey();
        ArrayList<PaymentMethod> current = user.getCurrentPaymentMethods();
        // Sized to the full list, since at most every method is ready.
        ArrayList<PaymentMethod> display = new ArrayList<>(current.size());

        for (PaymentMethod paymentMethod : current) {
            if (paymentMethod.isReady()) {
                display.add(paymentMethod);
            }
        }

        getView().showPaymentMethods(display, card, bank, publishableKey);
    }

    /**
     * Pay the changes for the selected subscription change.
     */
    private void submitSubscription(SubscriptionChange change, String packageId, String cardToken, String cardName, Long paymentMethodId, final boolean trustly) {
        // A null change makes no call and reports the generic "none" code with no message.
        if (change == null) {
            getView().showVoucherApplied("none", null);
        } else {
            unsubscribe(request);
            getView().setActive(true);

            int tierId = change.getTierId();
            Integer length = change.getLength();

            // The payment source is picked in this order: stored payment method id, then Trustly,
            // then card token and name. For example, paymentMethodId 7 with trustly true still
            // takes the payment-method call.
            request = (paymentMethodId != null
                    ? rxBus.createSubscriptionWithPaymentMethod(session.getUserId(), tierId,
                            length, packageId, paymentMethodId.longValue())
                    : trustly
                            ? rxBus.createTrustlySubscription(session.getUserId(), tierId, length, packageId)
                            : rxBus.createCardSubscription(session.getUserId(), tierId, length, packageId, cardToken, cardName))
                    .compose(RxPresenter.<CreateSubscriptionResponse>ioTransformer())
                    .subscribe(new Subscriber<CreateSubscriptionResponse>() {
                        @Override
                        public void onNext(CreateSubscriptionResponse response) {
                            // Trustly responses only pass the Trustly URL, the created payment id
                            // and the created payment method to the view. The authentication check
                            // and session update below are skipped for them.
                            if (trustly) {
                                getView().showCardAdded(response.getTrustlyUrl(), response.getCreatedPaymentId(), response.getCreatedPaymentMethod());
                                return;
                            }

                            // When Stripe needs authentication, the client secret goes to the view
                            // and the subscription is not yet written to the session.
                            if (response.requiresStripeAuthentication()) {
                                getView().showCouponError(response.getStripeClientSecret());
                                return;
                            }

                            // The session is updated only when the response carries a
                            // subscription.
                            if (response.getSubscription() != null) {
                                session.updateSubscription(response.getSubscription());
                            }

                            Payment payment = response.getCreatedPayment();
                            if (payment != null) {
                                getView().showPaymentSuccess(payment);
                            }
                            getView().hideProcessing();
                            getView().showLoading();
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Trustly failures are signalled as showCardAdded with a null URL and
                            // id 0. Other failures use the parsed code and user message, or "none"
                            // and null when parsing yields no ApiError.
                            getView().setActive(false);
                            ApiError error = ApiHelper.parseApiError(e);
                            if (trustly) {
                                getView().showCardAdded(null, 0L, null);
                            } else {
                                String code = error == null ? "none" : error.getCode();
                                String message = error == null ? null : error.getUserMessage();
                                getView().showVoucherApplied(code, message);
                            }
                        }
                    });
        }
    }

    /**
     * Pass the bundle's payment type on to the view.
     */
    private void applyPaymentType(Bundle bundle) {
        // A missing "type" becomes the empty string rather than null.
        String paymentType = bundle.getString("type", "");
        getView().showCardError(paymentType);
    }

    /**
     * Handle block payment requests
     */
    private void handleBlockPayment(Bundle bundle) {
        // The default of -1 marks an absent block id, which goes to the fallback.
        long id = bundle.getLong("block_id", -1);
        if (id == -1) {
            showFallback();
        } else {
            // The currency comes from the session, not the bundle; a missing "amount" reads as
            // 0.0.
            double amount = bundle.getDouble("amount");
            String currency = session.getCurrency();

            getView().showBookingTotal(id, amount, currency);
            ArrayList<CheckoutItem> items = buildAmountItems(amount, currency);
            getView().showCheckoutItems(items);
            refreshUser();
        }
    }

    /**
     * Handle credit package purchases
     */
    private void handleCreditPackage(Bundle bundle) {
        // A missing or null parcelable yields null and the fallback.
        PurchaseItem item = (PurchaseItem) bundle.getParcelable("booking_credit_package");
        if (item == null) {
            showFallback();
        } else {
            getView().showPaymentOption(item);
            ArrayList<CheckoutItem> items = buildPackageItems(item);
            getView().showCheckoutItems(items);
            refreshUser();
        }
    }

    /**
     * Handle class booking payments
     */
    private void handleClassPayment(Bundle bundle, UserSession userSession, ClassRepository studioClassStore) {
        // A missing class_id reads as 0, which counts as no class, so the repository is not
        // queried.
        long classId = bundle.getLong("class_id");
        // A class id the repository cannot resolve also leads to the fallback.
        StudioClass item = classId == 0 ? null : studioClassStore.getStudioClassById(classId);

        if (item == null) {
            showFallback();
        } else {
            double amount = bundle.getDouble("amount");
            // This flag is passed on to the view unchanged.
            boolean needsPayment = bundle.getBoolean("pay_booking_limit");

            getView().showClassCharge(item, amount, needsPayment);
            int tierLevel = userSession.getUserTierLevel(item);
            ArrayList<CheckoutItem> items = buildClassItems(item, tierLevel, amount);
            getView().showCheckoutItems(items);
            refreshUser();
        }
    }

    /**
     * Let the view handle tier changes led by the bundle parameters
     */
    private void handleTierChange(Bundle bundle, int mode) {
        // A tier_id of 0, including when the key is missing, counts as no tier.
        int tierId = bundle.getInt("tier_id", 0);
        if (tierId == 0) {
            showFallback();
        } else {
            loadTierChanges(tierId, mode);
        }
    }

    /**
     * Shared by every invalid or missing bundle input: the view stays active and shows the pending
     * state.
     */
    private void showFallback() {
        getView().setActive(true);
        getView().showPending();
    }

    /**
     * Starts a membership trial for the session user. On success the returned user is stored with
     * updateUser(user, true) before the view shows the plan update. On failure the parsed
     * ApiError, possibly null, goes to showSubscriptionError.
     */
    public void loadUser() {
        getView().setActive(true);

        request = rxBus.startMembershipTrial(session.getUserId())
            .compose(RxPresenter.<User>ioTransformer())
            .subscribe(new ErrorAwareSubscriber<User>() {
                @Override
                public void onCompleted() {
                    // Nothing to do here
                }

                @Override
                public void onNext(User user) {
                    session.updateUser(user, true);
                    getView().hideProcessing();
                    getView().showPlanUpdated();
                }

                @Override
                public void onError(Throwable e) {
                    getView().setActive(false);
                    getView().showSubscriptionError(ApiHelper.parseApiError(e));
                }
            });
    }

    /**
     * A null packageId picks the card call with cardType and cardName; otherwise the stored method
     * identified by packageId is charged. The 500 ms delay holds back the request after the view
     * turns active.
     */
    public void unblockUser(long blockId, double amount, String cardType, String cardName, String packageId) {
        getView().setActive(true);

        request = (packageId == null ?
                rxBus.unblockWithCard(blockId, amount, cardType, cardName) :
                rxBus.unblockWithPaymentMethod(blockId, amount, packageId))
                .delaySubscription(500, TimeUnit.MILLISECONDS)
                .subscribe(new ErrorAwareSubscriber<UnblockUserResponse>() {
                    // Both error hooks route here. API errors pass their code and user message,
                    // and other failures pass "none" with no message.
                    private void showError(String code, String message) {
                        getView().showBillingUpdated(code, message);
                    }

                    @Override
                    public void onApiError(ApiError apiError) {
                        showError(apiError.getCode(), apiError.getUserMessage());
                    }

                    @Override
                    public void onGenericError() {
                        showError("none", null);
                    }

                    @Override
                    public void onNext(UnblockUserResponse unblockUserResponse) {
                        // When Stripe needs authentication, the view gets the client secret.
                        // Otherwise processing is hidden and the cancelled state is shown.
                        if (unblockUserResponse.requiresStripeAuthentication()) {
                            getView().showCouponError(unblockUserResponse.getStripeClientSecret());
                        } else {
                            getView().hideProcessing();
                            getView().showCancelled();
                        }
                    }
                });
    }

    /**
     * Registers a new payment method for the session user. A response needing Stripe
     * authentication hands its client secret to the view; otherwise the created method is shown as
     * the default card.
     */
    public void addPaymentMethod(String packageId, String type) {
        getView().setActive(true);
        request = rxBus.addPaymentMethod(session.getUserId(), packageId, type)
                .compose(RxPresenter.<AddPaymentMethodResponse>ioTransformer())
                .subscribe(new ErrorAwareSubscriber<AddPaymentMethodResponse>() {
                    @Override
                    public void onCompleted() {
                        // Nothing to do here
                    }

                    @Override
                    public void onNext(AddPaymentMethodResponse response) {
                        if (response.requiresStripeAuthentication()) {
                            getView().showCouponError(response.getStripeClientSecret());
                        } else {
                            getView().showDefaultCard(response.getCreatedPaymentMethod());
                        }
                    }

                    @Override
                    public void onApiError(ApiError apiError) {
                        // API errors pass the parsed ApiError to the view, and other failures pass
                        // null.
                        getView().showError(apiError);
                    }

                    @Override
                    public void onGenericError() {
                        getView().showError(null);
                    }
                });
    }

    /**
     * amount is sent only on the card path; the stored-method call takes the class id,
     * needsPayment and packageId.
     */
    public void bookClass(StudioClass studioClass, double amount, boolean needsPayment, String cardType, String cardName, String packageId) {
        getView().setActive(true);

        request = (packageId == null ?
                rxBus.bookClassWithCard(studioClass.getId(), amount, needsPayment, cardType, cardName) :
                rxBus.bookClassWithPaymentMethod(studioClass.getId(), needsPayment, packageId))
                .delaySubscription(500, TimeUnit.MILLISECONDS)
                .subscribe(new ErrorAwareSubscriber<BookingResponse>() {
                    private void showError(String code, String message) {
                        getView().showPromoResult(code, message);
                    }

                    @Override
                    public void onApiError(ApiError apiError) {
                        showError(apiError.getCode(), apiError.getUserMessage());
                    }

                    @Override
                    public void onGenericError() {
                        showError("none", null);
                    }

                    @Override
                    public void onNext(BookingResponse bookingResponse) {
                        // When authentication is not needed, both the booking and the standby
                        // entry from the response go to the view, either of which may be unset.
                        if (bookingResponse.requiresStripeAuthentication()) {
                            getView().showCouponError(bookingResponse.getStripeClientSecret());
                        } else {
                            Booking booking = bookingResponse.getBooking();
                            Standby standby = bookingResponse.getStandby();

                            getView().hideProcessing();
                            getView().showStandbyBooked(booking, standby);
                        }
                    }
                });
    }

    /**
     * With no payment method and trustly false, this reaches the card subscription call with a
     * null token and name.
     */
    public void subscribe(SubscriptionChange change, String packageId) {
        submitSubscription(change, packageId, null, null, null, false);
    }

    /**
     * The view is detached first, then the pending calls are released.
     */
    @Override
    public void detachView() {
        // request and userRequest can both be pending, for example a charge alongside a user
        // refresh, so each is released separately.
        super.detachView();
        RxTransformers.unsubscribeAll(request);
        unsubscribe(userRequest);
    }

    /**
     * The long is boxed into a non-null Long, so submitSubscription takes the stored payment
     * method branch.
     */
    public void subscribeWithPaymentMethod(SubscriptionChange change, String packageId, long paymentMethod) {
        submitSubscription(change, packageId, null, null, paymentMethod, false);
    }

    /**
     * cardType is passed as the card token argument of the card subscription call.
     */
    public void subscribeWithCard(SubscriptionChange change, String packageId, String cardType, String cardName) {
        submitSubscription(change, packageId, cardType, cardName, null, false);
    }

    /**
     * Dispatch the billing request based on the bundle's mode.
     */
    public void handleRequest(Bundle bundle) {
        // A missing "mode" reads as 0 and therefore takes the tier-change path.
        int mode = bundle.getInt("mode");
        switch (mode) {
            // Modes 0 and 5 both load tier changes; the mode is kept so handleSubscriptionChanges
            // can choose the period view for 5.
            case 0:
            case 5:
                handleTierChange(bundle, mode);
                break;
            case 1:
                applyPaymentType(bundle);
                break;
            case 2:
                handleClassPayment(bundle, session, studioClassStore);
                break;
            case 3:
                handleCreditPackage(bundle);
                break;

            case 4:
                handleBlockPayment(bundle);
                break;

            // Any unknown mode shows the pending fallback.
            default:
                showFallback();
                break;
        }
    }

    /**
     * Writes userRequest, not request, so a pending charge is not replaced. On success the user is
     * stored, ready payment methods are shown and the active state is cleared. API errors call
     * showPromoResult with "none", and other failures are not reported.
     */
    public void refreshUser() {
        getView().setActive(true);

        userRequest = rxBus.getUserDetails(session.getUserId(), false)
            .compose(RxPresenter.<BaseResponse<User>>ioTransformer())
            .delaySubscription(300, TimeUnit.MILLISECONDS)
            .subscribe(new ErrorAwareSubscriber<BaseResponse<User>>() {
                @Override
                public void onNext(BaseResponse<User> response) {
                    User user = response.data;
                    session.updateUser(user, true);
                    showPaymentMethods(user);
                    getView().setActive(false);
                }

                @Override
                public void onApiError(ApiError apiError) {
                    getView().showPromoResult("none", null);
                }

                @Override
                public void onGenericError() {
                    // Nothing much we can do here
                }
            });
    }

    /**
     * Both error hooks report failure as showCardAdded with a null URL and id 0.
     * submitSubscription uses the same signal for a failed Trustly subscription.
     */
    public void startTrustlyPayment() {
        getView().setActive(true);
        request = rxBus.addTrustlyPaymentMethod(session.getUserId())
                .compose(RxPresenter.<AddPaymentMethodResponse>ioTransformer())
                .subscribe(new ErrorAwareSubscriber<AddPaymentMethodResponse>() {
                    @Override
                    public void onCompleted() {
                        // Nothing to do here
                    }

                    @Override
                    public void onApiError(ApiError apiError) {
                        getView().showCardAdded(null, 0L, null);
                    }

                    @Override
                    public void onGenericError() {
                        getView().showCardAdded(null, 0L, null);
                    }

                    @Override
                    public void onNext(AddPaymentMethodResponse response) {
                        getView().showCardAdded(response.getTrustlyUrl(), response.getCreatedPaymentId(), response.getCreatedPaymentMethod());
                    }
                });
    }

    /**
     * With no payment method, trustly true selects the Trustly subscription call; card token and
     * name stay null.
     */
    public void subscribeWithTrustly(SubscriptionChange change, String packageId) {
        submitSubscription(change, packageId, null, null, null, true);
    }

    /**
     * A null item yields an empty list. Otherwise the last row is the payable amount from
     * getDiscount, with the product id passed as formatCurrency's second argument. An in-stock
     * item first adds a discount row.
     */
    public ArrayList<CheckoutItem> buildPackageItems(PurchaseItem item) {
        ArrayList<CheckoutItem> checkoutItems = new ArrayList<>();

        if (item == null) {
            return checkoutItems;
        }

        String packageId = item.getProductId();
        double originalPrice = item.getDiscount();
        String formattedOriginal = CurrencyFormatter.formatCurrency(originalPrice, packageId);

        if (item.isInStock()) {
            double discountedPrice = item.getNetTotal();
            String formattedDiscount = CurrencyFormatter.formatCurrency(discountedPrice, packageId);
            // The description is formatted with the stock count and a literal "%".
            String description = getView().getString(R.string.format_plus_discount, item.getStock(), "%");
            // The net total is shown as a negative amount by prefixing "-".
            String price = String.format("-%s", formattedDiscount);
            CheckoutItem discountItem = new CheckoutItem(description, price, null, true, false);
            checkoutItems.add(discountItem);
        }

        String total = getView().getString(R.string.payable_amount);
        // Every payable-amount row in this class uses the flag pair false, true; discount and
        // credit rows use true, false.
        CheckoutItem totalItem = new CheckoutItem(total, formattedOriginal, null, false, true);
        checkoutItems.add(totalItem);

        return checkoutItems;
    }

    /**
     * Returns a single payable-amount row, formatted in the class's own currency.
     */
    public ArrayList<CheckoutItem> buildClassItems(StudioClass studioClass, int tierLevel, double classPrice) {
        ArrayList<CheckoutItem> checkoutItems = new ArrayList<>();
        String classPriceFormatted = CurrencyFormatter.formatCurrency(classPrice, studioClass.getCurrency());
        String total = getView().getString(R.string.payable_amount);
        CheckoutItem totalItem = new CheckoutItem(total, classPriceFormatted, null, false, true);
        checkoutItems.add(totalItem);
        return checkoutItems;
    }

    /**
     * Returns an empty list when change is null or has no total price. Otherwise the promotion,
     * affiliate, pause, account and standby rows appear in that order, each only when its amount
     * is positive, followed by the payable total.
     */
    public ArrayList<CheckoutItem> buildSubscriptionItems(SubscriptionChange change, String paymentId, Double amount) {
        ArrayList<CheckoutItem> checkoutItems = new ArrayList<>();

        if (change != null && change.hasTotalPrice()) {
            double originalPrice = change.getTierPriceOriginal();
            double discountedPrice = change.getTierPrice();
            double discount = originalPrice - discountedPrice;
            double credit = change.getCreditsAmount();
            double affiliateCredit = change.getAffiliateCreditDiscountAmount();
            double pauseCredit = change.getPauseCreditsAmount();

            double totalPrice = change.getTotalPrice();
            // Standby credit is whatever the other deductions do not explain. For example,
            // original 100 and tier price 80 give a discount of 20. With credit 5, no affiliate or
            // pause credit and a total of 60, totalCredit is 25 and standbyCredit is 100 - 25 - 60
            // = 15.
            double totalCredit = credit + affiliateCredit + pauseCredit + discount;
            double standbyCredit = originalPrice - totalCredit - totalPrice;

            if (discount > 0.0) {
                String description = change.getTierDiscountName();
                // An empty or null discount name falls back to the generic promotion string.
                if (TextUtils.isEmpty(description)) {
                    description = getView().getString(R.string.plan_promotion);
                }

                String formattedDiscount = CurrencyFormatter.formatCurrency(discount, change.getCurrency());
                // The amount is wrapped in the plus_minus string and then prefixed with "-".
                String price = String.format("-%s", getView().getString(R.string.plus_minus, formattedDiscount));
                String hint = change.getTierDiscountDescription();
                CheckoutItem discountItem = new CheckoutItem(description, price, hint, true, false);
                checkoutItems.add(discountItem);
            }

            if (affiliateCredit > 0.0) {
                String description = getView().getString(R.string.plan_discount);
                String formattedCredit = CurrencyFormatter.formatCurrency(affiliateCredit, change.getCurrency());
                // The trailing asterisk pairs with the affiliate note given as this row's hint.
                String price = String.format("-%s", getView().getString(R.string.plus_minus, formattedCredit)) + "*";
                String hint = getView().getString(R.string.credit_affiliate_note);
                CheckoutItem creditItem = new CheckoutItem(description, price, hint, true, false);
                checkoutItems.add(creditItem);
            }

            if (pauseCredit > 0.0) {
                String description = getView().getString(R.string.pause_credit);
                // Pause and account credit are formatted in the credits currency; the other rows
                // use the change's currency.
                String formattedCredit = CurrencyFormatter.formatCurrency(pauseCredit, change.getCreditsCurrency());
                String price = "-" + formattedCredit;
                CheckoutItem creditItem = new CheckoutItem(description, price, null, true, false);
                checkoutItems.add(creditItem);
            }

            if (credit > 0.0) {
                String description = getView().getString(R.string.account_credit);
                String formattedCredit = CurrencyFormatter.formatCurrency(credit, change.getCreditsCurrency());
                String price = "-" + formattedCredit;
                CheckoutItem creditItem = new CheckoutItem(description, price, null, true, false);
                checkoutItems.add(creditItem);
            }

            if (standbyCredit > 0.0) {
                String description = getView().getString(R.string.standby_credit);
                // A hint is added only when the admission tier id is positive and a last access
                // date exists. The view's step text and that date fill the hint.
                int step = session.getAdmissionTierId(false, false);
                String hint = null;
                if (step > 0) {
                    String tierDate = session.getLastAccessDate();
                    if (tierDate != null) {
                        hint = getView().getString(R.string.standby_credit_remains, getView().showStep(step), tierDate);
                    }
                }

                String formattedCredit = CurrencyFormatter.formatCurrency(standbyCredit, change.getCurrency());
                String price = "-" + formattedCredit;
                CheckoutItem creditItem = new CheckoutItem(description, price, hint, true, false);
                checkoutItems.add(creditItem);
            }

            String total = getView().getString(R.string.payable_amount);
            // A non-null amount overrides the computed total; for example, amount 0.0 shows zero
            // even when totalPrice is 60.
            double itemPrice = (amount != null ? amount : totalPrice);
            String formattedPrice = CurrencyFormatter.formatCurrency(itemPrice, change.getCurrency());
            CheckoutItem totalItem = new CheckoutItem(total, formattedPrice, null, false, true);
            checkoutItems.add(totalItem);
        }

        return checkoutItems;
    }

    /**
     * Returns one payable-amount row for a fixed amount, as used by block payments.
     */
    public ArrayList<CheckoutItem> buildAmountItems(double amount, String currency) {
        ArrayList<CheckoutItem> checkoutItems = new ArrayList<>();
        String formattedPrice = CurrencyFormatter.formatCurrency(amount, currency);
        String total = getView().getString(R.string.payable_amount);
        CheckoutItem checkoutItem = new CheckoutItem(total, formattedPrice, null, false, true);
        checkoutItems.add(checkoutItem);

        return checkoutItems;
    }

    public void cancelBooking(long bookingId) {
        getView().setActive(true);

        // retryWithLimit(1) is applied to the cancel call.
        request = rxBus.cancelBooking(bookingId)
            .compose(RxTransformers.<Void>retryWithLimit(1))
            .subscribe(new Subscriber<Void>() {
                // Success and failure end the same way, with hideLoading, so the view shows no
                // error on a failed cancel.
                private void onDone() {
                    getView().hideLoading();
                }

                @Override
                public void onCompleted() {
                    // Nothing to do here
                }

                @Override
                public void onError(Throwable e) {
                    onDone();
                }

                @Override
                public void onNext(Void aVoid) {
                    onDone();
                }
            });
    }

    public void purchaseCredits(final PurchaseItem item, String cardType, String cardName, String packageId) {
        getView().setActive(true);

        long userId = session.getUserId();

        // A null packageId charges by card with cardType and cardName; otherwise the stored method
        // is used. The request is delayed 500 ms.
        request = (packageId == null ?
            rxBus.purchaseCreditsWithCard(userId, item, cardType, cardName) :
            rxBus.purchaseCreditsWithPaymentMethod(userId, item, packageId))
                .delaySubscription(500, TimeUnit.MILLISECONDS)
                .subscribe(new ErrorAwareSubscriber<PurchaseBookingCreditsResponse>() {
                    // Errors reach showConfirmation with the API code and message, or "none" and
                    // null for other failures.
                    private void showError(String code, String message) {
                        getView().showConfirmation(code, message);
                    }

                    @Override
                    public void onApiError(ApiError apiError) {
                        showError(apiError.getCode(), apiError.getUserMessage());
                    }

                    @Override
                    public void onGenericError() {
                        showError("none", null);
                    }

                    @Override
                    public void onNext(PurchaseBookingCreditsResponse purchaseBookingCreditsResponse) {
                        if (purchaseBookingCreditsResponse.requiresStripeAuthentication()) {
                            getView().showCouponError(purchaseBookingCreditsResponse.getStripeClientSecret());
                        } else {
                            // The new count is the old count plus the purchased quantity, floored
                            // at 0. For example, 3 plus 10 stores 13, while a sum of -2 would
                            // store 0.
                            int oldCredits = session.getBookingCredits();
                            int quantity = item.getQuantity();
                            int credits = oldCredits + quantity;
                            int updatedCredits = Math.max(0, credits);
                            session.setBookingCredits(updatedCredits);
                            getView().hideProcessing();
                            getView().showProcessing();
                        }
                    }
                });
    }

    /**
     * Cancels the shared request and fetches the user with subscription changes after a 300 ms
     * delay. The payment methods are shown first, then only changes for tierId are kept and passed
     * with the current subscription to handleSubscriptionChanges.
     */
    public void loadTierChanges(final int tierId, final int mode) {
        unsubscribe(request);
        getView().setActive(true);

        request = rxBus.getUserWithSubscriptionChanges(session.getUserId(), true)
            .compose(RxPresenter.<BaseResponse<User>>ioTransformer())
            .delaySubscription(300, TimeUnit.MILLISECONDS)
            .subscribe(new ErrorAwareSubscriber<BaseResponse<User>>() {
                @Override
                public void onNext(BaseResponse<User> response) {
                    User user = response.data;
                    showPaymentMethods(user);

                    City city = user.getCity();
                    Country country = city == null ? null : city.getCountry();
                    Subscription subscription = user.getCurrentSubscription();

                    List<SubscriptionChange> changes = user.getSubscriptionChanges();
                    List<SubscriptionChange> tierChanges = new ArrayList<>();
                    for (SubscriptionChange change : changes) {
                        if (change.getTierId() == tierId) {
                            // When a country is known, each matching change is tagged with it in
                            // place; otherwise its country is left as it came.
                            if (country != null) {
                                change.setCountry(country);
                            }

                            tierChanges.add(change);
                        }
                    }

                    // If no change matched tierId, the list is empty and handleSubscriptionChanges
                    // shows the fallback.
                    handleSubscriptionChanges(tierChanges, subscription, mode);
                }
            });
    }
}
