/*
 * Shows a coloured banner on a class when the user's tier does not cover it, with text naming the
 * required tier and a detail line giving a member price, a booking-credit amount or the minimum
 * tiers. bind() first decides whether the user's access already covers the class, which is held in
 * versionUpdate, and only works out a price and credit amount when it does not. The banner is
 * shown only when there is no booking and access is not covered. The class tier and whether
 * credits apply are stored for onClick, which opens the membership dialog with them.
 */
package com.lorrora.bruce.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import com.lorrora.bruce.BruceApplication
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.Booking
import com.lorrora.bruce.api.model.StudioClass
import com.lorrora.bruce.api.model.Tier
import app.extensions.choose
import app.extensions.getStringFrom
import app.format.CurrencyFormatter
import logging.Logger
import app.booking.sync.UserSession
import app.util.UiUtils

class TierBanner(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs), View.OnClickListener {

    /**
     * Set by bind() to the class's tier, not the user's, and passed to the membership dialog.
     */
    private var tierLevel = 1
    /**
     * True when the last bind found a positive credit amount; onClick offers credits only if there
     * is also no active admission.
     */
    private var hasBookingCredits = false

    init {
        setOnClickListener(this)
    }

    fun hide() {
        visibility = View.GONE
    }

    /**
     * tierLevel is the user's tier, where -1 or 0 are treated as possibly unlimited below. The
     * view stays GONE during a trial, when a booking exists, when access is covered, or when the
     * class tier is not 1 to 3.
     */
    fun bind(cls: StudioClass, booking: Booking?, tierLevel: Int) {

        if (UserSession.getInstance(context).isCurrentAdmissionTrial()) {
            visibility = View.GONE
            return
        }

        val classTierLevel: Int = cls.tierLevel
        // True means the user's access covers the class and the banner stays hidden; the checks
        // below can revise it.
        var versionUpdate = tierLevel >= classTierLevel
        // Without user info on the class, membership access is assumed to match the plain tier
        // comparison.
        val hasMembershipAccess: Boolean = cls.userInfo?.hasMembershipAccess() ?: versionUpdate

        var bookingCreditAmount: Int = cls.bookingCreditAmount

        // A credit-priced class the user can't reach through membership still needs credits unless
        // their tier is unlimited at the class start time. For example, a limited subscription
        // with a class costing 2 credits clears versionUpdate.
        if (cls.userInfo?.isBookingLimitReached != true && !hasMembershipAccess && bookingCreditAmount > 0) {

            val instance: UserSession = UserSession.getInstance(this.context)

            val hasSubTier: Boolean = instance.hasSubscriptionTier()
            val hasTier: Boolean = instance.hasTier(false, false)
            val isUnlimited: Boolean = instance.isTierUnlimitedAt(cls.getStartTime(), cls.getTimeZone())

            if ((hasSubTier || hasTier) && !isUnlimited) {
                versionUpdate = false
            }

        }

        // Explicit no-access info from the class overrides the tier comparison, except when the
        // booking limit is reached.
        if (cls.userInfo?.hasAnyAccess() == false && !cls.isBookingLimitReached) {
            versionUpdate = false
        }

        // For tier -1 or 0, an unlimited tier at class time re-decides coverage from the
        // subscription's tier level, which can set versionUpdate back to true.
        if (tierLevel == -1 || tierLevel == 0) {
            val userSession = UserSession.getInstance(context)

            if (userSession.isTierUnlimitedAt(cls.startTime, cls.timeZone)) {
                versionUpdate = userSession.getSubscriptionTierLevel() >= classTierLevel
            }
        }

        var priceAmount = 0.0
        var hasPrice = false

        if (!versionUpdate) {

            // With user info the price comes from getPrice for the user's tier; without it, from
            // the dynamic price for that tier's id.
            val dynamicPrice: Double? = choose(cls.hasUserInfo(), cls.getPrice(tierLevel))

            priceAmount = if (dynamicPrice != null) {
                dynamicPrice.toDouble()
            } else {
                cls.getDynamicPrice(Tier.idForLevel(tierLevel))
            }

            // With no class credit amount, a positive preview amount is adopted. The price alone
            // then decides hasPrice, so a price of 0.0 with no preview credits leaves hasPrice
            // false.
            if (bookingCreditAmount <= 0) {
                if (cls.hasUserInfo() && cls.getPreviewBookingCreditAmount(tierLevel) > 0) {
                    bookingCreditAmount = cls.getPreviewBookingCreditAmount(tierLevel)
                    hasPrice = true
                } else if (!cls.hasUserInfo() && cls.getPreviewBookingCreditAmount(tierLevel) > 0) {
                    bookingCreditAmount = cls.getPreviewBookingCreditAmount(tierLevel)
                    hasPrice = true
                } else if (!(priceAmount > 0.0)) {
                    hasPrice = false
                } else {
                    hasPrice = true
                }
            } else {
                hasPrice = true
            }

        }

        this.tierLevel = classTierLevel
        this.hasBookingCredits = bookingCreditAmount > 0

        // Only an unbooked class the user is not covered for gets a banner; every other case ends
        // GONE.
        if (booking == null && !versionUpdate) {

            @ColorRes val textColorRes: Int
            @ColorRes val imageColorRes: Int

            var stringRes = 0

            // Tiers 1 to 3 each get a text and a colour pair. Other tiers leave stringRes at 0,
            // which hides the banner below.
            when (classTierLevel) {
                1 -> {
                    stringRes = R.string.tier_banner_one_access
                    textColorRes = R.color.tier_one_text
                    imageColorRes = R.color.tier_one_background
                }
                2 -> {
                    stringRes = R.string.tier_banner_two_access
                    textColorRes = R.color.white
                    imageColorRes = R.color.tier_two_background
                }
                3 -> {
                    stringRes = R.string.tier_banner_three_access
                    textColorRes = R.color.white
                    imageColorRes = R.color.tier_three_background
                }
                else -> {
                    textColorRes = R.color.white
                    imageColorRes = R.color.tier_two_background
                }
            }

            // The chosen text colour is shared by the access text, the detail line and the image
            // tint, and the image colour becomes the banner background.
            if (stringRes != 0) {

                val textColor = context.resources.getColor(textColorRes)

                setBackgroundColor(context.resources.getColor(imageColorRes))

                val accessText = getStringFrom(stringRes)

                val accessTextView = findViewById<TextView>(R.id.tier_banner_text_access)!!.apply {
                    text = accessText
                    setTextColor(textColor)
                }

                val learnMoreTextView = findViewById<BetterTextView>(R.id.tier_banner_learn_more)!!.apply {
                    setTextColor(textColor)
                }

                if (hasPrice) {
                    // For non-opening classes when free booking isn't available, the detail line
                    // shows the member price for the class tier if it is positive, or else the
                    // credit amount.
                    if (!cls.isOpening && !UserSession.getInstance(context).canBookFree()) {
                        val memberPriceAmount = cls.getDynamicPrice(Tier.idForLevel(classTierLevel))
                        if (memberPriceAmount > 0.0) {
                            learnMoreTextView.apply {
                                setFormattedText(
                                    R.string.tier_price_detail,
                                    Tier.levelName(context, classTierLevel),
                                    CurrencyFormatter.formatCurrency(memberPriceAmount, cls.currency)
                                )
                            }
                        } else {
                            val bookingCreditText = UiUtils.formatBookingCredit(
                                context,
                                bookingCreditAmount,
                                priceAmount,
                                cls.currency
                            )
                            learnMoreTextView.apply {
                                setFormattedText(
                                    R.string.tier_booking_credit_detail,
                                    Tier.levelName(context, classTierLevel),
                                    bookingCreditText
                                )
                            }
                        }
                    } else {
                        // Show either the price or the booking credits, not both
                        if (!cls.hasUserInfo() && priceAmount > 0 && bookingCreditAmount > 0) {
                            // The provided-trial case is when the admission tier for the class is
                            // 0: a positive static price at tier 0 drops the credits, and
                            // otherwise the price is dropped. Otherwise credits are dropped
                            // without an active admission and the price is dropped with one. For
                            // example, 12.0 and 2 credits with no active admission become 12.0 and
                            // 0.
                            val isProvidedTrial = UserSession.getInstance(context).getAdmissionTierFor(cls) == 0;
                            if (isProvidedTrial) {
                                if (cls.getStaticPrice(0) > 0.0) {
                                    bookingCreditAmount = 0
                                } else if (priceAmount > 0.0 && bookingCreditAmount > 0) {
                                    priceAmount = 0.0
                                }
                            } else {
                                val activeAdmission: Boolean = UserSession.getInstance(context).hasActiveAdmission()
                                if (priceAmount > 0 && bookingCreditAmount > 0) {
                                    if (!activeAdmission) {
                                        bookingCreditAmount = 0
                                    } else {
                                        priceAmount = 0.0
                                    }
                                }
                            }
                        }

                        // A positive member price for the class tier still takes priority over the
                        // credit text built from the reduced amounts.
                        val memberPriceAmount = cls.getDynamicPrice(Tier.idForLevel(classTierLevel))
                        if (memberPriceAmount > 0.0) {
                            learnMoreTextView.apply {
                                setFormattedText(
                                    R.string.tier_price_detail,
                                    Tier.levelName(context, classTierLevel),
                                    CurrencyFormatter.formatCurrency(memberPriceAmount, cls.currency)
                                )
                            }
                        } else {
                            val bookingCreditText = UiUtils.formatBookingCredit(
                                context,
                                bookingCreditAmount,
                                priceAmount,
                                cls.currency
                            )
                            learnMoreTextView.apply {
                                setFormattedText(
                                    R.string.tier_booking_credit_detail,
                                    Tier.levelName(context, classTierLevel),
                                    bookingCreditText
                                )
                            }
                        }
                    }
                } else {
                    // Without a price, the detail line lists the minimum tiers when the member
                    // price is zero and shows that price otherwise.
                    val memberPriceAmount = cls.getDynamicPrice(Tier.idForLevel(classTierLevel))
                    if (memberPriceAmount == 0.0) {
                        learnMoreTextView.apply {
                            setFormattedText(R.string.tier_min_level_detail, Tier.minLevelNames(context, classTierLevel))
                        }
                    } else {
                        learnMoreTextView.apply {
                            setFormattedText(
                                R.string.tier_price_detail,
                                Tier.levelName(context, classTierLevel),
                                CurrencyFormatter.formatCurrency(memberPriceAmount, cls.currency)
                            )
                        }
                    }
                }

                val bannerImage: ImageView = findViewById(R.id.tier_banner_image_access)!!
                // The banner image is tinted with the same colour as the banner text.
                bannerImage.setColorFilter(textColor)

                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        } else {
            visibility = View.GONE
        }
    }

    override fun onClick(view: View?) {
        try {
            // Failures, including an application context that is not a BruceApplication, are
            // logged and the tap does nothing.
            val activity = (context.applicationContext as BruceApplication).currentActivity()
            activity?.showMembershipDialog(tierLevel,
                    hasBookingCredits && !UserSession.getInstance(context).hasActiveAdmission())
        } catch (ex: Exception) {
            Logger.error("Failed to display info dialog", ex)
        }
    }
}
