/*
 * Shows a studio's door access on the check-in screen: either a panel for the external door app or
 * a button that opens a QR-code dialog, plus an optional booking message at the top. bind clears
 * the view, stores the studio id and any credentials or QR contents, then inflates the matching
 * layout. onClick reads those stored fields to open the access dialog, launch the door app, or
 * start pairing. setActivity has to be called before the user taps, or the activity launches are
 * skipped by the safe calls.
 */
package com.lorrora.bruce.widget

import app.booking.sync.UserSession
import app.fragment.dialog.StudioAccessDialog
import app.util.UiUtils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.Studio
import com.lorrora.bruce.api.model.response.DoorData
import com.lorrora.bruce.app.CheckInActivity
import com.lorrora.bruce.app.M3InfoActivity
import com.lorrora.bruce.app.ParakeyActivity

class DoorIntegrationView : LinearLayout, View.OnClickListener {

    private var email: String?// Store latest M3 QR contents and Parakey credentials to populate dialogs
    private var code: String?
    private var qrData: String?
    private var activity: CheckInActivity? = null
    /**
     * Fetched once in the constructor; it supplies fallback door-app credentials and the check for
     * whether an email is already paired.
     */
    private val session: UserSession
    private var studioId: String?

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        this.email = null
        this.code = null
        this.qrData = null
        this.studioId = null

        this.session = UserSession.getInstance(getContext())
        // 1 is LinearLayout.VERTICAL, so the message, door layout and buttons stack top to bottom.
        setOrientation(1)
    }

    // Implementation

    private fun openParakeyApp() {
        // Does nothing unless the package check passes.
        if (UiUtils.checkAppInstalled(getContext(), "co.parakey.parakey", true)) {
            // Values stored by the last bind take priority over the ones saved in the session.
            val email = this.email ?: this.session.getParakeyEmail()
            val code = this.code ?: this.session.getParakeyPassword()

            // Get app url with included credentials
            var uri = "parakeyapp://parakey"
            if (email != null) {
                uri = "parakeyapp://parakey?username=" + email
                if (code != null) {
                    uri = "$uri&code=" + code
                }
            }
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            val checkInActivity = this.activity
            if (checkInActivity != null) {
                checkInActivity.startActivity(intent)
            }
        }
    }

    private fun setBookingMessage(message: String) {
        // Inflated without attaching, then added at index 0, so the message sits above the door
        // layout even though bind adds it last.
        val messageView = LayoutInflater.from(getContext()).inflate(R.layout.view_booking_message, this, false)
        addView(messageView, 0)
        (messageView.findViewById<MarkdownTextView>(R.id.content)!!).setMarkdown(message)
        setVisibility(View.VISIBLE)
    }

    private fun setupWithParakey(studio: Studio) {
        // Attaches directly to this view, after any children already present.
        val layout = LayoutInflater.from(getContext()).inflate(R.layout.view_check_in_parakey, this, true)
        val label = layout.findViewById<TextView>(R.id.label)!!
        val actionButton = layout.findViewById<TextView>(R.id.action_parakey)!!

        // A studio where pairing is optional and no email is saved gets the pairing prompt;
        // otherwise it gets the open-app wording.
        if (studio.isParakeyOptional && !this.session.hasParakeyEmail()) {
            label.setText(R.string.studio_parakey_data_unlock_instructions)
            actionButton.setText(R.string.studio_parakey_pairing_action)
        } else {
            label.setText(R.string.studio_parakey_data_available)
            actionButton.setText(R.string.studio_parakey_open_action)
        }

        // onClick tells this button apart from the QR button by id.
        actionButton.setOnClickListener(this)
        setVisibility(View.VISIBLE)
    }

    private fun showQrCode() {
        val inflater = LayoutInflater.from(getContext())
        val container = inflater.inflate(R.layout.view_check_in_qr_code, this, true)
        container.findViewById<View>(R.id.action_button)!!.setOnClickListener(this)
        setVisibility(View.VISIBLE)
    }


    // Public implementation

    fun bind(studio: Studio?, doorData: DoorData?, bookingMessage: String?) {
        // A null studio returns before removeAllViews, so the previous content stays on screen.
        if (studio == null) return
        // A repeated bind replaces the door and message layouts of the last one.
        removeAllViews()

        // Store latest studio ID
        this.studioId = studio.id

        // Set the door integration layout
        val doorType = studio.getDoorType()
        if (doorType == "parakey") {
            this.email = doorData?.email
            this.code = doorData?.code
            setupWithParakey(studio)
        } else if (doorData != null && doorData.hasQrData()) {
            this.qrData = doorData.qrData
            showQrCode()
        }

        // Set booking message, if present
        if (bookingMessage != null && bookingMessage.length > 0) {
            setBookingMessage(bookingMessage)
        }
    }

    fun openParakey(studioId: String?) {
        val intent = Intent(getContext(), ParakeyActivity::class.java)
        intent.putExtra("studio_id", studioId)
        // Skipped when setActivity has not been called.
        this.activity?.startActivityForResult(intent, 24)
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.action_button -> {
                val dialog = StudioAccessDialog.FACTORY.create(this.studioId, this.qrData)
                dialog.show(getContext()) { }
            }
            // Once an email is paired, the tap opens the app directly; otherwise it starts pairing
            // for the stored studio id.
            R.id.action_parakey -> if (this.session.hasParakeyEmail()) {
                openParakeyApp()
            } else {
                openParakey(this.studioId)
            }
            R.id.btn_m3_info -> {
                val intent = Intent(getContext(), M3InfoActivity::class.java)
                intent.putExtra("studio_id", this.studioId)
                this.activity?.startActivity(intent)
            }
        }
    }


    /**
     * Only in the layout editor, where it previews the QR layout and a sample message without
     * bind.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        if (isInEditMode()) {
            showQrCode()
            setBookingMessage("Booking message")
            setVisibility(View.VISIBLE)
        }
    }

    /**
     * Supplies the activity used for every launch in this class. It must be set before the user
     * taps anything that starts an activity.
     */
    fun setActivity(activity: CheckInActivity) {
        this.activity = activity
    }
}
