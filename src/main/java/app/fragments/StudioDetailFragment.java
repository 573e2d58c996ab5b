/*
 * Shows one studio's details and works out, from the studio's scheduled classes and the user's
 * tier, which class to feature, its price line, upsell text and the state of the book button.
 * onViewCreated loads the studio by its "studio_id" argument, binds the static views and registers
 * a class-store listener. onResume and that listener call updateContent, which rebuilds a per-tier
 * class count and then runs updateOpenings. Clicks on the book button are routed by view tags that
 * updateOpenings sets. The map fragment is attached only once the map scrolls into view, and
 * admins can pull to refresh through RefreshCallback.
 */
package app.fragments;

import app.util.ScrollParallax;
import app.util.UiUtils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrora.bruce.BruceApplication;
import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.AlertMessage;
import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.api.model.StudioClass;
import com.lorrora.bruce.api.model.Tier;
import com.lorrora.bruce.api.model.UserBookingLimit;
import com.lorrora.bruce.app.CheckInActivity;
import com.lorrora.bruce.app.DocumentActivity;
import com.lorrora.bruce.app.MembershipsActivity;
import com.lorrora.bruce.app.ParakeyActivity;
import com.lorrora.bruce.app.StudioActivity;
import com.lorrora.bruce.widget.AlertsView;
import com.lorrora.bruce.widget.BetterTextView;
import com.lorrora.bruce.widget.FacilitiesView;
import com.lorrora.bruce.widget.MarkdownTextView;
import com.lorrora.bruce.widget.OpeningHoursView;
import com.lorrora.bruce.widget.PhotoPager;
import com.lorrora.bruce.widget.StudioMapView;
import com.lorrora.bruce.widget.Ticker;
import com.lorrora.bruce.widget.TierBadge;
import com.lorrora.bruce.widget.TierBanner;
import com.lorrora.bruce.widget.UserBookingLimitView;

import app.base.AppFragment;
import app.booking.sync.ClassRepository;
import app.format.DateFormatter;
import app.tier.TierConstants;
import app.util.DateHelper;
import app.util.DateUtils;

import carousel.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StudioDetailFragment extends AppFragment {

    private View openingHoursCard;
    private OpeningHoursView openingHoursView;
    private TierBadge tierBadge;
    private TierBadge nextTierBadge;
    private BetterTextView classesText;
    private PhotoPager photoPager;
    private View bookButtonContainer;
    private BetterTextView bookButton;
    private Ticker bookButtonSpinner;
    private MarkdownTextView limitNoticeText;
    private TierBanner tierBanner;
    private BetterTextView priceText;
    private BetterTextView detailText;
    private ImageView expandArrow;
    private StudioMapView mapView;
    private ScrollView scrollView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Loaded once in onViewCreated from the class store; when it is null the activity is
     * finishing, and updateContent, updateClassesSummary and updateOpenings return early.
     */
    private Studio studio;
    /**
     * Featured class from the previous updateOpenings pass and its version; the next pass compares
     * them with the new featured class to decide whether StudioListFragment must reload.
     */
    private StudioClass selectedClass;
    private int selectedClassVersion;
    /**
     * Set once the class summary has been built from a non-empty list, so later non-forced passes
     * keep the existing text.
     */
    private boolean classesListed;
    /**
     * True after a bind saw more than one opening class; from then on only forced updates rebuild
     * the week view in openingHoursView.
     */
    private boolean hasMultipleClasses;
    /**
     * expanded tracks the opening-hours panel state; animating blocks new toggles until
     * animateStep reaches the final frame.
     */
    private boolean expanded;
    private boolean animating;
    /**
     * Set when the map fragment is requested; it stops scheduleScrollUpdate from posting further
     * checks, so the fragment is added at most once per fragment instance.
     */
    private boolean scrollPending;
    /**
     * Becomes true after the first class-store update, and from then on suppresses the waiting
     * spinner that updateOpenings would show for classes lacking user info.
     */
    private boolean bookingEnabledOverride;

    private BetterTextView vouchersText;
    /**
     * Booking limit for this studio, delivered through onBookingLimitLoaded; while it is null, the
     * memberships-only button shows a spinner.
     */
    private UserBookingLimit bookingLimit;

    /**
     * Store callbacks arrive here; onClassesUpdated waits 300 ms on the opening-hours card's
     * message queue, then sets the spinner override and forces a full redraw. Added in
     * onViewCreated and removed in onDestroyView.
     */
    private ClassRepository.ClassRepositoryListener bookingListener = new ClassRepository.NoOpClassRepositoryListener() {
        @Override
        public void onClassesUpdated() {
            openingHoursCard.postDelayed(() -> onRefreshDone(), 300);
        }

        private void onRefreshDone() {
            bookingEnabledOverride = true;
            updateContent(true);
        }
    };

    /**
     * Debounced map loader: a message with what 0 is handled only when the view is ready, and the
     * map fragment is attached only if the map is on screen at that moment; otherwise a later
     * scroll schedules another check.
     */
    @SuppressLint("HandlerLeak,ClickableViewAccessibility")
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isViewReady()) return;
            removeMessages(0);

            if (UiUtils.isViewVisibleOnScreen(mapView)) {
                scrollPending = true;
                mapView.addMapFragment(getChildFragmentManager());
            }
        }
    };

    /**
     * Static accessor so RefreshCallback, in the same package, can stop the pull-to-refresh
     * spinner.
     */
    static SwipeRefreshLayout getRefreshLayout(StudioDetailFragment fragment) {
        return fragment.refreshLayout;
    }

    /**
     * Builds the checkout intent for the class; a null intent means checkout cannot start, so the
     * booking-unavailable dialog is shown instead.
     */
    private void startClassBooking(StudioClass studioClass) {
        Intent intent = UiUtils.createCheckoutIntent(getContext(), studioClass, null, false);

        if (intent != null) {
            startActivity(intent);
        } else {
            AlertDialogBuilder.showBookingUnavailable(requireContext());
        }
    }

    /**
     * Returns {text, color resource}, read by updateOpenings at indexes 0 and 1. Example: a class
     * ending 60 minutes from now gives 3,600,000 ms, below 4,500,000, so the ends-soon string and
     * the warning color are chosen; at 90 minutes the quiet color is used. prefix picks the string
     * variant with a leading phrase.
     */
    private Object[] getEndTimeLabel(StudioClass studioClass, boolean prefix) {
        long nowMillis = System.currentTimeMillis();
        // Ends within 75 minutes
        boolean endsSoon = studioClass.getEndTime().getTime() - nowMillis < 4500000L;
        return new Object[] {
                getString(prefix ?
                        (endsSoon ? R.string.study_price_fmt_prefix_ends_soon : R.string.study_price_fmt_prefix) :
                        (endsSoon ? R.string.study_price_fmt_ends_soon : R.string.study_price_fmt)
                        ,
                        DateFormatter.formatTime(studioClass.getEndTime(), studioClass.getTimeZone())),
                endsSoon ? R.color.color_text_warning : R.color.color_text_warning_quiet
        };
    }

    /**
     * Returns {time range, info color}; the range text is empty unless the class starts today, so
     * a caller using it as a subprice adds nothing for later days.
     */
    private Object[] getTimeRangeLabel(StudioClass studioClass) {
        Date startDate = studioClass.getStartTime();
        String tzid = studioClass.getTimeZone();
        String startTime = DateFormatter.formatTime(startDate, tzid);
        String endTime = DateFormatter.formatTime(studioClass.getEndTime(), tzid);
        String timeRange = DateHelper.isToday(startDate) ? String.format("%s - %s", startTime, endTime) : "";
        return new Object[] {
                timeRange,
                R.color.color_text_info
        };
    }

    /**
     * Returns {start text, bright color}, wording the start as today, tomorrow or a short weekday
     * plus time, then wrapping it in the starts string, with a prefix variant on request.
     */
    private Object[] getStartTimeLabel(StudioClass studioClass, boolean prefix) {
        Date startDate = studioClass.getStartTime();
        String tzid = studioClass.getTimeZone();
        String startTime = DateFormatter.formatTime(startDate, tzid);
        String timeText;
        if (DateHelper.isToday(startDate)) {
            timeText = getString(R.string.studio_price_fmt_today, startTime);
        } else if (DateHelper.isTomorrow(startDate)) {
            timeText = getString(R.string.studio_price_fmt_tomorrow, startTime);
        } else {
            timeText = getString(R.string.studio_price_fmt_date, DateFormatter.formatWeekdayShort(startDate, tzid), startTime);
        }
        return new Object[]{
                prefix ? getString(R.string.study_price_fmt_starts_prefix, timeText) : getString(R.string.study_price_fmt_starts, timeText),
                R.color.color_text_bright
        };
    }

    /**
     * Positive-button target of the booking dialog; the dialog and button index are ignored.
     */
    private void onBookConfirmed(StudioClass studioClass, DialogInterface dialog, int which) {
        startClassBooking(studioClass);
    }

    /**
     * Pull-to-refresh target, wired only for admins: refetches the studio, and RefreshCallback
     * stops the spinner and then recreates the activity or reports failure.
     */
    private void reloadStudio() {
        getClassStore().fetchStudio(getStudioId(), new RefreshCallback(this));
    }

    /**
     * Scroll listener handed to ScrollParallax; the offset is ignored. Each call cancels and
     * reposts the check 300 ms later, so the handler runs only after scrolling pauses.
     */
    private void scheduleScrollUpdate(float scrollY) {
        if (!scrollPending) {
            refreshHandler.removeMessages(0);
            refreshHandler.sendEmptyMessageDelayed(0, 300);
        }
    }

    /**
     * One frame of the opening-hours panel animation. Example with barHeight 400 and fraction
     * 0.25: opening sets alpha 0.25 and height 100, closing sets alpha 0.75 and height 300. The
     * final frame restores WRAP_CONTENT or hides the view, and clears animating so the panel can
     * toggle again.
     */
    private void animateStep(boolean openingStep, View view, int barHeight, ValueAnimator valueAnimator) {
        float fraction = valueAnimator.getAnimatedFraction();
        if (fraction == 1) {
            if (openingStep) {
                view.setAlpha(1);
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                view.setVisibility(View.GONE);
            }
            animating = false;
        } else {
            if (openingStep) {
                view.setAlpha(fraction);
                view.getLayoutParams().height = (int) (barHeight * fraction);
            } else {
                view.setAlpha(1 - fraction);
                view.getLayoutParams().height = barHeight - (int) (barHeight * fraction);
            }
        }
        view.requestLayout();
    }

    /**
     * Stores the id under "studio_id", the key getStudioId reads, so instances must be created
     * here or given the same argument.
     */
    public static Fragment newInstance(String id) {
        Fragment fragment = new StudioDetailFragment();
        Bundle args = new Bundle();
        args.putString("studio_id", id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both steps use listAll as their force flag; a forced pass rebuilds the class summary and the
     * week view even when they were already built.
     */
    private void updateContent(boolean listAll) {
        if (!isViewReady() || studio == null) return;
        updateClassesSummary(listAll);
        updateOpenings(listAll);
    }

    @SuppressLint("StringFormatMatches")
    private void updateClassesSummary(boolean forceUpdate) {
        if (!isViewReady() || studio == null || !studio.hasClasses()) return;

        // Non-forced passes keep a summary already built; an empty list leaves classesListed
        // false, so a later pass tries again.
        if (classesListed && !forceUpdate) return;


        List<StudioClass> classList = getCreditsStore().getStudioClasses(studio.getId(), true).items;
        // With an empty list, a forced pass or a loaded store means there are no classes;
        // otherwise the text says the data is not synced yet.
        if (classList.isEmpty()) {
            if (forceUpdate || getCreditsStore().isClassesLoaded()) {
                classesText.setText(R.string.studio_available_classes_none);
            } else {
                classesText.setText(R.string.studio_available_classes_none_not_synced);
            }
        } else {
            // Counts classes by tier level: 0 green, 2 red, 3 purple, and any other level, such as
            // 1, yellow.
            int green_classes = 0;
            int yellow_classes = 0;
            int red_classes = 0;
            int purple_classes = 0;
            for (StudioClass studioClass : classList) {
                switch (studioClass.getTierLevel()) {
                    case 3:
                        ++purple_classes;
                        break;
                    case 2:
                        ++red_classes;
                        break;
                    case 0:
                        ++green_classes;
                        break;
                    default:
                        ++yellow_classes;
                        break;
                }
            }
            // Only non-zero counts are shown, in green, yellow, red, purple order. Example: levels
            // 0, 0, 1, 3 give three parts for 2 green, 1 yellow and 1 purple, joined by a bar
            // padded with U+2004 spaces.
            List<String> apparel = new ArrayList<>(3);
            if (green_classes > 0) apparel.add(getString(R.string.studio_available_classes_fmt_green, green_classes));
            if (yellow_classes > 0) apparel.add(getString(R.string.studio_available_classes_fmt_yellow, yellow_classes));
            if (red_classes > 0) apparel.add(getString(R.string.studio_available_classes_fmt_red, red_classes));
            if (purple_classes > 0) apparel.add(getString(R.string.studio_available_classes_fmt_purple, purple_classes));
            classesText.setText(TextUtils.join("\u2004|\u2004", apparel));
            classesListed = true;
        }
    }

    /**
     * Picks the class to feature and derives the price line, subprice, badges, tier banner and
     * book button. One pass over the studio's opening classes records the cheapest running class
     * the user's tier covers, the first running class of each higher level 1, 2 or 3, and the
     * first upcoming class the user's tier covers, while filling per-weekday lists for the week
     * view. The featured class falls back from running to upcoming to none. The result also
     * depends on bookingLimit, bookingEnabledOverride and hasMultipleClasses, and the pass updates
     * selectedClass.
     */
    private void updateOpenings(boolean forceUpdate) {
        if (!isViewReady() || studio == null || !studio.hasOpenings()) return;

        String studioId = studio.getId();

        int userTierLevel = getUserSession().getTierLevel();
        int userTierId = Tier.idForLevel(userTierLevel);
        // hideInfo holds for a signed-in user whose tier level is neither 0 nor -1; it later makes
        // the upsell skip yellow classes in favour of red or purple ones.
        boolean hideInfo = !BruceApplication.guestMode && !(userTierLevel == 0 || userTierLevel == -1);

        StudioClass firstGreenClass = null;
        StudioClass firstYellowClass = null;
        StudioClass firstRedClass = null;
        StudioClass firstPurpleClass = null;
        StudioClass firstOpenClass = null;

        List<StudioClass>[] openings = null;
        List<StudioClass> openingClasses = null;

        if (studio.hasOpenings()) {
            // Seven weekday buckets indexed by DateHelper.getWeekdayIndex, which must stay within
            // 0 to 6.
            openings = new List[7];
            openingClasses = getCreditsStore().getStudioClasses(studioId, false).items;
            Date nowDate = DateHelper.now();
            firstGreenClass = null;
            firstYellowClass = null;
            firstRedClass = null;
            firstPurpleClass = null;
            firstOpenClass = null;

            openings_loop:
            for (StudioClass studioClass : openingClasses) {
                int tierLevel = studioClass.getTierLevel();
                // A class with price info and a positive price at the user's tier is treated as
                // the user's own tier, so it counts as accessible even when its listed tier is
                // higher.
                if (studioClass.hasPriceInfo() && studioClass.getPrice(userTierLevel) > 0) {
                    tierLevel = userTierLevel;
                }

                // Only classes running now compete for the featured green slot or the higher-tier
                // slots.
                if (DateHelper.isAfter(nowDate, studioClass.getStartTime(), true) && DateHelper.isBefore(nowDate, studioClass.getEndTime(), true)) {
                    // Among accessible running classes the cheapest wins, each priced at the tier
                    // the session assigns to it; ties keep the earlier class. Inaccessible ones
                    // fill the first free red, purple or yellow slot by exact level, and other
                    // levels are ignored.
                    if (tierLevel <= userTierLevel) {
                        //noinspection ConstantConditions
                        if (firstGreenClass == null || studioClass.getPrice(getUserSession().getClassTierLevel(studioClass)) < firstGreenClass.getPrice(getUserSession().getClassTierLevel(firstGreenClass))) {
                            firstGreenClass = studioClass;
                        }
                    } else if (firstRedClass == null && tierLevel == 2) {
                        firstRedClass = studioClass;
                    } else if (firstPurpleClass == null && tierLevel == 3) {
                        firstPurpleClass = studioClass;
                    } else if (firstYellowClass == null && tierLevel == 1) {
                        firstYellowClass = studioClass;
                    }
                }
                // First accessible class starting after now, in the store's list order, used when
                // nothing accessible is running.
                if (firstOpenClass == null && DateHelper.isAfter(studioClass.getStartTime(), nowDate, true) && tierLevel <= userTierLevel) {
                    firstOpenClass = studioClass;
                }

                // After a bind saw several classes, non-forced passes skip the week buckets; the
                // classification above still runs on every pass.
                if (!forceUpdate && hasMultipleClasses) continue;

                int dayOfWeek = DateHelper.getWeekdayIndex(studioClass.getStartTime());
                if (openings[dayOfWeek] == null) {
                    openings[dayOfWeek] = new ArrayList<>();
                }

                // Skip classes with the same time slot and tier as one already listed for that day
                if (!openings[dayOfWeek].isEmpty()) {
                    // Compares the listed tier level, not the adjusted one, so two classes in the
                    // same slot with different listed tiers are both kept.
                    for (StudioClass other : openings[dayOfWeek]) {
                        if (other.getStartTime().equals(studioClass.getStartTime()) &&
                                other.getEndTime().equals(studioClass.getEndTime()) &&
                                other.getTierLevel() == studioClass.getTierLevel()) {
                            continue openings_loop;
                        }
                    }
                }

                openings[dayOfWeek].add(studioClass);
            }
        }

        // The week view is rebound only on forced passes or while at most one class has been seen;
        // hasMultipleClasses is updated after the bind, so the current pass still binds.
        if (forceUpdate || !hasMultipleClasses) {
            openingHoursView.bind(openings, studio.getTierLevel());
            hasMultipleClasses = openingClasses != null && openingClasses.size() > 1;
        }

        // Both badges start hidden on each pass and are bound again below only when a priced class
        // qualifies.
        tierBadge.hide();
        nextTierBadge.hide();

        int priceColor;
        StudioClass displayClass = firstGreenClass;
        String subprice = "";
        boolean openClassHasPrice = false;
        Object[] labelData;

        if (firstGreenClass != null) {
            // A second price is shown only for an upcoming accessible class on the same day as the
            // running one that has a price (or, for users with credits, a preview credit amount)
            // and that DateUtils.isAfterDay reports as ending after it; its time range becomes the
            // first subprice part.
            if (firstOpenClass != null &&
                    DateUtils.isSameDay(firstGreenClass.getStartTime(), firstOpenClass.getStartTime())) {
                int openTierLevel = getUserSession().getClassTierLevel(firstOpenClass);
                openClassHasPrice = firstOpenClass.hasPriceInfoOrBookingCreditsPrice(true) || (
                        getUserSession().hasCredits() && firstOpenClass.getPreviewBookingCreditAmount(openTierLevel) > 0);

                if (openClassHasPrice && DateUtils.isAfterDay(firstOpenClass.getEndTime(), firstGreenClass.getEndTime(), true)) {
                    nextTierBadge.bindClassPrice(firstOpenClass, openTierLevel);
                    subprice = getTimeRangeLabel(firstOpenClass)[0].toString();
                }
            }
            // A running class: the price line shows its end time, in the warning color when it
            // ends within 75 minutes.
            labelData = getEndTimeLabel(firstGreenClass, true);
            priceText.setText((String)labelData[0]);
            priceColor = (int)labelData[1];

            tierBanner.bind(firstGreenClass, null, getUserSession().getClassTierLevel(firstGreenClass));
        } else if (firstOpenClass != null) {
            displayClass = firstOpenClass;
            labelData = getStartTimeLabel(firstOpenClass, true);
            priceText.setText((String)labelData[0]);
            priceColor = (int)labelData[1];

            tierBanner.bind(firstOpenClass, null, getUserSession().getClassTierLevel(firstOpenClass));
        } else {
            // Nothing accessible now or later: the banner falls back to the first listed class, or
            // hides when the list is empty, and the price line says there are no openings.
            displayClass = null;
            int studioTierLevel = studio.getTierLevel();

            if (openingClasses != null && !openingClasses.isEmpty()) {
                StudioClass anyDisplayClass = openingClasses.get(0);
                tierBanner.bind(anyDisplayClass, null, getUserSession().getClassTierLevel(anyDisplayClass));
            } else {
                tierBanner.hide();
            }

            priceText.setText(R.string.studio_price_no_openings);
            priceColor = R.color.color_text_bright;
        }
        StudioClass greenClassLabeled = null;
        boolean displayClassHasPrice = false;
        boolean bookButtonTitleHidden = false;
        if (displayClass != null) {
            int classTierId = getUserSession().getClassTierLevel(displayClass);
            // Whether the featured class has a price, also counting a preview credit amount when
            // the user has credits; only then is its tier badge bound.
            displayClassHasPrice = displayClass.hasPriceInfoOrBookingCreditsPrice(false) || (
                    getUserSession().hasCredits() && displayClass.getPreviewBookingCreditAmount(classTierId) > 0);

            if (displayClassHasPrice) {
                tierBadge.bindClassPrice(displayClass, classTierId);
                // Only a priced class that starts today is eligible for the book button below.
                if (DateHelper.isToday(displayClass.getStartTime())) {
                    greenClassLabeled = displayClass;
                }
                // Upsell hint: when no subprice exists yet and the class's booking limit is not
                // reached, names the lowest tier above the user's class tier at which the dynamic
                // price is 0. Example: class tier 0 with getDynamicPrice(1) == 0 names level 1.
                // Setting bookButtonTitleHidden stops the short tier hint from being appended
                // again further down.
                if (TextUtils.isEmpty(subprice) && !displayClass.isBookingLimitReached()) {
                    if (classTierId < 1 && displayClass.getDynamicPrice(1) == 0) {
                        subprice = getString(R.string.studio_subprice_textfmt, Tier.minLevelNames(getContext(), 1));
                        bookButtonTitleHidden = true;
                    } else if (classTierId < 2 && displayClass.getDynamicPrice(2) == 0) {
                        subprice = getString(R.string.studio_subprice_textfmt, Tier.minLevelNames(getContext(), 2));
                        bookButtonTitleHidden = true;
                    } else if (classTierId < 3 && displayClass.getDynamicPrice(4) == 0) {
                        subprice = getString(R.string.studio_subprice_textfmt, Tier.minLevelNames(getContext(), 3));
                        bookButtonTitleHidden = true;
                    }
                }
            }
        }
        // The selection is taken from displayClass after the reload checks below compare the
        // previous selection against it.
        priceText.setTextColor(getResources().getColor(priceColor));

        // When the featured class disappears, changes id or version, or the old one is no longer
        // valid, StudioListFragment is flagged to reload.
        if (displayClass == null && selectedClass != null) {
            StudioListFragment.markReloadPending();
            selectedClass = null;
        } else if (displayClass != null && selectedClass != null) {
            if (!selectedClass.isValid() || selectedClass.getId() != displayClass.getId() || selectedClassVersion != displayClass.getVersion()) {
                StudioListFragment.markReloadPending();
            }
        }
        selectedClass = displayClass;
        // 0 is stored when nothing is featured.
        selectedClassVersion = displayClass == null ? 0 : displayClass.getVersion();

        // Fallback chain for the upsell class: red falls back to purple, and yellow falls back to
        // that result when it is missing or when hideInfo is set.
        if (firstRedClass == null) firstRedClass = firstPurpleClass;
        if (hideInfo || firstYellowClass == null) firstYellowClass = firstRedClass;

        // The tier the user must reach for the upsell; 2 when no candidate class exists.
        int higherTier = firstYellowClass == null ? 2 : firstYellowClass.getTierLevel();

        // Both notices start hidden on each pass; only the booking branches below show them again.
        limitNoticeText.setVisibility(View.GONE);
        vouchersText.setVisibility(View.GONE);

        // A checked-in booking shows the QR button; otherwise a priced featured class starting
        // today shows a booking or check-in button, and anything else hides the button, possibly
        // with a waiting spinner.
        Booking studioBooking = getCreditsStore().getCheckedInBooking(studioId);
        boolean refreshing = false;
        boolean waitingForLimit = false;
        if (studioBooking == null) {
            bookButton.setTag(R.id.showCheckInAttr, null);
            // greenClassLabeled is set only for a priced class starting today; a non-positive
            // price at the user's level hides the button.
            if (greenClassLabeled != null) {
                double amount = greenClassLabeled.getPrice(userTierLevel);
                if (amount > 0) {
                    Booking classBooking = getCreditsStore().getBookingForClass(displayClass.getId());
                    if (classBooking == null) {
                        // Trial admissions may only book with a membership, so the button leads to
                        // memberships through bookWithMembershipAttr. It hides when the user
                        // already has a booking at this studio, and shows a spinner until
                        // bookingLimit arrives.
                        if (getUserSession().isCurrentAdmissionTrial()) {
                            bookButton.setText(R.string.studio_book_button_title_memberships_only);
                            bookButton.setTag(R.id.bookWithMembershipAttr, true);

                            if (getCreditsStore().hasBookingAtStudio(studioId)) {
                                bookButton.setVisibility(View.GONE);
                            } else if (bookingLimit == null) {
                                bookButton.setVisibility(View.VISIBLE);
                                waitingForLimit = true;
                            } else {
                                String categoryLabel = UiUtils.getCategoryLabel(getContext(), studio.getTierLevel());

                                // The notice depends on class tier and studio: above
                                // MAX_BOOKING_LIMIT_TIER the class is excluded, blocked vouchers
                                // mean memberships only, and otherwise the credit allowance from
                                // bookingLimit.getTotal is shown.
                                if (displayClass.getTierLevel() > TierConstants.MAX_BOOKING_LIMIT_TIER) {
                                    vouchersText.setText(String.format("%s %s",
                                            getString(R.string.booking_limits_purple_not_allowed, categoryLabel),
                                            getString(R.string.booking_limits_credits_disabled, categoryLabel, bookingLimit.getTotal())));
                                    vouchersText.setVisibility(View.VISIBLE);
                                } else if (studio.areBookingVouchersBlocked()) {
                                    vouchersText.setText(R.string.booking_limits_memberships_only);
                                    vouchersText.setVisibility(View.VISIBLE);
                                } else {
                                    vouchersText.setFormattedText(R.string.booking_limits_credits_fmt_memberships_only, categoryLabel, bookingLimit.getTotal());
                                    vouchersText.setVisibility(View.VISIBLE);
                                }

                                bookButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // onClick reads this tag as a long class id and opens the confirmation
                            // dialog.
                            bookButton.setTag(R.id.bookClassIdAttr, displayClass.getId());

                            String credits = UiUtils.formatBookingCredit(getContext(),
                                    greenClassLabeled.getBookingCreditAmount(), amount, greenClassLabeled.getCurrency());
                            bookButton.setFormattedText(R.string.studio_book_credits_button_fmt, credits);
                            // The limit notice appears only when this class's booking limit is
                            // reached; the button stays visible either way.
                            limitNoticeText.setVisibility(
                                    displayClass.isBookingLimitReached() ? View.VISIBLE : View.GONE);
                            bookButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The user already holds a booking for this class, so the button offers
                        // check-in.
                        bookButton.setText(R.string.studio_book_checkin_button);
                        classBooking.getMessage();
                        bookButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    bookButton.setVisibility(View.GONE);
                }
            } else {
                // No bookable class today: the button hides, but a spinner is requested when the
                // relevant class (the running one, or else the upsell class if the user is below
                // its tier) lacks user info yet has a positive dynamic price for the user's tier
                // id.
                bookButton.setVisibility(View.GONE);
                if (firstGreenClass == null ? (userTierLevel < higherTier && (firstYellowClass != null && !firstYellowClass.hasUserInfo()) && firstYellowClass.getDynamicPrice(userTierId) > 0) :
                        (!firstGreenClass.hasUserInfo() && firstGreenClass.getDynamicPrice(userTierId) > 0)) {
                    refreshing = true;
                }
            }
        } else {
            // onClick checks this booking-id tag before the other tags.
            bookButton.setTag(R.id.showCheckInAttr, studioBooking.getId());
            bookButton.setText(R.string.studio_book_show_qr_button);
            bookButton.setVisibility(View.VISIBLE);
            studioBooking.getMessage();
        }

        // Waiting states make the button visible, empty and disabled with a delayed spinner;
        // refreshing is ignored once a class-store update has set bookingEnabledOverride.
        if (waitingForLimit || (refreshing && !bookingEnabledOverride)) {
            bookButton.setVisibility(View.VISIBLE);
            bookButton.setText("");
            bookButton.setEnabled(false);
            bookButtonSpinner.startDelayed();
        } else {
            bookButton.setEnabled(true);
            bookButtonSpinner.stop();
        }

        // Must run after every visibility change above, since the container copies the button's
        // final state.
        bookButtonContainer.setVisibility(bookButton.getVisibility());

        // Mind the precedence: && binds tighter than ||, so this reads userTierLevel < higherTier
        // && (no running green class || (yellow candidate && (featured class priced || yellow ends
        // after green))). With no yellow candidate the block changes nothing.
        if (userTierLevel < higherTier && (firstGreenClass == null || firstYellowClass != null && (displayClassHasPrice || DateUtils.isAfterDay(firstYellowClass.getEndTime(), firstGreenClass.getEndTime(), true)))) {
            String userRequiredTierText = "";
            Object[] endingPriceData = null;
            boolean tierSubprice = false;
            if (firstYellowClass != null) {
                endingPriceData = getEndTimeLabel(firstYellowClass, false);
                // tierSubprice marks an unpriced upsell class ending at the same time as a priced
                // featured or upcoming class; then only the short tier name is added, not its end
                // time.
                tierSubprice = (displayClassHasPrice && !firstYellowClass.hasPriceInfo() && displayClass.getEndTime().equals(firstYellowClass.getEndTime()))
                        || (openClassHasPrice && !firstYellowClass.hasPriceInfo() && firstOpenClass.getEndTime().equals(firstYellowClass.getEndTime()));
            }
            // The upsell replaces the price line and banner with the required tier; subprice parts
            // are joined by the same padded bar as the class summary.
            if (endingPriceData != null) {
                tierBanner.bind(firstYellowClass, null, userTierLevel);

                int tierLevel = firstYellowClass.getTierLevel();
                userRequiredTierText = Tier.minLevelNames(getContext(), tierLevel);
                priceText.setFormattedText(R.string.studio_text_class_with_tier, userRequiredTierText);
                if (tierSubprice) {
                    if (!bookButtonTitleHidden) {
                        subprice += (subprice.isEmpty() ? "" : "\u2004|\u2004") + getString(R.string.studio_subprice_textfmt, userRequiredTierText);
                    }
                } else {
                    subprice += (subprice.isEmpty() ? "" : "\u2004|\u2004") +
                            getString(R.string.studio_subprice_fmt, endingPriceData[0], userRequiredTierText);
                }
            }
        }

        // The detail line hides whenever no subprice part was produced.
        if (TextUtils.isEmpty(subprice)) {
            detailText.setVisibility(View.GONE);
        } else {
            detailText.setText(subprice);
            detailText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expands or collapses the opening-hours panel and is ignored while an animation runs.
     * expanded flips at once, so the arrow shows the target state.
     */
    private void toggleOpeningHours() {
        if (animating) return;

        final View view = openingHoursView;
        final boolean relevantStep = !expanded;

        animating = true;
        expanded = relevantStep;
        expandArrow.setImageResource(relevantStep ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);

        if (relevantStep) {
            // Measuring with UNSPECIFIED gives the panel's full natural height before its height
            // is forced to 0 and it is made visible, so the animation can grow it from 0.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.getLayoutParams().height = 0;
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

            view.setVisibility(View.VISIBLE);

            // Scrolls to the bottom of the photo pager after 300 ms, only when the view is above
            // that point; when already scrolled past it, nothing scrolls.
            int anchorY = photoPager.getTop() + photoPager.getHeight();
            if (anchorY > scrollView.getScrollY()) {
                ObjectAnimator scrollAnimation = ObjectAnimator.ofInt(scrollView, "scrollY", anchorY);
                scrollAnimation.setInterpolator(new DecelerateInterpolator(2.5f));
                scrollAnimation.setDuration(750);
                scrollAnimation.setStartDelay(300);
                scrollAnimation.start();
            }
        }

        // When collapsing, this is the height from the last measure pass, which the shrinking
        // frames count down from.
        final int barHeight = view.getMeasuredHeight();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(250);
        valueAnimator.setStartDelay(100);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Each frame calls animateStep with the direction and height fixed at the start.
        valueAnimator.addUpdateListener(valueAnimator1 -> animateStep(relevantStep, view, barHeight, valueAnimator1));
        valueAnimator.start();
    }

    /**
     * Looks the studio up in the class store by the argument id; a null result makes onViewCreated
     * finish the activity.
     */
    public Studio getStudio() {
        return getClassStore().findStudio(getStudioId());
    }

    public String getStudioId() {
        return getArgsBundle().getString("studio_id");
    }


    /**
     * Applies a delivered booking limit only when it is for the shown studio, then reruns
     * updateOpenings without forcing. Relies on studio being set, as it is once onViewCreated
     * succeeds.
     */
    public void onBookingLimitLoaded(String studioId, UserBookingLimit bookingLimit) {
        if (studioId.equals(studio.getId())) {
            this.bookingLimit = bookingLimit;
            updateOpenings(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result carrying an "index" extra selects that photo; -1 is the default when the extra
        // is absent.
        if (data != null) {
            int index = data.getIntExtra("index", -1);
            if (index != -1) {
                photoPager.setCurrentItem(index);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id; ids not listed go to the base class.
        switch (v.getId()) {
            case R.id.openingHoursCard:
                toggleOpeningHours();
                break;
            case R.id.btnClassesTab:
                ((StudioActivity)getActivity()).selectClassesTab();
                break;
            // Guests get a sign-up prompt. Otherwise the tags set by updateOpenings choose the
            // action in this order: check-in booking id, class id, membership flag, then check-in
            // as the default.
            case R.id.btnBook: {
                if (BruceApplication.guestMode) {
                    AlertDialogBuilder.showSignUpPrompt(getHostActivity());
                    return;
                }
                Object bookIdTag = v.getTag(R.id.showCheckInAttr);
                if (bookIdTag != null) {
                    Intent intent = new Intent(getContext(), CheckInActivity.class);
                    long bookingId = (long) bookIdTag;
                    intent.putExtra("booking_id", bookingId);
                    startActivity(intent);
                } else {
                    Object classIdTag = v.getTag(R.id.bookClassIdAttr);
                    if (classIdTag != null) {
                        long classId = (long) classIdTag;
                        // If the class has meanwhile been booked, the user goes to check-in
                        // instead of booking again.
                        if (getCreditsStore().getBookingForClass(classId) == null) {
                            // This local shadows the selectedClass field, which is left unchanged
                            // here.
                            StudioClass selectedClass = getCreditsStore().getStudioClassById(classId);
                            double classPrice = selectedClass.getPrice(getUserSession().getClassTierLevel(selectedClass));
                            // A non-positive price at the session's tier for this class means it
                            // cannot be booked, so the unavailable dialog is shown.
                            if (classPrice > 0) {
                                String priceLabel = UiUtils.getPriceText(getContext(), selectedClass);
                                int creditAmount = selectedClass.getBookingCreditAmount();
                                // When the class also costs booking credits, the label becomes the
                                // pluralised credit amount plus the price.
                                if (creditAmount > 0) {
                                    priceLabel = String.format("%s + %s", getHostActivity().getPluralString(R.plurals.booking_credit_amount, creditAmount), priceLabel);
                                }

                                String dateLabel = DateFormatter.formatWeekdayDateTime(selectedClass.getStartTime(), selectedClass.getTimeZone());
                                String timeLabel = DateFormatter.formatTime(selectedClass.getEndTime(), selectedClass.getTimeZone());

                                // Message lines: studio name, start date-time to end time, and
                                // price; UiUtils.colorLastLine colors the last line.
                                String message = getString(
                                        R.string.booking_dialog_message_fmt,
                                        studio.getName(), String.format("%s - %s", dateLabel, timeLabel), priceLabel);

                                new AlertDialogBuilder(getContext())
                                        .setTitle(R.string.booking_dialog_title)
                                        .setMessage(UiUtils.colorLastLine(getContext(), message))
                                        .setPositiveButton(R.string.booking_dialog_confirm_btn, (dialogInterface, i) -> onBookConfirmed(selectedClass, dialogInterface, i))
                                        .setNegativeButton(R.string.booking_dialog_close_btn, null)
                                        .show();
                            } else {
                                AlertDialogBuilder.showBookingUnavailable(requireContext());
                            }
                        } else {
                            openActivity(CheckInActivity.class);
                        }
                    } else if (v.getTag(R.id.bookWithMembershipAttr) != null) {
                        // Opens memberships for the tier id of the studio's level.
                        Intent intent = new Intent(getContext(), MembershipsActivity.class);
                        intent.putExtra("tier_id", Tier.idForLevel(studio.getTierLevel()));
                        startActivity(intent);
                    } else {
                        openActivity(CheckInActivity.class);
                    }
                }
                break;
            }
            // Guests get the sign-up prompt here too; others open the sign-up-only flow for this
            // studio.
            case R.id.btnParakey: {
                if (BruceApplication.guestMode) {
                    AlertDialogBuilder.showSignUpPrompt(getHostActivity());
                } else {
                    Intent intent = new Intent(getContext(), ParakeyActivity.class);
                    intent.putExtra("studio_id", getStudioId());
                    intent.putExtra("parakey_sign_up_only", true);
                    startActivity(intent);
                }
                break;
            }
            // Opens the booking vouchers info document; clicks arrive only when onViewCreated
            // showed the voucher info container.
            case R.id.vouchersInfoText:
                Intent intent = new Intent(getContext(), DocumentActivity.class);
                intent.putExtra("title", getString(R.string.booking_vouchers_info_title));
                intent.putExtra("type", "document_text_booking_vouchers_info");
                startActivity(intent);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_studio_detail, container, false);
    }

    @Override
    public void onDestroyView() {
        // Pairs with addListener in onViewCreated so store updates stop reaching a destroyed view.
        getCreditsStore().removeListener(bookingListener);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Trial users register for booking limit updates; the non-forced update then keeps parts
        // already built.
        if (getUserSession().isCurrentAdmissionTrial())
            UserBookingLimitView.setListener(this);
        updateContent(false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ScrollParallax.OffsetListener scrollListener = null;

        UiUtils.applyBottomPadding(view.findViewById(R.id.contentContainer));

        // A studio missing from the store finishes the activity before the view fields are set,
        // which the update methods' null checks rely on.
        studio = getStudio();
        if (studio == null) {
            getActivity().finish();
            return;
        }

        scrollView = view.findViewById(R.id.scrollview);

        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh is enabled only for admins.
        if (getUserSession().isAdmin()) {
            refreshLayout.setEnabled(true);
            UiUtils.styleSwipeRefresh(scrollView, refreshLayout);
            refreshLayout.setOnRefreshListener(this::reloadStudio);
        } else {
            refreshLayout.setEnabled(false);
        }

        photoPager = view.findViewById(R.id.photoPager);
        photoPager.setUseBottomMargin(false);
        photoPager.setPhotos(studio.getPhotoIds());

        tierBanner = view.findViewById(R.id.tierBannerContainer);

        bookButtonContainer = view.findViewById(R.id.btnBookContainer);
        bookButtonSpinner = view.findViewById(R.id.btnBookSpinner);
        bookButton = view.findViewById(R.id.btnBook);
        bookButton.setOnClickListener(this);

        limitNoticeText = view.findViewById(R.id.limitNotice);

        TextView nameText = view.findViewById(R.id.studioNameText);
        nameText.setText(studio.getName());

        TierBadge studioBadge = view.findViewById(R.id.tierBadge);
        studioBadge.setGoneWhenNotVisible(true);
        studioBadge.bindStudio(studio);

        TextView vicinityText = view.findViewById(R.id.vicinityText);
        // Two-stage format: with a rating, the first format yields e.g. "4.5", a padded bar, "%s",
        // a padded bar, "%s" (%% becomes %), and the second format fills vicinity and categories.
        // Locale.US keeps the decimal point a dot. Without a rating the compound drawables are
        // cleared.
        String vicinityLabel = "%s\u2004|\u2004%s";
        if (studio.hasAverageRating()) {
            vicinityLabel = String.format(Locale.US, "%.1f%s%%s%s%%s", studio.getAverageRating(), "\u2004|\u2004", "\u2004|\u2004");
        } else {
            vicinityText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
        vicinityText.setText(String.format(vicinityLabel, studio.getVicinity(), UiUtils.getStudioCategoriesText(getContext(), studio)));

        AlertsView alertsView = view.findViewById(R.id.alertsView);
        alertsView.setAlerts(studio.getAlertMessages(), studio.getTimeZone());

        MarkdownTextView aboutText = view.findViewById(R.id.aboutText);
        aboutText.setupReadMore(view.findViewById(R.id.btnAboutMore), alertsView.getAlertsAsString(), null);
        aboutText.setMarkdown(UiUtils.padWithSpaces(studio.getDescription()));

        openingHoursCard = view.findViewById(R.id.openingHoursCard);
        priceText = openingHoursCard.findViewById(R.id.priceText);
        detailText = openingHoursCard.findViewById(R.id.priceDetailText);
        expandArrow = openingHoursCard.findViewById(R.id.expandArrow);

        tierBadge = view.findViewById(R.id.systemBadge);
        tierBadge.setGoneWhenNotVisible(true);
        nextTierBadge = view.findViewById(R.id.systemBadgeNext);
        nextTierBadge.setGoneWhenNotVisible(true);

        classesText = view.findViewById(R.id.classes_header_label);

        // True when openings or classes exist; when neither does and there is an address, the
        // explicit load-map button is shown.
        boolean nonClassContentAvailable = false;

        if (studio.hasOpenings()) {
            openingHoursCard.setOnClickListener(this);
            nonClassContentAvailable = true;
        } else {
            openingHoursCard.setVisibility(View.GONE);
            view.findViewById(R.id.openingsSectionLabel).setVisibility(View.GONE);
        }

        View classesCard = view.findViewById(R.id.btnClassesTab);
        if (studio.hasClasses()) {
            classesCard.setOnClickListener(this);
            nonClassContentAvailable = true;
        } else {
            classesCard.setVisibility(View.GONE);
            view.findViewById(R.id.openingsSectionLabel).setVisibility(View.GONE);

            getCreditsStore().setStudioHasClasses(getStudioId(), false);
        }

        openingHoursView = view.findViewById(R.id.openingHoursView);

        FacilitiesView facilitiesView = view.findViewById(R.id.facilitiesView);
        facilitiesView.setFacilities(studio.getFacilities());

        // Reset so the first updateOpenings pass always binds the week view.
        hasMultipleClasses = false;

        mapView = view.findViewById(R.id.mapView);
        // Without an address, map and facilities are hidden, and the classes header layout is
        // shown instead when classes exist.
        if (studio.hasAddress()) {
            if (!nonClassContentAvailable) {
                view.findViewById(R.id.loadMapButton).setVisibility(View.VISIBLE);
            }
            mapView.setup(studio);
        } else {
            mapView.setVisibility(View.GONE);
            view.findViewById(R.id.facilitiesView).setVisibility(View.GONE);
            if (studio.hasClasses()) {
                view.findViewById(R.id.classes_header_split_layout).setVisibility(View.VISIBLE);
            }
        }

        // From here on store updates trigger bookingListener's forced redraw until onDestroyView
        // removes it.
        getCreditsStore().addListener(bookingListener);

        // The pause alert is added before bindScrollListener, so it counts in the alert child
        // count passed there.
        if (studio.hasOpenings() && getUserSession().isPausePeriodActive()) {
            alertsView.addAlert(AlertMessage.pauseAlert(requireContext()));
        }

        // The map-loading scroll listener is attached only when there is an address; otherwise
        // null is passed.
        if (studio.hasAddress()) {
            scrollListener = this::scheduleScrollUpdate;
        }

        ScrollParallax.bindScrollListener(scrollView, photoPager.getPhotoContainer(), scrollListener,
                alertsView.getChildCount() == 0);

        if (studio.isParakeyEnabled()) {
            View parakeyButton = view.findViewById(R.id.btnParakey);
            parakeyButton.setVisibility(View.VISIBLE);
            parakeyButton.setOnClickListener(this);
        }

        if (studio.areBookingVouchersBlocked() && getUserSession().getBookingVoucher() != null) {
            view.findViewById(R.id.vouchersInfoContainer).setVisibility(View.VISIBLE);
            view.findViewById(R.id.vouchersInfoText).setOnClickListener(this);
        }

        // updateOpenings writes to this view; it is assigned here, before the first content update
        // in onResume.
        vouchersText = view.findViewById(R.id.vouchersText);
    }
}
