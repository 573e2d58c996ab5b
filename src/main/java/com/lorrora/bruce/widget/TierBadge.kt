/*
 * Shows a small badge for a class, studio or subscription: either a tier label or a price or
 * booking-credit amount. The public bind and show methods map their input to an internal style
 * code. They pass it through showText or showPrice into applyStyle, which sets the background
 * drawable, text colour and text and makes the view visible. The last applied style code is kept
 * in badgeType, and a tap on the badge uses it to pick an upgrade dialog or the booking-credits
 * screen. hide() resets that code so a hidden badge ignores taps.
 */
package com.lorrora.bruce.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.lorrora.bruce.BruceApplication
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.Studio
import com.lorrora.bruce.api.model.StudioClass
import com.lorrora.bruce.api.model.SubscriptionChange
import com.lorrora.bruce.app.BookingCreditsInfoActivity
import app.extensions.choose
import app.extensions.getStringFrom
import logging.Logger
import app.booking.sync.BookingDataStore
import app.booking.sync.UserSession
import app.util.UiUtils

class TierBadge(context: Context, attrs: AttributeSet) : BetterTextView(context, attrs), View.OnClickListener {

    /**
     * True only for VISIBLE, so both INVISIBLE and GONE count as not visible.
     */
    val visible: Boolean
        get() = visibility == View.VISIBLE

    /**
     * Style code of the last applyStyle call, or 0 after hide(); onClick dispatches on it.
     */
    private var badgeType: Int = 0

    /**
     * Cached drawable and colour from the last applyStyle call, 0 until the first one, so
     * unchanged resources are not reloaded.
     */
    @DrawableRes
    private var backgroundRes: Int = 0

    @ColorRes
    private var textColorRes: Int = 0

    /**
     * Chooses whether hide() releases the badge's layout space (GONE) or keeps it (INVISIBLE).
     */
    var goneWhenNotVisible: Boolean = false

    var abbreviate: Boolean = false

    init {
        // Gives the layout editor preview a sample label in the style of code 4.
        if (isInEditMode) {
            showText(R.string.tier_badge_preview, 4)
        }

        // The badge is its own click listener, so taps always reach onClick, which ignores style
        // codes it has no case for.
        setOnClickListener(this)
    }

    private var text = ""

    private var textSize: Float = 10f

    private var displayMode = 1

    /**
     * Maps a style code to a background drawable and text colour, then applies only the values
     * that differ from the cached ones. Each code from 1 to 8 has a drawable, and some codes also
     * override the default white text.
     */
    private fun applyStyle(text: String, badgeType: Int) {
        this.badgeType = badgeType

        @DrawableRes val backgroundRes: Int
        @ColorRes var textColorRes: Int = R.color.white

        when (badgeType) {
            1 -> {
                backgroundRes = R.drawable.badge_tier_two
            }
            2 -> {
                backgroundRes = R.drawable.badge_open_booking
            }
            3 -> {
                backgroundRes = R.drawable.badge_price
                textColorRes = R.color.tier_price
            }
            4 -> {
                backgroundRes = R.drawable.badge_tier_three
            }
            // Codes 5 and 6 look the same, but only code 5 opens an upgrade dialog when tapped.
            5, 6 -> {
                backgroundRes = R.drawable.badge_tier_one
                textColorRes = R.color.tier_one_text
            }
            7 -> {
                backgroundRes = R.drawable.badge_trial
                textColorRes = R.color.tier_bruce_purple
            }
            8 -> {
                backgroundRes = R.drawable.badge_booking_credits
                textColorRes = R.color.tier_booking_credits
            }
            else -> {
                // Unknown codes, including 0, remove the background and keep white text.
                backgroundRes = 0
            }
        }

        if (textColorRes != this.textColorRes) {
            setTextResColor(textColorRes)
            this.textColorRes = textColorRes
        }

        if (backgroundRes != this.backgroundRes) {
            // A resource of 0 means no drawable, so the background is cleared instead of loaded.
            background = if (backgroundRes == 0) {
                null
            } else {
                ContextCompat.getDrawable(context, backgroundRes)
            }
            this.backgroundRes = backgroundRes
        }

        if (text != this.text) {
            setText(text)
        }

        // Every styling call ends visible, which undoes an earlier hide().
        visibility = View.VISIBLE
    }

    private fun showPrice(bookingCreditAmount: Int, priceAmount: Double, currency: String?) {
        // With neither a price nor credits, the class is shown as open booking (code 2) instead of
        // a formatted zero amount.
        if (priceAmount == 0.0 && bookingCreditAmount == 0) {
            showText(R.string.tier_price_open_booking, 2)
        } else {
            val priceDisplay = UiUtils.formatBookingCredit(
                context,
                bookingCreditAmount,
                priceAmount,
                currency
            )
            // The credits style (code 8) is used only when there is no cash price. For example, 2
            // credits with a price of 0.0 gives code 8, and a tap then opens the credits info
            // screen; any non-zero price gives code 3.
            applyStyle(priceDisplay, if (priceAmount == 0.0) 8 else 3)
        }
    }

    private fun showText(@StringRes stringRes: Int, badgeType: Int) {
        applyStyle(getStringFrom(stringRes), badgeType)
    }

    /**
     * Unlike bindTierBasic, this maps tier 3 to the tier-six label and tier 4 to tier three; any
     * other tier hides the badge.
     */
    fun bindTier(tier: Int, canSeeOnDemand: Boolean = true) {
        // The badge is shown first and hidden again unless canSeeOnDemand is set
        when (tier) {
            1 -> choose(canSeeOnDemand, showTierOne()) ?: hide()
            2 -> showTierTwo()
            3 -> choose(canSeeOnDemand, showTierSix()) ?: hide()
            4 -> showTierThree()
            else -> hide()
        }
    }

    /**
     * Maps tier 3 straight to tier three and has no case for 4, so tier 4 hides the badge here.
     */
    fun bindTierBasic(tier: Int, canSeeOnDemand: Boolean = true) {
        when (tier) {
            1 -> choose(canSeeOnDemand, showTierOne()) ?: hide()
            2 -> showTierTwo()
            3 -> showTierThree()
            else -> hide()
        }
    }

    override fun onClick(view: View?) {
        // Any failure, including an application context that is not a BruceApplication, is logged
        // and the tap is dropped.
        try {
            val activity =
                (context.applicationContext as BruceApplication).currentActivity()
            when (badgeType) {
                1 -> {
                    activity?.showUpgradeDialog(2)
                }
                8 -> {
                    // The credits screen opens only when the data store holds a credit booking
                    // method, whose id is passed as the extra.
                    val bookingMethod = BookingDataStore.getInstance(context)
                        .creditBookingMethod

                    if (bookingMethod != null) {
                        val intent = Intent(context, BookingCreditsInfoActivity::class.java)
                        intent.putExtra("booking_method_id", bookingMethod.id)
                        context.startActivity(intent)
                    }
                }
                4 -> {
                    activity?.showUpgradeDialog(3)
                }
                5 -> {
                    activity?.showUpgradeDialog(1)
                }
            }
        } catch (ex: Exception) {
            Logger.error("Failed to display info dialog", ex)
        }
    }

    fun hide() {
        // Hides with GONE when goneWhenNotVisible is set and with INVISIBLE otherwise.
        visibility = choose(goneWhenNotVisible, View.GONE) ?: View.INVISIBLE
        // Clearing the style code makes onClick a no-op while the badge is hidden.
        badgeType = 0
    }

    fun showTierOne() {
        showText(R.string.tier_one, 5)
    }

    fun showTierTwo() {
        showText(R.string.tier_two, 1)
    }

    fun showTierThree() {
        showText(R.string.tier_three, 4)
    }

    fun showTierSix() {
        showText(R.string.tier_six, 6)
    }

    /**
     * Tries to show the class price or credits for the given user tier. If tier is null, if the
     * class is not eligible, or if the amounts don't lead to a price badge, it falls back to the
     * class's own tier label.
     */
    fun bindClassPrice(cls: StudioClass, tier: Int?) {
        if (tier != null) {
            val isLocked = UserSession.getInstance(this.context).isClassLocked(cls)

            // Preview credits are considered only for classes locked to this user; unlocked
            // classes start at 0.
            var bookingCredits =
                if (isLocked) {
                    cls.getPreviewBookingCreditAmount(
                        UserSession.getInstance(this.context).getAdmissionTierFor(cls)
                    )
                } else {
                    0
                }

            // During a trial admission the badge is left exactly as it was, with no style change
            // and no hide.
            if (UserSession.getInstance(this.context).isCurrentAdmissionTrial()) {
                return
            }

            if ((cls.hasPriceInfoOrBookingCreditsPrice(true) || bookingCredits > 0) &&
                isEligible(cls, tier, isLocked)
            ) {
                val price = cls.getPrice(tier)
                val bookingCreditAmount = cls.bookingCreditAmount

                // A non-zero credit amount on the class replaces the locked-class preview amount.
                if (bookingCreditAmount != 0) {
                    bookingCredits = bookingCreditAmount
                }

                // With zero price and zero credits, only a free class gets the open-booking badge.
                // Otherwise control falls through to the tier label below.
                if (price == 0.0 && bookingCredits == 0) {
                    if (cls.isFree) {
                        showPrice(0, 0.0, null)
                        return
                    }
                } else if (price > 0.0 || bookingCredits > 0) {
                    showPrice(bookingCredits, price, cls.currency)
                    return
                }
            }
        }

        // Fallback by class tier. A free class without a known tier still gets the open-booking
        // badge, and anything else hides.
        when (cls.tierLevel) {
            1 -> showTierOne()
            2 -> showTierTwo()
            3 -> showTierThree()
            else -> if (cls.isFree) {
                showPrice(0, 0.0, null)
            } else {
                hide()
            }
        }
    }

    companion object {

        // Whether the class price or booking credits should be shown instead of the tier
        private fun isEligible(cls: StudioClass, tier: Int, isLocked: Boolean): Boolean {

            // Not eligible when the class has no price or credit info and offers no preview
            // credits through being locked.
            if (!cls.hasPriceInfoOrBookingCreditsPrice(true) &&
                (!isLocked ||
                    cls.getPreviewBookingCreditAmount(tier) <= 0)
            ) return false

            // A positive price for this tier is shown for opening classes, and otherwise unless
            // the class is tier 2 or above while the user's tier is below 2.
            if (cls.getPrice(tier) > 0.0) {
                if (cls.isOpening) {
                    return true
                }
                if (cls.tierLevel >= 2 && tier < 2) {
                    return false
                }
            } else {
                // Without a price, credits come from the class or else from the preview. Example:
                // price 0.0 with 3 credits on a class that is not opening returns false, so the
                // tier label is shown instead.
                var bookingCreditAmount = cls.bookingCreditAmount

                if (bookingCreditAmount == 0) {
                    bookingCreditAmount = cls.getPreviewBookingCreditAmount(tier)
                }

                return if (bookingCreditAmount != 0) {
                    cls.isOpening
                } else {
                    cls.isFree
                }
            }

            return true
        }
    }

    /**
     * Studios use the basic mapping, where tier 3 is labelled tier three.
     */
    fun bindStudio(studio: Studio) {
        bindTierBasic(studio.tierLevel)
    }

    /**
     * Subscriptions use the full mapping, with on-demand visibility assumed.
     */
    fun bindSubscription(subscriptionChange: SubscriptionChange) {
        bindTier(subscriptionChange.tierId, true)
    }
}
