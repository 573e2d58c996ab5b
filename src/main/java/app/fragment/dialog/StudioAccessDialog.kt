/*
 * Shows a studio's access data as a QR code and forces full screen brightness while it is visible.
 * Setup looks up the studio by the id in the arguments and requires access data; if either is
 * missing, it logs a warning and dismisses at once. Brightness is raised only after setup succeeds
 * and is restored in onDismiss, which also runs after an early dismissal. Tapping the main layout
 * closes the dialog, and studios with M3 Fit enabled also get a badge and a button that opens
 * M3InfoActivity.
 */
package app.fragment.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import app.booking.sync.StudioRepository
import app.extensions.valueIf
import logging.Logger
import app.util.QrCodeGenerator
import app.util.dpToPx
import com.lorrora.bruce.R
import com.lorrora.bruce.app.M3InfoActivity
import com.lorrora.bruce.widget.BetterTextView

class StudioAccessDialog : BaseDialogFragment(), View.OnClickListener {

    companion object FACTORY {

        private const val PARAM_STUDIO_ID = "studio_id"
        private const val PARAM_ACCESS_DATA = "access_data"

        // Short payloads are drawn at a smaller size
        fun createQrCode(context: Context, qr: String?): Bitmap {
            // Payloads under 53 characters, including a null payload counted as 0, get 120dp;
            // longer ones get 300dp. For example, 40 characters gives 120dp and 60 gives 300dp,
            // which is then converted to pixels.
            val sizeDp = ((qr?.length ?: 0) < 53).valueIf(120f) ?: 300f
            val size = context.dpToPx(sizeDp).toInt()
            return QrCodeGenerator.createQrBitmap(qr, size)
        }

        fun create(studioId: String?, accessData: String?): StudioAccessDialog {
            return StudioAccessDialog().apply {
                arguments = Bundle().apply {
                    putString(PARAM_STUDIO_ID, studioId)
                    putString(PARAM_ACCESS_DATA, accessData)
                }
            }
        }
    }

    private val studioId get() = arguments?.getString(PARAM_STUDIO_ID)

    private val accessData get() = arguments?.getString(PARAM_ACCESS_DATA)

    init {
        retainInstance = true
    }

    /**
     * Works only when both the activity and its window exist. Enabled sets the brightness to 1.0
     * (full). Disabled sets BRIGHTNESS_OVERRIDE_NONE, which hands control back to the system
     * setting. Writing the attributes back to the window is what applies the change.
     */
    private fun setBrightness(enabled: Boolean) {
        val layout = activity?.window?.attributes.takeIf { activity != null && activity?.window != null }
            ?.apply {
                screenBrightness = enabled.valueIf(1.0f) ?: WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
            }
        activity?.window?.attributes = layout
    }

    /**
     * The configuration block runs before display, and the same dialog is returned.
     */
    fun show(ctx: Context, requestCode: Int? = null, func: StudioAccessDialog.() -> Unit): StudioAccessDialog {
        bindContext(ctx)
        setRequestCode(requestCode)
        func()
        display()
        return this
    }

    /**
     * Uses a dedicated dialog theme for this screen.
     */
    override fun getTheme(): Int {
        return R.style.App_Theme_Dialog_StudioAccess
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Outside touches and back presses are blocked; the dialog is closed by tapping the main
        // layout instead.
        isCancelable = false
        val studio = StudioRepository.getInstance(context).findStudio(studioId)
        if (studio == null) {
            Logger.warn("No studio with id %s", studioId)
            dismiss()
            return
        }

        // Copied to a local so that the null check smart-casts it for createQrCode.
        val accessData = accessData
        if (accessData == null) {
            Logger.warn("No access data")
            dismiss()
            return
        }

        view.findViewById<View>(R.id.layout_main).setOnClickListener(this)
        val imageBadge = view.findViewById<ImageView>(R.id.image_badge)
        val buttonInfo = view.findViewById<BetterTextView>(R.id.button_secondary)
        val textName = view.findViewById<BetterTextView>(R.id.text_studio)
        textName.setFormattedText(R.string.sad_title, studio.name)
        val imageCode = view.findViewById<ImageView>(R.id.image_code)
        imageCode.setImageBitmap(createQrCode(requireContext(), accessData))
        // 0 means "none" for both: no badge is shown and the secondary button stays hidden.
        val imageResId: Int
        val buttonId: Int
        when {
            studio.isM3FitEnabled -> {
                imageResId = R.drawable.ic_fitness_24dp
                buttonId = R.id.button_m3_info
            }
            else -> {
                imageResId = 0
                buttonId = 0
            }
        }

        if (imageResId != 0) {
            imageBadge.visibility = View.VISIBLE
            imageBadge.setImageResource(imageResId)
        }

        if (buttonId != 0) {
            // The secondary button is given the button_m3_info id so that onClick recognises it.
            buttonInfo.id = buttonId
            buttonInfo.setText(R.string.sad_button_tournament)
            buttonInfo.visibility = View.VISIBLE
            buttonInfo.setOnClickListener(this)
        }

        // Reached only after both lookups succeed, so the early dismiss paths never raise the
        // brightness.
        setBrightness(true)
    }

    override fun createContentView(): View {
        return LayoutInflater.from(activity).inflate(R.layout.dialog_studio_access, null)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.button_m3_info -> {
                val intent = Intent(context, M3InfoActivity::class.java)
                // The activity receives the studio id under the "studio_id" extra.
                intent.putExtra("studio_id", studioId)
                activity?.startActivity(intent)
            }
            R.id.layout_main -> {
                dismiss()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Brightness is restored before the base class notifies the host activity.
        setBrightness(false)
        super.onDismiss(dialog)
    }
}
