/*
 * Verifies the user's phone number in two requests. submitPhoneNumber asks the server to send a
 * code and, on success, registers a local receiver and starts the Play services SMS Retriever.
 * SmsReceiver handles the resulting broadcast and hands any code it finds to the view. verifyCode
 * sends the code and, on success, stores the submitted number in the session. Both requests share
 * one subscription field and are delayed 500 ms, and errors reach the view as an API error code or
 * "none". detachView cancels the request and unregisters the receiver.
 */
package app.presenter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.api.ErrorAwareSubscriber
import app.base.RxPresenter
import app.booking.sync.UserSession
import v4.ApiClient
import logging.Logger
import app.util.RxTransformers
import app.view.SmsVerificationView
import com.lorrora.bruce.api.model.ApiError
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import rx.Subscription
import java.util.concurrent.TimeUnit

class SmsVerificationPresenter(view: SmsVerificationView, gateway: ApiClient, private val userManager: UserSession,
                               private val smsRetrieverClient: SmsRetrieverClient,
                               private val localBroadcastManager: LocalBroadcastManager
) : RxPresenter<SmsVerificationView>(gateway) {

    /**
     * Kept from submitPhoneNumber so verifyCode can save it once the code is accepted; it is null
     * if verifyCode runs first.
     */
    private var phoneNumber: String? = null
    private var subscription: Subscription? = null

    /**
     * Created once in init around the view, so every registration reuses the same receiver
     * instance.
     */
    private val smsReceiver: BroadcastReceiver

    init {
        attachView(view)

        smsReceiver = SmsReceiver(view)
    }

    private fun startSmsRetriever2() {
        localBroadcastManager.registerReceiver(smsReceiver, IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION))

        // Starting the retriever runs asynchronously; its success or failure is only logged and
        // does not change the view.
        val task = smsRetrieverClient.startSmsRetriever()
        task.addOnSuccessListener { Logger.log("SMS retriever started") }
        task.addOnFailureListener { logRetrieverFailure(it) }
    }

    private fun logRetrieverFailure(exception: Exception) {
        Logger.logError(exception, "Failed to start SMS retriever")
    }

    private fun unregisterReceiver() {
        localBroadcastManager.unregisterReceiver(smsReceiver)
    }

    override fun detachView() {
        super.detachView()
        RxTransformers.unsubscribeAll(subscription)
        unregisterReceiver()
    }

    fun submitPhoneNumber(phoneNumber: String) {
        // The number is stored before the request is made, so it is kept even if the request
        // fails.
        this.phoneNumber = phoneNumber
        view.setActive(true)

        subscription = rxBus.requestPhoneVerification(phoneNumber).delaySubscription(500L, TimeUnit.MILLISECONDS).subscribe(object : ErrorAwareSubscriber<Void>() {
            override fun onApiError(error: ApiError) {
                view.showMessage(error.code)
                view.setActive(false)
            }

            override fun onGenericError() {
                view.showMessage("none")
                view.setActive(false)
            }

            // Only a successful request starts listening for the SMS, so a failed send registers
            // nothing.
            override fun onNext(aVoid: Void?) {
                startSmsRetriever2()
                view.showEmpty()
                view.setActive(false)
            }

            override fun onCompleted() {}
        })
    }

    fun verifyCode(code: String) {
        view.setActive(true)

        subscription = rxBus.requestUserVerification(code).delaySubscription(500L, TimeUnit.MILLISECONDS).subscribe(object : ErrorAwareSubscriber<Void>() {
            override fun onApiError(error: ApiError) {
                view.showError(error.code)
                view.setActive(false)
            }

            override fun onGenericError() {
                view.showError("none")
                view.setActive(false)
            }

            override fun onNext(aVoid: Void?) {
                // Stores the number from the last submitPhoneNumber call, not a value carried by
                // this request.
                userManager.updatePhone(phoneNumber)
                view.showLoadingSocial()
                view.setActive(false)
            }

            override fun onCompleted() {}
        })
    }

    /**
     * Nested class that holds only the view, so it works without any reference to the presenter.
     */
    class SmsReceiver(private val view: SmsVerificationView) : BroadcastReceiver() {

        // Passes the first six-digit number found in the SMS text to the view
        override fun onReceive(context: Context, intent: Intent) {
            // Returns early when the intent has no extras or no message text.
            val message = intent.extras?.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String? ?: return

            // Splits on spaces, line breaks, commas, periods and colons. A token is used only if
            // it has exactly six characters and parses as an Int that is not negative, the six
            // code fields' length. "Code: 004213." gives 4213, and "-12345" is skipped.
            for (token in message.split(" ", "\n", ",", ".", ":")) {
                if (token.length != 6) {
                    continue
                }
                val count = token.toIntOrNull()
                if (count != null && count >= 0) {
                    view.showCount(count)
                    break
                }
            }
        }
    }
}
