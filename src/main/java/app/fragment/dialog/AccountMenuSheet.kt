package app.fragment.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.booking.sync.UserSession
import app.extensions.then
import app.util.IntercomManager
import app.util.UiUtils
import carousel.AlertDialogBuilder
import com.lorrora.bruce.BruceApplication
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.City
import com.lorrora.bruce.app.AccountActivity
import com.lorrora.bruce.app.AffiliateActivity
import com.lorrora.bruce.app.BookingVoucherActivity
import com.lorrora.bruce.app.DiscountCodeInputActivity
import com.lorrora.bruce.app.FaqActivity
import com.lorrora.bruce.app.SettingsActivity
import com.lorrora.bruce.widget.AttentionIndicatorView
import com.lorrora.bruce.widget.MenuOptionView

/**
 * Dialog that shows the users account menu options
 */
class AccountMenuSheet : BaseDialogFragment(), View.OnClickListener {

    /**
     * A missing key reads as 0, which shows no attention indicator for that option.
     */
    private val accountCount get() = arguments?.getInt("count_account") ?: 0

    private val settingsCount get() = arguments?.getInt("count_settings") ?: 0

    private val supportCount get() = arguments?.getInt("count_support") ?: 0

    init {
        isCancelable = true
    }

    /**
     * Attaches the sheet to [ctx], applies [func] to it and shows it
     */
    fun show(ctx: Context, theme: Int?, func: AccountMenuSheet.() -> Unit): AccountMenuSheet {
        bindContext(ctx)
        setThemeOverride(theme)
        func()
        showSheet()
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Disable the swipe gesture of the sheet
        setSwipeEnabled(false)

        // Set a click listener for the account option
        view.findViewById<MenuOptionView>(R.id.menu_account).apply {
            setOnClickListener(this@AccountMenuSheet)

            // No attention when the count is zero, a high attention otherwise
            val level = (accountCount == 0).then(AttentionIndicatorView.Level.NONE)
                ?: AttentionIndicatorView.Level.HIGH

            // Set the attention level for the account option
            setAttentionLevel(level)
        }

        // Set a click listener for the settings option
        view.findViewById<MenuOptionView>(R.id.menu_settings).apply {
            setOnClickListener(this@AccountMenuSheet)

            // No attention when the count is zero, a high attention otherwise
            val level = (settingsCount == 0).then(AttentionIndicatorView.Level.NONE)
                ?: AttentionIndicatorView.Level.HIGH

            // Set the attention level for the settings option
            setAttentionLevel(level)
        }

        // Set a click listener for the support option
        view.findViewById<MenuOptionView>(R.id.menu_support).apply {
            setOnClickListener(this@AccountMenuSheet)

            // No attention when the count is zero, a high attention otherwise
            val level = (supportCount == 0).then(AttentionIndicatorView.Level.NONE)
                ?: AttentionIndicatorView.Level.HIGH

            // Set the attention level for the support option
            setAttentionLevel(level)
        }

        // Set a click listener for the faq option
        view.findViewById<View>(R.id.view_faq).setOnClickListener(this)

        // Set a click listener for the community option
        view.findViewById<View>(R.id.view_join_community).setOnClickListener(this)

        // Set a click listener for the gift card option
        view.findViewById<View>(R.id.view_gift_card).setOnClickListener(this)

        // Set a click listener for the discount code option
        view.findViewById<View>(R.id.view_discount_code).setOnClickListener(this)

        // Exactly one of voucher and affiliate is wired and visible; the other is GONE. Ready
        // users get voucher, all others get affiliate.
        if (UserSession.getInstance(context).isReady) {
            // Set a click listener for the voucher option and hide the affiliate option
            view.findViewById<View>(R.id.view_voucher)
                .setOnClickListener(this)
            view.findViewById<View>(R.id.view_affiliate).visibility = View.GONE
        } else {
            // Set a click listener for the affiliate option
            view.findViewById<View>(R.id.view_affiliate).setOnClickListener(this)

            // Hide the voucher option
            view.findViewById<View>(R.id.view_voucher).visibility = View.GONE
        }
    }

    override fun createContentView(): View {
        return LayoutInflater.from(activity).inflate(R.layout.fragment_bottom_sheet_account, null)
    }

    /**
     * The sheet is dismissed after every click, including unknown ids and the guest sign-in
     * prompt.
     */
    override fun onClick(v: View) {
        // Whether a guest gets the sign-in prompt instead of the activity
        var requiresAccount = true

        // Entries that act directly (support, community, gift card) yield null, so no activity
        // opens and no sign-in prompt appears, even for guests. Support keeps requiresAccount
        // true, but the null class means the flag is never checked.
        val intentClass: Class<out android.app.Activity>? = when (v.id) {
            R.id.menu_account -> AccountActivity::class.java
            R.id.menu_settings -> SettingsActivity::class.java.also {
                requiresAccount = false
            }
            R.id.menu_support -> null.also {
                // Open the support messenger
                IntercomManager.showMessenger(context)
            }
            R.id.view_faq -> FaqActivity::class.java.also {
                requiresAccount = false
            }
            // The community URL depends on the stored city code.
            R.id.view_join_community -> null.also {
                // Open the community URL for the user, this requires a city identifier
                val communityUrl = City.getCommunityUrl(
                    UserSession.getInstance(context).cityCode
                )

                // Actually open the community URL in the browser
                UiUtils.openUrl(context, communityUrl)
                requiresAccount = false
            }
            R.id.view_gift_card -> null.also {
                // Open the gift card URL for the user
                UiUtils.openUrl(context, "https://giftcards.example/gift-card")
                requiresAccount = false
            }
            R.id.view_discount_code -> DiscountCodeInputActivity::class.java
            R.id.view_voucher -> BookingVoucherActivity::class.java.also {
                requiresAccount = false
            }
            R.id.view_affiliate -> AffiliateActivity::class.java.also {
                requiresAccount = false
            }
            else -> null.also {
                requiresAccount = false
            }
        }

        // Check if we should open an activity or not
        if (intentClass != null) {
            // Only account and discount code keep requiresAccount true, so these are the only
            // options gated for guests.
            if (requiresAccount && BruceApplication.guestMode) {
                AlertDialogBuilder.showSignInPrompt(requireHostActivity)
            } else {
                hostActivity?.openActivity(intentClass)
            }
        }

        dismiss()
    }

    companion object {
        /**
         * Convenience method for creating a [AccountMenuSheet] instance with the provided
         * arguments
         *
         * @param accountCount the count for the account option
         * @param settingsCount the count for the settings option
         * @param supportCount the count for the support option
         *
         * @return an instance of [AccountMenuSheet]
         */
        fun create(
            accountCount: Int,
            settingsCount: Int,
            supportCount: Int
        ): AccountMenuSheet {
            return AccountMenuSheet().apply {
                arguments = Bundle().apply {
                    // These keys must match the three count getters.
                    putInt("count_account", accountCount)
                    putInt("count_settings", settingsCount)
                    putInt("count_support", supportCount)
                }
            }
        }
    }
}
