/*
 * Shows a non-cancelable booking prompt whose title, body text, extra content and confirm label
 * are all chosen by an integer mode kept in the fragment arguments. Mode 1 fills the main
 * container with one clickable card per subscription method, mode 2 puts a static map with studio
 * and station markers there instead, and mode 5 reveals a promo code field. Each click is
 * forwarded to the host activity as a BookingListener, when it implements one, and the dialog is
 * then dismissed. Through the base class, that dismissal also reaches the host's onEventReceived.
 * Instances come from create, which writes the mode into the arguments so it survives recreation.
 */
package app.fragment.dialog

import app.fragment.dialog.BookingDialog.BookingListener

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.booking.sync.BookingDataStore
import app.booking.sync.StudioRepository
import app.booking.sync.UserSession
import app.extensions.valueIf
import app.format.CurrencyFormatter
import app.map.CameraHelper
import app.map.MarkerIcons
import app.util.hideKeyboard
import app.util.isDarkMode
import app.util.mapHeight
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.Tier
import com.lorrora.bruce.widget.BetterTextView
import com.google.android.material.card.MaterialCardView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.MapStyleOptions

class BookingDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * Re-read from the arguments on every access; with no arguments it is 0, which falls into the
     * else branch of every mode switch below.
     */
    private val mode get() = arguments?.getInt(PARAM_MODE) ?: 0

    /**
     * In onSelect, value is the trimmed promo text (confirm in mode 5), the tapped card's tier
     * level as an Int, or null (confirm in any other mode, since editText is then unset).
     */
    interface BookingListener {
        fun onSelect(mode: Int, value: Any?)

        fun onSkip(mode: Int)
    }

    init {
        // Keeps this fragment instance across configuration changes instead of recreating it.
        retainInstance = true
    }

    companion object FACTORY {

        private const val PARAM_MODE = "mode"

        /**
         * Shows the dialog with no request code and an empty configuration block.
         */
        fun show(context: Context, mode: Int) {
            create(mode).show(context) {
            }
        }

        fun create(mode: Int) = BookingDialog().apply {
            arguments = Bundle().apply {
                putInt(PARAM_MODE, mode)
            }
        }

        /**
         * Adds markers only for studios whose isRemote is true, then adds every station location
         * from CameraHelper. It switches off the map's location button, toolbar, buildings and
         * indoor layers. It picks the dark raw style in dark mode and the default style otherwise.
         * The camera is fitted last, after all markers are on the map.
         */
        private fun populateMap(dialog: BookingDialog, map: GoogleMap) {
            for (studio in StudioRepository.getInstance(dialog.context).queryAllStudios(false).items) {
                if (studio.isRemote) {
                    map.addMarker(MarkerIcons.cityMarker(dialog.context, studio.position, true))
                }
            }

            for (position in CameraHelper.getStationLocations()) {
                map.addMarker(MarkerIcons.locationMarker(dialog.context, position))
            }

            map.uiSettings.isMyLocationButtonEnabled = false
            map.uiSettings.isMapToolbarEnabled = false
            map.isBuildingsEnabled = false
            map.isIndoorEnabled = false
            map.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                    dialog.requireContext(),
                    dialog.requireContext().isDarkMode().valueIf(R.raw.map_style_dark) ?: R.raw.map_style
                )
            )

            CameraHelper.moveToFitAll(map)
        }

        /**
         * Always returns true, so the editor action is consumed after the keyboard is hidden;
         * actionId and event are not used.
         */
        private fun hideKeyboardOnAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
            view.hideKeyboard()
            return true
        }
    }

    /**
     * Assigned only in mode 5; in every other mode it stays null, so the confirm button passes
     * null to onSelect.
     */
    private var editText: com.lorrora.bruce.widget.BetterEditText? = null

    /**
     * The configuration block runs after the context and request code are bound but before
     * display, so whatever it sets is in place when the dialog first shows. Returns this for
     * chaining.
     */
    fun show(ctx: Context, requestCode: Int? = null, func: BookingDialog.() -> Unit): BookingDialog {
        bindContext(ctx)
        setRequestCode(requestCode)
        func()
        display()
        return this
    }

    /**
     * Does nothing if there is no fragment manager. The map goes into layout_main, the same
     * container the tier cards use, and with every gesture disabled it acts as a static picture.
     * Markers are added only once getMapAsync delivers the ready map.
     */
    private fun addMapFragment(f: FragmentManager?) {
        val fm = f ?: return
        val map = SupportMapFragment.newInstance(
            GoogleMapOptions()
                .compassEnabled(false)
                .scrollGesturesEnabled(false)
                .zoomGesturesEnabled(false)
                .rotateGesturesEnabled(false)
                .tiltGesturesEnabled(false)
                .zoomControlsEnabled(false)
                .mapType(GoogleMap.MAP_TYPE_NORMAL)
        )
        fm.beginTransaction().add(R.id.layout_main, map).commit()
        map.getMapAsync { googleMap: GoogleMap ->
            populateMap(
                this,
                googleMap
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With this off, back presses and outside touches cannot close the dialog, so only the
        // buttons (via onClick) end it.
        isCancelable = false
        val mode = mode
        // Only mode 5 gets the confirm title; every other mode, including 0, gets the prompt
        // title.
        view.findViewById<BetterTextView>(R.id.text_title).setTextOrHide(
            when (mode) {
                5 -> R.string.bd_title_confirm
                else -> R.string.bd_title_prompt
            }
        )
        view.findViewById<BetterTextView>(R.id.text_body).setTextOrHide(
            when (mode) {
                1 -> R.string.bd_text_bookable
                2 -> R.string.bd_text_waitlist
                3 -> R.string.bd_text_waitlist_paid
                4 -> R.string.bd_text_confirm
                else -> 0
            }
        )
        // The promo field is shown only in mode 5. The Done action just hides the keyboard; the
        // text is read later when the confirm button is clicked.
        if (mode == 5) {
            editText = view.findViewById(R.id.edit_promo)
            editText?.visibility = View.VISIBLE
            editText?.imeOptions = EditorInfo.IME_ACTION_DONE
            editText?.setRawInputType(InputType.TYPE_CLASS_TEXT)
            editText?.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
                hideKeyboardOnAction(v, actionId, event)
            })
        }
        val layoutTiers = view.findViewById<LinearLayout>(R.id.layout_main)
        when (mode) {
            1 -> {
                // The user's highest tier level, compared against each card below so that only the
                // matching card shows its body text.
                val levelCurrent = UserSession.getInstance(context).maxTierLevel
                val methods = BookingDataStore.getInstance(context).subscriptionMethods
                for (method in methods) {
                    val tierInfo = method.subscriptionInfo
                    // A method without subscription info is treated as tier id 1.
                    val tierLevel = Tier.levelForId(tierInfo?.tierId ?: 1)
                    val layoutTier = layoutInflater
                        .inflate(R.layout.view_booking_tier, layoutTiers, false)
                    // Only levels 2 and 3 get their own card colour; any other level, including
                    // unknown ones, uses the tier 1 colour.
                    val cardColor = when (tierLevel) {
                        2 -> R.color.tier_2_base
                        3 -> R.color.tier_3_base
                        else -> R.color.tier_1_base
                    }
                    val textColor = when (tierLevel) {
                        2, 3 -> R.color.accent_warning
                        else -> R.color.accent
                    }
                    (layoutTier.findViewById<View>(R.id.layout_card) as MaterialCardView)
                        .setCardBackgroundColor(
                            resources.getColor(
                                cardColor
                            )
                        )
                    val textName = layoutTier.findViewById<BetterTextView>(R.id.text_title)
                    val textBody = layoutTier.findViewById<BetterTextView>(R.id.text_body)
                    val textPrice = layoutTier.findViewById<BetterTextView>(R.id.text_info)
                    textName.text = Tier.levelName(context, tierLevel)
                    textName.setTextResColor(textColor)
                    if (tierLevel == levelCurrent) {
                        textBody.setTextResColor(textColor)
                        textBody.visibility = View.VISIBLE
                    }
                    // The price line is filled only when subscription info exists; flexPrice is
                    // converted to Double before currency formatting.
                    if (tierInfo != null) {
                        val price = tierInfo.flexPrice
                        val currency = tierInfo.currency
                        textPrice.setFormattedText(
                            R.string.tier_price,
                            CurrencyFormatter.formatCurrency(price.toDouble(), currency)
                        )
                        textPrice.setTextResColor(textColor)
                    }
                    // All cards share this id so that onClick treats them alike; the tag carries
                    // the tier level that is passed to onSelect.
                    layoutTier.id = R.id.click_booking_method
                    layoutTier.tag = tierLevel
                    layoutTier.setOnClickListener(this)
                    layoutTiers.addView(layoutTier)
                }
            }
            2 -> {
                // In mode 2, the container's height is set to mapHeight before the map fragment is
                // added into it.
                val layoutParams = layoutTiers.layoutParams
                layoutParams.height = requireContext().mapHeight()
                layoutTiers.layoutParams = layoutParams
                addMapFragment(childFragmentManager)
            }
        }
        val buttonConfirm = view.findViewById<BetterTextView>(R.id.button_action)
        // Confirm label by mode. For example, mode 3 shows the waitlist label and passes 0 for
        // unknown modes.
        buttonConfirm.setTextOrHide(
            when (mode) {
                1 -> R.string.bd_confirm_booking_method
                2 -> R.string.generic_information
                3 -> R.string.bd_confirm_waitlist
                4 -> R.string.bd_confirm_waitlist_paid
                5 -> R.string.generic_apply
                else -> 0
            }
        )
        buttonConfirm.setOnClickListener(this)
        val buttonCancel = view.findViewById<BetterTextView>(R.id.button_cancel)
        buttonCancel.setText(
            when {
                // The label reads "skip" for a trial admission and "cancel" otherwise; either way
                // the click calls onSkip.
                UserSession.getInstance(context).isCurrentAdmissionTrial -> R.string.generic_skip
                else -> R.string.generic_cancel
            }
        )
        buttonCancel.setOnClickListener(this)
    }

    override fun createContentView(): View {
        return LayoutInflater.from(activity).inflate(R.layout.dialog_booking, null)
    }

    /**
     * Routes by view id to the host listener; a host that is not a BookingListener gets no
     * callback.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.button_cancel -> {
                (activity as? BookingListener)?.onSkip(mode)
            }
            R.id.button_action -> {
                (activity as? BookingListener)?.onSelect(
                    mode, editText?.getTrimmedString()
                )
            }
            R.id.click_booking_method -> {
                (activity as? BookingListener)?.onSelect(mode, v.tag)
            }
        }

        // Runs after every click that reaches here, matched id or not, so any handled tap closes
        // the dialog.
        dismissAllowingStateLoss()
    }
}
