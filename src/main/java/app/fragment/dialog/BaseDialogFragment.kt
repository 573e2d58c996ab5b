/*
 * Base for the app's content dialogs: exposes the host as AppActivity and tells it, via
 * onEventReceived, whenever a dialog is dismissed.
 */
package app.fragment.dialog

import android.content.DialogInterface
import app.base.AppActivity
import app.dialog.ContentDialogFragment

abstract class BaseDialogFragment : ContentDialogFragment() {

    val hostActivity get() = activity as AppActivity?

    val requireHostActivity get() = hostActivity!!

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        hostActivity?.onEventReceived(this)
    }
}
