/*
 * Shows a cancelable dialog that explains a user's booking limit for a studio, and optionally for
 * one class. The companion packs the limit, studio id and class id into the fragment arguments,
 * and the private getters read them back. `show` binds the context, applies the theme, runs the
 * caller's block and only then displays the dialog. `onViewCreated` looks up the studio and class
 * from their repositories. It chooses texts by whether a studio was found, whether a trial total
 * exists and whether the user has access. Each text view whose value is null or blank is then
 * hidden.
 */
package app.fragment.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import app.booking.sync.ClassRepository
import app.booking.sync.StudioRepository
import app.booking.sync.UserSession
import app.format.DateFormatter
import app.navigation.ActivityRouter
import app.util.UiUtils
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.StudioClass
import com.lorrora.bruce.api.model.UserBookingLimit
import com.lorrora.bruce.widget.BetterTextView
import com.lorrora.bruce.widget.UserBookingLimitView

class BookingLimitDialogFragment : BaseDialogFragment() {

    /**
     * Reads from the arguments on every access, so it is null when there are no arguments or no
     * stored limit.
     */
    private val bookingLimit: UserBookingLimit?
        get() = arguments?.getParcelable("booking_limit")

    /**
     * Null only when the arguments themselves are missing, because `createInstance` always stores
     * a value and stores 0 for a null class id.
     */
    private val classId: Long?
        get() = arguments?.getLong("class_id")

    private val studioId: String?
        get() = arguments?.getString("studio_id")

    init {
        isCancelable = true
    }

    companion object {

        /**
         * `putLong` needs a non-null value, so a null class id is stored as 0L.
         */
        private fun createInstance(bookingLimit: UserBookingLimit, studioId: String?, classId: Long?): BookingLimitDialogFragment {
            var fragment = BookingLimitDialogFragment()
            var args = Bundle()
            args.putParcelable("booking_limit", bookingLimit)
            args.putString("studio_id", studioId)
            args.putLong("class_id", classId ?: 0L)
            fragment.arguments = args
            return fragment
        }

        fun showBookingLimit(context: Context, bookingLimit: UserBookingLimit, studioId: String?, classId: Long?) {
            // Uses the default theme and an empty configuration block.
            createInstance(bookingLimit, studioId, classId).show(context) { }
        }
    }

    private fun setTextOrHide(textView: BetterTextView, sequence: CharSequence?) {
        // Null, empty and whitespace-only text all hide the view with GONE, so it takes no layout
        // space; for example "  " is hidden.
        if (sequence == null || sequence.isBlank()) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            textView.text = sequence
        }
    }

    /**
     * The block runs after the context and theme are set and before `display`, so any changes it
     * makes are in place when the dialog appears.
     */
    fun show(ctx: Context, theme: Int? = null, block: BookingLimitDialogFragment.() -> Unit): BookingLimitDialogFragment {
        bindContext(ctx)
        setThemeOverride(theme)
        block()
        display()
        return this
    }

    @SuppressLint("StringFormatMatches")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading(false)
        var bookingLimitScope = view.findViewById<BetterTextView>(R.id.booking_limit_scope)
        var studioName = view.findViewById<BetterTextView>(R.id.studio_name)
        var bookingLimitTotalText = view.findViewById<BetterTextView>(R.id.booking_limit_total)
        var bookingLimitWarningText = view.findViewById<BetterTextView>(R.id.booking_limit_warning)
        var bookingLimitTrialText = view.findViewById<BetterTextView>(R.id.booking_limit_trial)
        var bookingLimitHelpText = view.findViewById<BetterTextView>(R.id.booking_limit_help)
        var orphan = StudioRepository.getInstance(view.context).findStudio(studioId)
        val classIdValue = classId
        var studioClass: StudioClass? = if (classIdValue != null) {
             ClassRepository.getInstance(view.context).getStudioClassById(classIdValue)
        } else {
            null
        }

        // Without a limit there is nothing to show. The allowing-state-loss variant does not throw
        // if the state has already been saved.
        if (bookingLimit == null) {
            dismissAllowingStateLoss()
        } else {
            // The property re-reads the arguments on each access, so it is copied into a local to
            // get a stable non-null value.
            val bookingLimit = bookingLimit!!
            // A computed total of -1 means unlimited, as the check near the end of this method
            // shows.
            val totalLimit = UserBookingLimitView.computeDisplayTotal(requireContext(), bookingLimit, studioId, classId)
            var scope: String? = null
            var nameValue: String? = null
            var limitValue: String? = null
            var warnValue: String? = null
            var helpValue: String = ""
            // No studio was found, so only the general credits scope is shown, with help text only
            // when the user's highest tier level is at least 1.
            if (orphan == null) {
                scope = view.context.getString(R.string.booking_credits)
                val category = UserSession.getInstance(view.context).maxTierLevel
                if (category >= 1) {
                    helpValue = view.context.getString(R.string.booking_limit_help_tier, UiUtils.getCategoryLabel(view.context, category), UserBookingLimitView.formatLimit(context, bookingLimit.total))
                } else {
                    helpValue = ""
                }
            } else {
                nameValue = orphan.name
                // A non-null trial total sends the studio case into the trial branch below.
                var hasUnlimitedTrial = bookingLimit.totalTrial != null
                val maxTier: Int = UserSession.getInstance(context).tierLevel
                if (!hasUnlimitedTrial) {
                    // With no class, access means the studio tier is at or below the user's tier;
                    // for example, studio tier 2 and user tier 3 gives access. With a class, the
                    // class's membership access is used, and the tier comparison applies only when
                    // its userInfo is null.
                    val hasAccess = if (studioClass == null) orphan.tierLevel <= maxTier else studioClass.userInfo?.hasMembershipAccess() ?: (studioClass.tierLevel <= maxTier)
                    if (hasAccess) {
                        // -1 marks an unlimited allowance.
                        if (bookingLimit.total == -1) {
                            limitValue = view.context.getString(R.string.booking_limits_unlimited)
                            warnValue = view.context.getString(R.string.booking_limits_unlimited_warn, orphan.name)
                        } else {
                            // The plural form is chosen by `remaining`, which is also the first
                            // format argument; the second is the long month name parsed from
                            // `bookingLimit.month`.
                            limitValue = ActivityRouter.formatQuantity(view.context, R.plurals.activity_booking_limit_remaining, bookingLimit.remaining, bookingLimit.remaining, DateFormatter.formatMonthLong(DateFormatter.parseCompactDate(bookingLimit.month, null), null))
                            warnValue = view.context.getString(R.string.booking_limits_resets_warn, DateFormatter.formatDateLong(bookingLimit.resetsAt, null))
                        }
                    } else if (studioClass == null) {
                        var scopeName = UiUtils.getCategoryLabel(context, orphan.tierLevel)
                        helpValue = view.context.getString(R.string.booking_limit_help_category, scopeName, scopeName, UserBookingLimitView.formatLimit(context, bookingLimit.total))
                    } else {
                        var scopeName = UiUtils.getCategoryLabel(context, studioClass.tierLevel)
                        helpValue = view.context.getString(R.string.booking_limit_help_category_class, scopeName, scopeName, UserBookingLimitView.formatLimit(context, bookingLimit.total))
                    }
                } else {
                    // Trial access uses `hasAnyAccess` rather than membership access.
                    val hasAccess = if (studioClass == null) orphan.tierLevel <= maxTier else studioClass.userInfo?.hasAnyAccess() ?: (studioClass.tierLevel <= maxTier)
                    if (hasAccess) {
                        // A computed total of 0 forces the count to 0; for example,
                        // `remainingTrial` 3 with total 0 shows 0.
                        var remaining = if (totalLimit ==0) 0 else bookingLimit.remainingTrial
                        limitValue = ActivityRouter.formatQuantity(view.context, R.plurals.activity_booking_limit_remaining_trial, remaining, remaining)
                        helpValue = view.context.getString(R.string.booking_limit_help_out_category_trial, UiUtils.getCategoryLabel(context, orphan.tierLevel), UserBookingLimitView.formatLimit(context, bookingLimit.total))
                    } else {
                        if (studioClass == null) {
                            limitValue = view.context.getString(R.string.booking_limit_trial_out_category, UiUtils.getCategoryLabel(context, orphan.tierLevel))
                        } else {
                            limitValue = view.context.getString(R.string.booking_limit_trial_out_category_class, UiUtils.getCategoryLabel(context, studioClass.tierLevel))
                        }
                        helpValue = view.context.getString(R.string.booking_limit_help_out_category_trial, UiUtils.getCategoryLabel(context, orphan.tierLevel), UserBookingLimitView.formatLimit(context, bookingLimit.total))
                    }
                }
                // The note is appended with an asterisk: help "A" with note "B" becomes "A\n\n*B",
                // and a limit line gets a trailing "*" pointing to it.
                if (!TextUtils.isEmpty(bookingLimit.note)) {
                    helpValue = if (helpValue.isBlank()) "*" + bookingLimit.note else helpValue + "\n\n*" + bookingLimit.note
                    if (limitValue != null) {
                        limitValue = limitValue + "*"
                    }
                }
            }

            // The scope is set only when no studio was found, and the name only when one was, so
            // exactly one of these two views shows.
            setTextOrHide(bookingLimitScope, scope)
            setTextOrHide(studioName, nameValue)
            setTextOrHide(bookingLimitWarningText, limitValue)
            setTextOrHide(bookingLimitTrialText, warnValue)
            setTextOrHide(bookingLimitHelpText, helpValue)

            // An unlimited total shows the formatted label. Otherwise "used / total" is shown with
            // used capped at the total; for example, used 7 and total 5 gives "5 / 5".
            if (totalLimit == -1) {
                setTextOrHide(bookingLimitTotalText, UserBookingLimitView.formatLimit(context, totalLimit))
            } else {
                var progressValue = String.format("%d / %d", Math.min(bookingLimit.used, totalLimit), totalLimit)
                setTextOrHide(bookingLimitTotalText, progressValue)
            }
        }
    }

    /**
     * Inflated without a parent.
     */
    override fun createContentView(): View {
        return LayoutInflater.from(activity).inflate(R.layout.dialog_fragment_booking_limit, null)
    }


}
