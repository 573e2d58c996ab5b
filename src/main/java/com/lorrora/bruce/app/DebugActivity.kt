/*
 * Shows a debug screen with the user id, device name, SDK level, a fixed app version string and
 * the Firebase push token, plus a button that clears local data. The token arrives asynchronously.
 * The success listener fills its text view and enables long-press copy, and the failure listener
 * shows the error message and logs it. The clear-data button is wired half a second after
 * creation, through a runnable posted on the action bar view.
 */
package com.lorrora.bruce.app

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import app.base.AppActivity
import com.lorrora.bruce.BruceApplication
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.messaging.FirebaseMessaging
import carousel.AlertDialogBuilder
import logging.Logger
import app.util.UiUtils
import java.util.Locale

class DebugActivity : AppActivity() {

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131623986)
        actionBar.setup("Debug", 2131231080, 0)
        findViewById<TextView>(2131429112)!!.text =
            Html.fromHtml("<b>USER ID</b><br/>" + userSession.getUserId())
        findViewById<TextView>(2131428973)!!.text =
            Html.fromHtml("<b>DEVICE</b><br/>" + getDeviceName())
        findViewById<TextView>(2131428935)!!.text =
            Html.fromHtml("<b>SDK VERSION</b><br/>" + Build.VERSION.SDK_INT)
        findViewById<TextView>(2131428938)!!.text =
            Html.fromHtml("<b>APP VERSION</b><br/>13.1.1 (130101000)")
        val pushTokenView = findViewById<TextView>(2131429060)!!
        val onSuccessListener = OnSuccessListener<String> { token ->
            pushTokenView.text = Html.fromHtml("<b>PUSH TOKEN</b><br/>" + token)
            // Long press copies the token to the clipboard
            pushTokenView.setOnLongClickListener { longClickedView ->
                UiUtils.copyToClipboard(this, token)
                showToast(2131954286)
                true
            }
        }
        // The token is fetched asynchronously, so this view keeps its layout text until one of the
        // two listeners runs.
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener(onSuccessListener)
            .addOnFailureListener { exception ->
                pushTokenView.text = Html.fromHtml("<b>PUSH TOKEN</b><br/>Failed to retrieve push token (" + exception.message + ")")
                Logger.e(exception, "Failed to retrieve Firebase push token")
            }
        // The click handler is attached 500 ms later, so before then this code has set no listener
        // on the button.
        actionBar.postDelayed(Runnable {
            val clearDataButton = findViewById<View>(2131427631)!!
            clearDataButton.setOnClickListener { view ->
                AlertDialogBuilder(this)
                    .setTitle("Clear data?")
                    .setMessage("Will clear the database. You will stay logged in.")
                    .setPositiveButton("Continue") { dialog, which ->
                        (application as BruceApplication).clearData(false)
                        creditsStore.invalidateCaches()
                        finishAffinity()
                        openActivity(StartActivity::class.java)
                    }
                    .setNegativeButton("Cancel", null)
                    .setCancelable(true)
                    .show()
            }
        }, 500)
    }

    companion object DeviceInfo {
        // Model name, prefixed with the manufacturer unless the model already contains it
        private fun getDeviceName(): String {
            val str = Build.MANUFACTURER
            val str2 = Build.MODEL
            // Example: manufacturer "Google" and model "Pixel 7" give "GOOGLE Pixel 7". Model
            // "Samsung SM-X" with manufacturer "samsung" matches case-insensitively and gives
            // "SAMSUNG SM-X", so the name is not doubled.
            return if (str2.lowercase(Locale.ROOT).contains(str.lowercase(Locale.ROOT))) str2.uppercase(Locale.ROOT) else str.uppercase(
                Locale.ROOT
            ) + " " + str2
        }

    }
}
