/*
 * Shows one class's details, looked up by the "class_id" argument, together with its studio; both
 * are resolved lazily from the repositories and cached in fields. onViewCreated fills the content
 * that stays fixed, such as photo, title, alerts, description, address, amenities and the map.
 * updateBookingUi recomputes the book button, status, price and messages whenever the class,
 * booking or session may have changed: on resume, on repository updates, on booking refreshes and
 * when a cached class arrives. Social bookings are fetched on each resume, stored in the
 * membership store and shown in the social view; the request is cancelled on pause. The book
 * button changes its view id with the booking state, so onClick dispatches on whatever state was
 * last rendered.
 */
package app.fragments;

import app.base.BookingClassFragment;

import app.util.DateUtils;
import app.util.ImageLoader;
import app.util.RxTransformers;
import app.util.ScrollParallax;
import app.util.UiUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.booking.sync.ClassRepository;

import app.api.ListResponseSubscriber;

import carousel.AlertDialogBuilder;

import com.lorrora.bruce.BruceApplication;
import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.AlertMessage;
import com.lorrora.bruce.api.model.ApiError;
import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.BookingVoucher;
import com.lorrora.bruce.api.model.Bookmark;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.api.model.StudioClass;
import com.lorrora.bruce.api.model.StudioClassUserInfo;
import com.lorrora.bruce.api.model.Tier;
import com.lorrora.bruce.api.model.User;
import com.lorrora.bruce.api.model.UserBookingLimit;
import com.lorrora.bruce.app.CheckInActivity;
import com.lorrora.bruce.app.ClassActivity;
import com.lorrora.bruce.app.ClassInviteActivity;
import com.lorrora.bruce.app.MembershipsActivity;
import com.lorrora.bruce.app.ParakeyActivity;
import com.lorrora.bruce.app.SocialUserActivity;
import com.lorrora.bruce.app.StrikesActivity;
import com.lorrora.bruce.widget.AlertsView;
import com.lorrora.bruce.widget.BetterTextView;
import com.lorrora.bruce.widget.FacilitiesView;
import com.lorrora.bruce.widget.MarkdownTextView;
import com.lorrora.bruce.widget.PhotoButton;
import com.lorrora.bruce.widget.SocialView;
import com.lorrora.bruce.widget.StudioMapView;
import com.lorrora.bruce.widget.TierBadge;
import com.lorrora.bruce.widget.TierBanner;
import com.lorrora.bruce.widget.Ticker;
import com.lorrora.bruce.widget.UserBookingLimitView;

import java.util.List;

import logging.Logger;

import rx.Subscription;
import rx.schedulers.Schedulers;

import app.tier.TierConstants;

/**
 * Displays details of a booked/bookable class.
 */
public class ClassDetailFragment extends BookingClassFragment implements SocialView.OnUserClickListener {

    /**
     * Used both to send and to remove the handler's map-visibility check, so at most one check is
     * pending at a time.
     */
    private static final int HANDLE_COLLAPSE = 0;

    private ScrollView scrollView;

    /**
     * Cached after the first successful repository lookup; a null result is not kept, so later
     * calls look it up again.
     */
    private StudioClass studioClass;

    /**
     * Cached studio; it may be the class's presentation studio instead of its own studio (see
     * getStudio).
     */
    private Studio studio;


    private Ticker loadingView;
    private BetterTextView bookButton;
    private View priceContainer;
    private BetterTextView dateText;
    private BetterTextView priceText;
    private BetterTextView addressText;
    private BetterTextView statusText;
    private MarkdownTextView messageText;
    private BetterTextView limitText;
    private TierBadge tierBadge;
    private TierBanner tierBanner;
    private SocialView socialView;
    private StudioMapView mapView;

    /**
     * Shown while the UI is blocked on loading; otherwise its visibility follows the book
     * button's.
     */
    private View loadingContainer;

    /**
     * Set through setBookingLimit; while it is null, the trial upsell state keeps the button in
     * its loading state.
     */
    private UserBookingLimit bookingLimit;

    /**
     * Becomes true once updateCachedClass runs; before that a ready-to-book state blocks the
     * button, and each booking UI pass also refreshes the social view.
     */
    private boolean dataLoaded;
    /**
     * Set once the map fragment has been added, which stops onMapScroll from scheduling further
     * visibility checks.
     */
    private boolean mapShown;
    /**
     * Request for the social bookings; replaced on each load and cancelled in onPause.
     */
    private @Nullable Subscription subscription;

    /**
     * Reads the id stored by newInstance; Bundle.getLong yields 0 when the key is absent.
     */
    private long getClassId() {
        return getArgsBundle().getLong("class_id");
    }

    /**
     * Returns null without caching when the class is not found, so a later call tries again.
     */
    @Nullable
    private Studio getStudio() {
        // When the class's own studio is missing or not live and the class names a presentation
        // studio, that one is used instead; the result can still be null if neither is found.
        if (studio == null) {
            StudioClass studioClass = getStudioClass();
            if (studioClass != null) {
                studio = getClassStore().findStudio(studioClass.getStudioId());

                // Fall back to the presentation studio if the class studio is missing or not live
                if ((studio == null || !studio.isLive()) && studioClass.getPresentationStudioId() != null) {
                    studio = getClassStore().findStudio(studioClass.getPresentationStudioId());
                }
            }
        }

        return studio;
    }

    @Nullable
    private StudioClass getStudioClass() {
        if (studioClass == null) {
            studioClass = getClassRepository().getStudioClassById(getClassId());
        }

        return studioClass;
    }

    /**
     * Registered in onViewCreated and removed in onDestroyView, so repository updates only redraw
     * the booking UI while the view exists.
     */
    private final ClassRepository.ClassRepositoryListener studioListener = new ClassRepository.NoOpClassRepositoryListener() {
        @Override
        public void onClassesUpdated() {
            updateBookingUi();
        }
    };

    /**
     * Runs the delayed check on whether the map has scrolled into view and adds the map fragment
     * only then.
     */
    @SuppressLint("HandlerLeak,ClickableViewAccessibility")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A message can arrive after the view is gone; it is dropped then.
            if (!isViewReady()) {
                return;
            }

            // Clears any other queued check, because this one is doing the work now.
            removeMessages(HANDLE_COLLAPSE);

            // Show the map only when it's getting scrolled to visible
            if (UiUtils.isViewVisibleOnScreen(mapView)) {
                // If the map is still off screen nothing new is queued here; the next check comes
                // only from onMapScroll.
                mapShown = true;
                mapView.addMapFragment(getChildFragmentManager());
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_class_detail, container, false);
    }

    /**
     * Closes the host activity when either the class or the studio cannot be resolved; onResume
     * repeats the same check so it sets nothing up in that case.
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        StudioClass studioClass = getStudioClass();
        Studio studio = getStudio();
        if (studioClass == null || studio == null) {
            requireActivity().finish();
            return;
        }

        scrollView = rootView.findViewById(R.id.scroll_view);

        // Apply correct size to the top holder
        UiUtils.applyHeaderSize(rootView.findViewById(R.id.content_holder));

        View includeView = rootView.findViewById(R.id.highlights);
        TextView titleText = includeView.findViewById(R.id.title);
        titleText.setMaxLines(3);
        TextView subTitleText = includeView.findViewById(R.id.subtitle);
        TextView tagText = includeView.findViewById(R.id.tag);
        includeView.findViewById(R.id.rating).setVisibility(View.GONE);

        includeView.findViewById(R.id.view_pager_indicator).setVisibility(View.GONE);

        PhotoButton imageView = includeView.findViewById(R.id.image);

        // The "h,7:5" ratio keeps the image at width to height 7 to 5, with the height derived
        // from the width; a 700 px wide image becomes 500 px tall.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        params.dimensionRatio = "h,7:5";

        // The class photo takes precedence; otherwise the studio photo is loaded, and the third
        // argument is true only in that fallback case.
        final boolean useClassPhoto = studioClass.hasPhoto();
        String photoId = useClassPhoto ? studioClass.getPhotoId() : studio.getPhoto();

        ImageLoader.loadImage(imageView, photoId, !useClassPhoto);
        // Titles longer than 18 characters get a line break after every colon; "Yoga: Morning Flow
        // Session" (26 chars) wraps after "Yoga:", while "Yoga: Flow" (10 chars) stays on one
        // line.
        String title = studioClass.getTitle();
        if (title != null && title.contains(":") && title.length() > 18) {
            title = title.replace(":", ":\n");
        }
        titleText.setText(title);

        // Studio name and vicinity are joined by a bar padded with U+2004 spaces, which are
        // narrower than two normal spaces.
        subTitleText.setText(String.format("%s%s%s",
            studio.getName(),
            "\u2004|\u2004", studioClass.getVicinity()));
        tagText.setText(UiUtils.getClassCategoriesText(getContext(), studioClass));

        loadingContainer = rootView.findViewById(R.id.loading_container);
        loadingView = rootView.findViewById(R.id.view_loading);
        limitText = rootView.findViewById(R.id.limit_text);

        bookButton = rootView.findViewById(R.id.button_book);
        // updateBookingUi later changes this button's id, text and background; onClick reads the
        // id to decide what a tap does.
        bookButton.setOnClickListener(this);

        messageText = rootView.findViewById(R.id.message);
        tierBanner = rootView.findViewById(R.id.tier_banner);

        statusText = rootView.findViewById(R.id.text_status);

        priceContainer = rootView.findViewById(R.id.price_container);
        dateText = priceContainer.findViewById(R.id.text_date_time);
        priceText = priceContainer.findViewById(R.id.text_price);
        addressText = priceContainer.findViewById(R.id.text_location);

        tierBadge = rootView.findViewById(R.id.label_tier);
        tierBadge.setGoneWhenNotVisible(true);

        // Setup social view
        socialView = rootView.findViewById(R.id.view_social);
        socialView.setUserClickListener(this);

        // Users who already have social enabled get no activate listener. In demo mode the social
        // view is hidden behind its placeholder, so updateSocialView returns early and it stays
        // hidden.
        if (getUserSession().getSocialOrFalse() || BruceApplication.demoMode) {
            if (BruceApplication.demoMode) {
                socialView.setVisibility(View.GONE);
                rootView.findViewById(R.id.view_social_placeholder).setVisibility(View.VISIBLE);
            }
        } else {
            socialView.setActivateClickListener(this);
        }

        // Add all alerts
        AlertsView alertsView = rootView.findViewById(R.id.view_alerts);
        // Studio alerts are shown in the studio's time zone; a pause alert is added when the
        // account is paused at the class start.
        alertsView.setAlerts(studio.getAlertMessages(), studio.getTimeZone());
        if (getUserSession().isPausedAt(studioClass.getStartTime(), studioClass.getTimeZone())) {
            // Add account pause alert
            alertsView.addAlert(AlertMessage.pauseAlert(getContext()));
        }

        // Setup texts
        String description = studioClass.getDescription();
        // An empty or null description is replaced by a placeholder string so the section is never
        // blank.
        if (TextUtils.isEmpty(description)) {
            description = getString(R.string.empty_class_description);
        }

        final MarkdownTextView descriptionText = rootView.findViewById(R.id.text_description);
        // The description is padded only when no class alert follows it; the alert box below
        // receives the padding instead. Sharing includes the alert texts and the class alert.
        descriptionText.setMarkdown(studioClass.hasAlert() ? description : UiUtils.padWithSpaces(description));
        descriptionText.bindShareAction(rootView.findViewById(R.id.button_share),
            alertsView.getAlertsAsString(), studioClass.getAlert());

        // Add alert below description
        if (studioClass.hasAlert()) {
            MarkdownTextView view = rootView.findViewById(R.id.alert);
            view.setMarkdown(UiUtils.padWithSpaces(studioClass.getAlert()));
            view.setVisibility(View.VISIBLE);
        }

        // Add address and cancellation texts
        TextView addressText = rootView.findViewById(R.id.text_address_detail);
        addressText.setText(UiUtils.formatAddress(getContext(), studioClass, true));

        TextView cancellationText = rootView.findViewById(R.id.text_cancellation);
        cancellationText.setText(UiUtils.getCancelableUntilText(getContext(), studioClass));

        // Add amenities
        FacilitiesView facilitiesView = rootView.findViewById(R.id.amenities);
        // Studio amenities appear only for classes without their own address at a studio that has
        // one; otherwise the section is hidden and the description loses its top padding so no gap
        // remains.
        if (!studioClass.hasAddress() && studio.hasAddress()) {
            // Use location amenities only if content doesn't have specific address
            facilitiesView.setFacilities(this.studio.getFacilities());
        } else {
            facilitiesView.setVisibility(View.GONE);
            // Remove the top padding of the description
            descriptionText.setPadding(descriptionText.getPaddingLeft(),
                0, descriptionText.getPaddingRight(),
                descriptionText.getPaddingBottom());
        }

        // Setup the map view if the class or the visible studio has an address
        mapView = rootView.findViewById(R.id.map);

        // A map is shown when the class has an address, or when the studio has one and is not
        // hidden. The first visibility check runs 600 ms later; scrolling schedules further ones.
        boolean hasMap = studioClass.hasAddress() || (studio.hasAddress() && !studio.isHidden());
        if (hasMap) {
            mapView.bindClass(studio, studioClass);

            // Check later whether the map is visible on screen
            handler.sendEmptyMessageDelayed(HANDLE_COLLAPSE, 600);
        } else {
            mapView.setVisibility(View.GONE);
        }

        BetterTextView openStudioBtn = rootView.findViewById(R.id.button_open_studio);
        // The open-studio button needs the studio to be in the current city and to be live, or the
        // user to be an admin.
        if (getCityId() == studio.getCityId() && (studio.isLive() || getUserSession().isAdmin())) {
            openStudioBtn.setFormattedText(R.string.button_open_studio, studio.getName());
            openStudioBtn.setOnClickListener(this);
        } else {
            openStudioBtn.setVisibility(View.GONE);
        }
        // Hidden studios hide the button even when the check above would show it.
        if(studio.isHidden()) {
            openStudioBtn.setVisibility(View.GONE);
        }

        // Listen for class updates
        getClassRepository().addListener(studioListener);

        //noinspection ConstantConditions
        ScrollParallax.bindScrollListener(scrollView, imageView, hasMap ? (offset) -> onMapScroll(offset) : null,
            alertsView.getChildCount() == 0);

        // The Parakey sign-up button stays hidden unless the studio enables it.
        if (this.studio.isParakeyEnabled()) {
            View button = rootView.findViewById(R.id.button_sign_up_parakey);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(this);
        }

        // Hack to force scroll to 0
        scrollView.post(this::scrollToTop);
    }

    /**
     * Debounces scrolling: each scroll event before the map is shown cancels the pending check and
     * queues a new one 300 ms out, so the check runs once scrolling pauses. With events 100 ms
     * apart the check fires 300 ms after the last one.
     */
    private void onMapScroll(float offset) {
        if (!mapShown) {
            handler.removeMessages(HANDLE_COLLAPSE);
            handler.sendEmptyMessageDelayed(HANDLE_COLLAPSE, 300);
        }
    }

    private void scrollToTop() {
        scrollView.scrollTo(0, 0);
    }

    /**
     * Unregisters the repository listener so updates no longer reach the destroyed views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        getClassRepository().removeListener(studioListener);
    }

    /**
     * Turns the user's social setting off and redraws the social view.
     */
    private void onDeclinePrompt(DialogInterface dialog, int which) {
        getUserSession().setSocialEnabled(false);
        updateSocialView();
    }

    /**
     * Positive button handler of the social prompts: turns social on and redraws the social view.
     */
    private void onAcceptPrompt(DialogInterface dialog, int which) {
        getUserSession().setSocialEnabled(true);
        updateSocialView();
    }

    /**
     * Stores the id under the same key getClassId reads.
     */
    public static ClassDetailFragment newInstance(long classId) {
        ClassDetailFragment fragment = new ClassDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("class_id", classId);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Each resume first redraws the booking UI from cached data, then reloads the class and the
     * social bookings; updateCachedClass redraws again when the class arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        // onViewCreated closes the screen without a class or studio, so nothing is set up here.
        if (getStudioClass() == null || getStudio() == null) {
            return;
        }
        // Only accounts on a trial admission register for booking limit callbacks.
        if(getUserSession().isCurrentAdmissionTrial())
            UserBookingLimitView.setListener(this);
        updateBookingUi();

        long classId = getClassId();

        reloadClass(classId);
        // Load social data
        loadSocialBookings(classId);
    }

    /**
     * Cancelling means a response that completes after pause does not update the store or the
     * view.
     */
    @Override
    public void onPause() {
        super.onPause();
        // onResume loads the social bookings again.
        RxTransformers.unsubscribeAll(subscription);
    }

    /**
     * Update book button and subtitle to match current state.
     */
    private void updateBookingUi() {
        // Assumes the class resolved. It also reads the studio field directly rather than through
        // getStudio.
        StudioClass studioClass = getStudioClass();
        Booking booking = getClassRepository().getBookingForClass(studioClass.getId());
        // A tier of 0 combined with an account paused at the class start falls back to the paused
        // subscription's tier, so the price and access checks below use that tier.
        int selectedTier = getUserSession().getUserTierLevel(studioClass);

        if (selectedTier == 0
                && getUserSession().isPausedAt(studioClass.getStartTime(), studioClass.getTimeZone())) {
            // Use the tier of the paused membership
            selectedTier = getUserSession().getSubscriptionTierLevel();
        }

        int classTierLevel = studioClass.getTierLevel();
        studio.getTierLevel();

        // Access means the user's tier is at least the class tier; tier 2 against a class tier of
        // 3 gives no access.
        boolean hasAccess = selectedTier >= classTierLevel;

        double classPrice = studioClass.getPrice(selectedTier);
        int classCredits = studioClass.getBookingCreditAmount();
        // Buying is offered only without access and when the class costs credits or money; with no
        // access, 0 credits and a price of 0, the class can't be bought.
        boolean buyAllowed = !hasAccess && (classCredits > 0 || classPrice > 0);

        boolean dropInPossible = studioClass.isDropIn();

        int availableSpots = studioClass.getSpotsLeft();

        // Without a selected tier, the banner shows the tier of the user's voucher
        BookingVoucher voucher;
        // Without a selected tier, the banner tier comes from the session's booking voucher when
        // one exists; otherwise it is the selected tier.
        int bannerTier;
        if (selectedTier == 0 && (voucher = getUserSession().getBookingVoucher()) != null) {
            bannerTier = voucher.getTierLevel();
        } else {
            bannerTier = selectedTier;
        }

        tierBanner.bind(studioClass, booking, bannerTier);

        // Next actions from booking state handling
        boolean waitListVisible = false;
        boolean areBookingsEnabled = true;
        int validSpotColor = R.color.blue_base;
        int buttonNormalBg = R.drawable.btn_blue_style;
        int buttonId = R.id.button_book;
        boolean fullTap = false;
        boolean readyToBook = true;
        // Default text id message
        int textId = R.string.button_book;

        // With a booking, the booking's drop-in flag replaces the class's, and the UI is no longer
        // in the ready-to-book state.
        if (booking != null) {
            dropInPossible = booking.isDropIn();
            readyToBook = false;

            if (!booking.hasCheckedIn()) {
                String messageText;
                // Spot text: more than 5 shows the "over 5" plural (8 spots -> over 5), 0 or fewer
                // shows none left in red, 1 shows the exact count in orange, and 2 to 5 show the
                // exact count.
                if (availableSpots > 5) {
                    messageText = getResources().getQuantityString(R.plurals.text_spots_over_n_left, 5, 5);
                } else if (availableSpots <= 0) {
                    // It can happen that last spot was just taken
                    messageText = getString(R.string.text_spots_none_left);
                    validSpotColor = R.color.red_error;
                } else {
                    messageText = getResources().getQuantityString(R.plurals.text_spots_n_left,
                        availableSpots, availableSpots);
                    if (availableSpots == 1) {
                        validSpotColor = R.color.orange_warning;
                    }
                }

                if (dropInPossible) {
                    statusText.setText(R.string.text_drop_in);
                } else {
                    statusText.setText(messageText);
                }

                // A booked but not checked-in class offers to release the spot, using the plain
                // button style.
                textId = dropInPossible ? R.string.button_release_drop_in_spot : R.string.button_release_spot;
                buttonId = R.id.button_cancel;
                buttonNormalBg = R.drawable.btn_base_style;
            } else if (DateUtils.isToday(studioClass.getStartTime()) &&
                DateUtils.isBeforeDay(DateUtils.now(), DateUtils.addHours(studioClass.getEndTime(), 1), true)) {
                statusText.setText(R.string.text_has_checked_in);
                buttonId = R.id.button_check_in;
                textId = R.string.button_check_in_again;
                fullTap = true;
            } else {
                // Checked in outside that window: status and button are hidden.
                statusText.setVisibility(View.GONE);
                areBookingsEnabled = false;
            }
        } else if (dropInPossible && hasAccess) {
            validSpotColor = R.color.blue_drop_in;
            textId = R.string.button_book_drop_in;
            statusText.setText(R.string.text_drop_in_available);
        } else if (availableSpots > 0 || dropInPossible) {
            if (availableSpots > 5) {
                statusText.setQuantityText(R.plurals.text_spots_over_n_left, 5);
            } else {
                statusText.setQuantityText(R.plurals.text_spots_n_left, availableSpots);
            }

            if (availableSpots == 1) {
                validSpotColor = R.color.orange_warning;
            }

            // Without access and without a purchase option, the button is hidden once data is
            // loaded. Before that, when the dynamic price is -1 and there is no subscription tier,
            // it stays only if the voucher's tier covers the class tier.
            if (!hasAccess && !buyAllowed) {
                if (dataLoaded) {
                    areBookingsEnabled = false;
                } else if (studioClass.getDynamicPrice(Tier.idForLevel(selectedTier)) == -1.0
                    && !getUserSession().hasSubscriptionTier()) {
                    // Check vouchers
                    BookingVoucher vClass = getUserSession().getBookingVoucher();
                    if (vClass != null && vClass.getTierLevel() >= studioClass.getTierLevel()) {
                        Logger.debug("Test");
                    } else {
                        areBookingsEnabled = false;
                        readyToBook = false;
                    }
                }
            } else if (classPrice > 0 || classCredits > 0) {
                textId = R.string.button_upsell;
            }
        } else {
            // No spots and no drop-in: the waitlist buttons apply.
            waitListVisible = true;
        }

        if (waitListVisible) {
            statusText.setText(R.string.text_no_spots_left);
            // Already on standby shows leave in the plain style; otherwise join in red.
            boolean waitListed = getClassRepository().hasStandby(studioClass.getId());
            // Has joined the waitlist -> show cancel
            buttonNormalBg = waitListed ? R.drawable.btn_base_style : R.drawable.btn_red_style;
            buttonId = waitListed ? R.id.button_leave_waitlist : R.id.button_join_waitlist;
            textId = waitListed ? R.string.button_leave_waitlist : R.string.button_waitlist;
            validSpotColor = R.color.red_error;
        }

        dateText.setText(UiUtils.getClassTimeText(getContext(), studioClass, true));
        dateText.setVisibility(View.VISIBLE);

        // Drop-in overrides the status chosen above with the drop-in spot count and hides price
        // and address.
        if (dropInPossible) {
            int spots = studioClass.getDropInSpots();
            statusText.setText(getResources().getQuantityString(R.plurals.text_drop_in_spots,
                spots, spots));
            priceText.setVisibility(View.GONE);
            addressText.setVisibility(View.GONE);

            validSpotColor = R.color.blue_base;
        } else {
            addressText.setText(UiUtils.formatLocation(getContext(), studioClass));
            addressText.setVisibility(View.VISIBLE);

            priceText.setText(UiUtils.getPriceText(getContext(), studioClass));
            priceText.setVisibility(View.VISIBLE);
        }

        // Reset on every pass because the same views are reused across state changes.
        limitText.setVisibility(View.GONE);
        bookButton.setTag(R.id.TAG_UPSELL, null);

        boolean showLoading;
        // The upsell state depends on the account. Trial accounts get a trial button tagged so
        // onClick opens memberships; other accounts see the credit or price on the button.
        if (textId == R.string.button_upsell) {
            if (getUserSession().isCurrentAdmissionTrial()) {
                bookButton.setText(R.string.button_book_trial);
                bookButton.setTag(R.id.TAG_UPSELL, Boolean.TRUE);
                // Trial text needs the booking limit, so the button shows loading until
                // setBookingLimit supplies it.
                if(bookingLimit == null)
                {
                    // Wait for the booking limit to be loaded
                    showLoading = true;
                }
                else {
                    String tierName = UiUtils.getOptionLabel(getContext(), Tier.idForLevel(studioClass.getTierLevel()));


                    // Checks run in order: a class tier above the trial maximum asks for an
                    // upgrade, blocked vouchers explain that, and a reached limit with trial
                    // bookings remaining hides the button. Otherwise the trial description shows
                    // the studio tier and the total limit.
                    if (studioClass.getTierLevel() > TierConstants.TRIAL_MAX_TIER_LEVEL) {
                        limitText.setFormattedText(R.string.upsell_description_upgrade, tierName);
                        limitText.setVisibility(View.VISIBLE);
                    } else if(studio.areBookingVouchersBlocked()) {
                        limitText.setText(R.string.all_access_vouchers_not_allowed);
                        limitText.setVisibility(View.VISIBLE);
                    } else {
                        if (studioClass.isBookingLimitReached() && bookingLimit.getRemainingTrial() > 0) {
                            limitText.setText(R.string.upsell_description_trial_booking_limit_reached);
                            limitText.setVisibility(View.VISIBLE);
                            areBookingsEnabled = false;
                        } else {
                            limitText.setFormattedText(R.string.upsell_description_trial,
                                UiUtils.getOptionLabel(getContext(), Tier.idForLevel(this.studio.getTierLevel())), bookingLimit.getTotal());
                            limitText.setVisibility(View.VISIBLE);
                        }
                    }
                    showLoading = false;
                }
            } else {
                bookButton.setFormattedText(R.string.button_upsell,
                    UiUtils.formatBookingCredit(getContext(), classCredits, classPrice, studioClass.getCurrency()));

                if (studioClass.isBookingLimitReached()) {
                    messageText.setText(R.string.message_booking_limit_reached);
                    messageText.setVisibility(View.VISIBLE);
                } else {
                    messageText.setVisibility(View.GONE);
                }
                showLoading = false;
            }
        } else {
            bookButton.setText(textId);

            // A reached booking limit only matters without a booking; the message variant depends
            // on whether the class has a price or credits.
            if (studioClass.isBookingLimitReached() && booking == null) {
                if (classPrice > 0 || classCredits > 0) {
                    messageText.setText(R.string.message_booking_limit_reached);
                } else {
                    messageText.setText(R.string.message_booking_limit_reached_no_price);
                }

                messageText.setVisibility(View.VISIBLE);
            } else if (booking != null && booking.hasMessage()) {
                messageText.setMarkdown(booking.getMessage());
                messageText.setVisibility(View.VISIBLE);
            } else {
                messageText.setVisibility(View.GONE);
            }
            showLoading = false;
        }
        // The id is set last, after the state is decided, so onClick dispatches on this pass's
        // result.
        bookButton.setId(buttonId);
        bookButton.setBackgroundResource(buttonNormalBg);
        // Blue buttons use the blue contrast text color; every other background uses white.
        int buttonTextColor = buttonNormalBg == R.drawable.btn_blue_style ?
            R.color.blue_contrast : R.color.white_high;
        bookButton.setTextResColor(buttonTextColor);
        statusText.setTextColor(getResources().getColor(validSpotColor));

        // Deleted classes always count as ended; past classes count as ended except in the
        // check-in-again state.
        boolean isEnded = studioClass.isDeleted() || (!fullTap && studioClass.hasEnded());
        if (isEnded) {
            statusText.setVisibility(View.GONE);
            priceContainer.setVisibility(View.GONE);
            readyToBook = false;
            areBookingsEnabled = false;
        } else {
            StudioClassUserInfo userInfo = studioClass.getUserInfo();
            // When user info says the user has no access at all, a non-free class hides its plain
            // book button.
            if (userInfo != null && !userInfo.hasAnyAccess() && !studioClass.isFree() && buttonId == R.id.button_book) {
                areBookingsEnabled = false;
            }
        }

        // Users with strikes see a single-class label; onClick sends them to the strikes screen
        // unless the button is tagged for upsell.
        if (buttonId == R.id.button_book && !getUserSession().isStrikeFree()) {
            bookButton.setText(R.string.button_single_class);
        }

        bookButton.setVisibility(areBookingsEnabled ? View.VISIBLE : View.GONE);
        // A visible message gets top padding only when the button above it is hidden.
        if(messageText.getVisibility() == View.VISIBLE) {
            messageText.setPadding(0, areBookingsEnabled ? 0 : getResources().getDimensionPixelSize(R.dimen.default_offset), 0, 0);
        }
        tierBadge.bindClassPrice(studioClass, null);

        // Until the class data has loaded, the social view is refreshed in each pass.
        if (!dataLoaded) {
            updateSocialView();
        }

        // The button is blocked while the trial limit is awaited, or while a ready-to-book state
        // waits for class data. It is then shown disabled with empty text and a delayed spinner.
        boolean uiBlocked = showLoading || (readyToBook && !dataLoaded);
        if (uiBlocked) {
            loadingView.startDelayed();
            bookButton.setVisibility(View.VISIBLE);
            bookButton.setEnabled(false);
            bookButton.setText("");
            loadingContainer.setVisibility(View.VISIBLE);
        } else {
            loadingView.stop();

            bookButton.setEnabled(true);
            int visibility = bookButton.getVisibility();
            // Unblocked, the loading container follows the button's visibility, so a hidden button
            // leaves no empty container.
            loadingContainer.setVisibility(visibility);
        }

    }

    /**
     * Update social view based on the current booking and class state.
     */
    private void updateSocialView() {
        // Returns early once the social view is hidden, whether in demo mode or by an earlier
        // pass, so hiding is permanent for this view.
        StudioClass studioClass = getStudioClass();
        Booking booking = getClassRepository().getBookingForClass(studioClass.getId());
        if (socialView.getVisibility() != View.VISIBLE) {
            return;
        }

        int unauthValue = this.studioClass.getEstimatedBookingCount();

        // Booking lists are shown while the class can still be booked and is neither deleted nor
        // dedicated; a positive estimated count also counts as visible bookings.
        boolean shouldDisplay = DateUtils.isBeforeDay(DateUtils.now(), studioClass.getBookableLatest(), true)
            && !studioClass.isDeleted() && !studioClass.isDedicated();
        boolean hasVisibleBookings = shouldDisplay || unauthValue > 0;

        // Users without social see the view with shouldDisplay false, as the view decides.
        if (!getUserSession().getSocialOrFalse()) {
            shouldDisplay = false;
            hasVisibleBookings = true;
        }

        // Bookings are set while the class hasn't ended or the user booked it. A negative estimate
        // is clamped, so -1 becomes 0; otherwise the placeholder replaces the view.
        if ((!studioClass.hasEnded() || booking != null) && hasVisibleBookings) {
            List<Booking> socialBookings = getMembershipStore().getBookings(studioClass.getId());
            socialView.setBookings(socialBookings, Math.max(0, unauthValue),
                shouldDisplay, booking != null);
        } else {
            socialView.setVisibility(View.GONE);
            getView().findViewById(R.id.view_social_placeholder).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Show prompt to make the user request to sign up.
     */
    private void showSignUpDialog() {
        // Only the join button changes anything; cancel just closes the dialog.
        new AlertDialogBuilder(getContext())
            .setTitle(R.string.hint_bruce_social)
            .setMessage(R.string.dialog_message_join_bruce_social)
            .setNegativeButton(R.string.button_cancel, null)
            .setPositiveButton(R.string.button_join, this::onAcceptPrompt)
            .show();
    }

    @Override
    protected void refreshBookingState() {
        // Booking callbacks can arrive without a view; they are ignored then.
        if (!isViewReady()) {
            return;
        }

        updateBookingUi();
        updateSocialView();

        ((ClassActivity) getActivity()).updateActionBar();
    }

    @Override
    protected void updateCachedClass(StudioClass studioClass, boolean isFresh) {
        // Any cached class marks data as loaded, which unblocks the ready-to-book loading state;
        // only non-fresh updates redraw here.
        super.updateCachedClass(studioClass, isFresh);

        dataLoaded = true;
        if(!isFresh) {
            updateBookingUi();
        }
    }

    @Override
    public void onUserClick(View view, User user) {
        Context context = view.getContext();
        long userId = user.getId();

        // Checks run in order: the user's own profile, then a non-social stranger, then a current
        // user without social status (who gets the sign-up prompt), then id 0. Any remaining case
        // opens the profile, reusing the tapped avatar as its first image.
        boolean isConnected = getMembershipStore().containsFriend(userId);
        if (userId == getUserSession().getUserId()) {
            UiUtils.showProfileUnavailable(context);
        } else if (!user.isSocialEnabled() && !isConnected) {
            UiUtils.showProfileUnavailable(context);
        } else if (!getUserSession().hasSocialStatus() && !isConnected) {
            showSignUpDialog();
        } else if (userId == 0) {
            UiUtils.showProfileUnavailable(context);
        } else {
            Logger.debug(user.getFirstName());
            ImageView imageView = view.findViewById(R.id.image_avatar);
            Drawable initialDrawable = null;
            if (imageView != null) {
                initialDrawable = imageView.getDrawable();
            }

            SocialUserActivity.start(getActivity(), user, initialDrawable);
        }
    }

    @Override
    public void onAddClick(View view) {
        // The invite screen receives the class id under the same key this fragment uses.
        StudioClass studioClass = getStudioClass();
        Intent intent = new Intent(getContext(), ClassInviteActivity.class);
        intent.putExtra("class_id", studioClass.getId());
        startActivity(intent);
    }

    /**
     * Stores the booking limit if it belongs to this class.
     */
    public void setBookingLimit(long classId, UserBookingLimit bookingLimit) {
        // Limits for other classes are dropped; storing one does not redraw the UI by itself.
        if (getClassId() == classId) {
            this.bookingLimit = bookingLimit;
        }
    }

    /**
     * Loads bookings of other Bruce Social members of this class
     */
    @SuppressWarnings("ConstantConditions")
    protected void loadSocialBookings(final long classId) {
        // Demo mode never requests bookings.
        if(BruceApplication.demoMode) {
            return;
        }
        // Cancels any earlier request so only the latest one writes to the store.
        RxTransformers.unsubscribeAll(subscription);
        // Runs on the IO scheduler with the default retry. On completion the items are stored
        // under the class id and the social view redrawn, provided the view still exists; errors
        // are only logged.
        subscription = getApiService().bookings.getClassBookings(classId)
            .subscribeOn(Schedulers.io())
            .compose(RxTransformers.retryDefault())
            .subscribe(new ListResponseSubscriber<Booking>() {
                @Override
                public void onMainCompleted() {
                    if (isViewReady()) {
                        getMembershipStore().putBookings(classId, items);
                        updateSocialView();
                    }
                }

                @Override
                public void onMainError(ApiError error) {
                    Logger.error("Failed to refresh Bruce Social: %s", error);
                }
            });
    }

    public void onBookmarkClick() {
        // Reads the studioClass field directly, so the class must already be resolved; an existing
        // bookmark is removed, otherwise one is added.
        Bookmark bookmark = getClassRepository().getBookmarkForClass(studioClass.getId());
        if (bookmark == null) {
            addBookmark(studioClass);
        } else {
            removeBookmark(bookmark, studioClass);
        }
    }

    // region Click handling

    @Override
    public void onClick(View view) {
        StudioClass studioClass = getStudioClass();

        // Dispatches on the id set by updateBookingUi, plus the other buttons registered in
        // onViewCreated; unknown ids go to the base class.
        switch (view.getId()) {
            case R.id.button_book:
                // The upsell tag wins over the strike check and opens memberships for the class
                // tier; drop-in classes use onBookPress, the rest onBookRequested.
                if (view.getTag(R.id.TAG_UPSELL) != null) {
                    Intent intent = new Intent(getContext(), MembershipsActivity.class);
                    intent.putExtra("tier_id", Tier.idForLevel(this.studioClass.getTierLevel()));

                    startActivity(intent);
                } else if (!getUserSession().isStrikeFree()) {
                    openActivity(StrikesActivity.class);
                } else if (studioClass.isDropIn()) {
                    onBookPress(studioClass);
                } else {
                    onBookRequested(getStudioClass());
                }
                break;
            case R.id.button_cancel:
                confirmCancelBooking(studioClass);
                break;
            case R.id.button_leave_waitlist:
                onLeaveWaitList(getStudioClass());
                break;
            case R.id.button_open_studio:
                openStudio(getStudio());
                break;
            case R.id.button_sign_up_parakey:
                // Demo mode shows a restriction dialog instead of opening Parakey sign-up.
                if (BruceApplication.demoMode) {
                    AlertDialogBuilder.showDemoRestriction(getHostActivity());
                } else {
                    Intent intent = new Intent(getContext(), ParakeyActivity.class);
                    intent.putExtra("studio_id", studio.getId());
                    intent.putExtra("parakey_sign_up_only", true);
                    startActivity(intent);
                }
                break;
            case R.id.button_check_in: {
                // The check-in button is only set for an existing booking, so the booking is
                // looked up again here.
                Booking booking = getClassRepository().getBookingForClass(studioClass.getId());
                Intent intent = new Intent(getContext(), CheckInActivity.class);
                intent.putExtra("booking_id", booking.getId());
                startActivity(intent);
                break;
            }
            // Same prompt and accept handler as the sign-up dialog, with a connect title.
            case R.id.button_connect:
                new AlertDialogBuilder(getContext())
                    .setTitle(R.string.title_connect_bruce_social)
                    .setMessage(R.string.dialog_message_connect_bruce_social)
                    .setPositiveButton(R.string.button_join, this::onAcceptPrompt)
                    .setNegativeButton(R.string.button_cancel, null)
                    .show();
                break;
            case R.id.button_sign_up:
                showSignUpDialog();
                break;
            case R.id.button_join_waitlist:
                joinWaitList(getStudioClass());
                break;
            case R.id.tier_banner:
                getHostActivity().showTierInfo(studioClass.getTierLevel());
                break;
            default:
                super.onClick(view);
        }
    }

    // endregion

}
