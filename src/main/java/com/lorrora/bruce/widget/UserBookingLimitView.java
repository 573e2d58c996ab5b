/*
 * Shows a user's booking usage as "used / total" or as an infinity sign, staying hidden until the
 * first limit arrives and then fading in. load records the studio and class, loadLimit fetches the
 * limit from the API, and setLimit renders it and passes it to the detail fragment registered
 * through the static setListener. Loading follows window focus. Gaining focus registers a class
 * repository listener and reloads. Losing focus or detaching cancels the request and unregisters.
 * Any class update also triggers a reload. Tapping the text opens a dialog with the last loaded
 * limit.
 */
package com.lorrora.bruce.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.api.ErrorAwareSubscriber;
import app.base.AppFragment;
import app.booking.sync.ClassRepository;
import app.booking.sync.StudioRepository;
import app.booking.sync.UserSession;
import app.fragment.dialog.BookingLimitDialogFragment;
import app.fragments.ClassDetailFragment;
import app.fragments.StudioDetailFragment;
import app.format.DateFormatter;
import app.util.RxTransformers;
import app.util.UiUtils;

import v4.ApiClient;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.api.model.StudioClass;
import com.lorrora.bruce.api.model.UserBookingLimit;
import com.lorrora.bruce.api.model.response.BaseResponse;

import java.lang.ref.WeakReference;

import rx.Subscription;

import app.tier.TierConstants;

public class UserBookingLimitView extends FrameLayout implements View.OnClickListener {

    /**
     * Shared by every instance and held weakly, so a view does not keep the fragment alive.
     * setListener must run before any limit arrives, because setLimit reads this reference without
     * a null check.
     */
    private static WeakReference<AppFragment> sListener;

    private BetterTextView limitText;
    /**
     * The last loaded limit, which is handed to the dialog on click.
     */
    private UserBookingLimit mLimit;
    private Subscription subscription;
    private String studioId;
    /**
     * Null when the view shows a studio-wide or simultaneous limit rather than one for a single
     * class.
     */
    private Long classId;

    private final ClassRepository.ClassRepositoryListener classRepositoryListener = new ClassRepository.NoOpClassRepositoryListener() {
        @Override
        public void onClassesUpdated() {
            loadLimit();
        }
    };

    public UserBookingLimitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserBookingLimitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (!isInEditMode()) {
            // Starts hidden at runtime so that setLimit can detect the first load and fade in; the
            // layout editor still shows the view.
            setVisibility(GONE);
        }
    }

    public static int computeDisplayTotal(Context context, UserBookingLimit limit,
                                          String studioId, Long classId) {
        // For a user on a trial admission, a studio above the trial tier gets a total of 0 unless
        // the given class exists and is at or below the trial tier; e.g. with a null classId the
        // total becomes 0.
        int total = limit.getDisplayTotal();

        if (UserSession.getInstance(context).isCurrentAdmissionTrial()) {
            Studio studio = StudioRepository.getInstance(context).findStudio(studioId);
            if (studio != null && studio.getTierLevel() > TierConstants.trialTierLevel) {
                boolean valid = false;
                if (classId != null) {
                    StudioClass studioClass = ClassRepository.getInstance(context).getStudioClassById(classId);
                    valid = (studioClass != null) && (studioClass.getTierLevel() <= TierConstants.trialTierLevel);
                }
                if (!valid) {
                    total = 0;
                }
            }
        }

        return total;
    }

    public static CharSequence formatLimit(Context context, int limit) {
        return formatLimitWithFont(context, limit, R.font.drawline);
    }

    public static CharSequence formatLimitWithFont(Context context, int limit, int typeface) {
        // -1 stands for an unlimited number of bookings
        if (limit == -1) {
            SpannableString span = new SpannableString("∞");
            span.setSpan(new RelativeSizeSpan(1.75f), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new TypefaceSpan(context, typeface), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return span;
        } else {
            return Integer.toString(limit);
        }
    }

    private void loadLimit() {
        // Any earlier request is cancelled first, so an older response cannot overwrite a newer
        // one.
        RxTransformers.unsubscribeAll(subscription);

        long userId = UserSession.getInstance(getContext()).getUserId();

        Integer month = null;
        if (classId != null) {
            StudioClass sc = ClassRepository.getInstance(getContext()).getStudioClassById(classId);
            if (sc != null) {
                // The month the class starts, in the class's own time zone, is passed to the
                // studio request; it stays null when there is no class id or the class is not
                // found.
                month = DateFormatter.toCompactMonthInt(sc.getStartTime(), sc.getTimeZone());
            }
        }

        // With a studio id, the per-studio limit is fetched; without one, the user's simultaneous
        // booking limit is fetched.
        if (studioId != null) {
            subscription = ApiClient.getInstance(getContext())
                    .fetchBookingLimit(userId, studioId, month)
                    .compose(RxTransformers.<BaseResponse<UserBookingLimit>>retryDefault())
                    .subscribe(new ErrorAwareSubscriber<BaseResponse<UserBookingLimit>>() {
                        @Override
                        public void onNext(BaseResponse<UserBookingLimit> response) {
                            setLimit(response.data);
                        }
                    });
        } else {
            subscription = ApiClient.getInstance(getContext())
                    .fetchSimultaneousBookingLimit(userId)
                    .compose(RxTransformers.<UserBookingLimit>retryDefault())
                    .subscribe(new ErrorAwareSubscriber<UserBookingLimit>() {
                        @Override
                        public void onNext(UserBookingLimit limit) {
                            setLimit(limit);
                        }
                    });
        }
    }

    @SuppressLint("DefaultLocale")
    private void setLimit(UserBookingLimit limit) {
        mLimit = limit;

        // A null limit hides the view again.
        if (limit == null) {
            setVisibility(GONE);
        } else {
            int total = computeDisplayTotal(getContext(), limit, studioId, classId);

            // A total of -1 is drawn as the infinity sign in the thinner font.
            if (total == -1) {
                limitText.setText(formatLimitWithFont(getContext(), total, R.font.thinline));
            } else {
                // The used count is capped at the total, e.g. 5 used of 3 shows "3 / 3", and a
                // trial-zeroed total shows "0 / 0".
                int booked = Math.min(limit.getUsed(), total);
                limitText.setText(String.format("%d / %d", booked, total));
            }

            // Runs only on the first load, or the first load after being hidden: the view fades in
            // from transparent and the tap handler is enabled.
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
                setAlpha(0f);
                animate().alpha(1f).start();
                limitText.setOnClickListener(this);
            }

            AppFragment fragment = sListener.get();

            if (fragment != null) {
                // Only these two fragment types are notified; any other registered fragment gets
                // nothing.
                if (fragment instanceof StudioDetailFragment) {
                    ((StudioDetailFragment) fragment).onBookingLimitLoaded(studioId, limit);
                } else if (fragment instanceof ClassDetailFragment) {
                    ((ClassDetailFragment) fragment).setBookingLimit(classId, limit);
                }
            }
        }
    }

    public static void setListener(AppFragment fragment) {
        sListener = new WeakReference<>(fragment);
    }

    public void refresh() {
        loadLimit();
    }

    public void load(String studioId, Long classId) {
        this.studioId = studioId;
        this.classId = classId;
        loadLimit();
    }

    /*
     * Callbacks
     */

    @Override
    public void onClick(View view) {
        BookingLimitDialogFragment.Companion.showBookingLimit(getContext(), mLimit, studioId, classId);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        limitText = findViewById(R.id.usage_limit_text);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Regaining focus reloads, so the count is fetched fresh each time the window comes back.
        if (hasWindowFocus) {
            ClassRepository.getInstance(getContext()).addListener(classRepositoryListener);
            loadLimit();
        } else {
            RxTransformers.unsubscribeAll(subscription);
            ClassRepository.getInstance(getContext()).removeListener(classRepositoryListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Performs the same cleanup as on focus loss, for the case where the view is removed while
        // its window still has focus.
        RxTransformers.unsubscribeAll(subscription);
        ClassRepository.getInstance(getContext()).removeListener(classRepositoryListener);
        super.onDetachedFromWindow();
    }

    public void setActionButtonPadding(int buttonCount) {
        int buttonWidth = getResources().getDimensionPixelSize(R.dimen.DIMEN_48dp);
        // Right padding reserves one DIMEN_48dp width per action button, e.g. 2 buttons take two
        // widths; with no buttons, 10dp is used instead.
        int padding = buttonWidth * buttonCount;
        if (padding == 0) {
            padding = (int) UiUtils.dpToPx(getContext(), 10f);
        }
        setPadding(0, 0, padding, 0);
    }
}
