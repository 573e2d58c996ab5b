/*
 * Forwards SMS Retriever results into the app's local broadcast bus.
 */
package com.lorrora.bruce.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import logging.Logger

class SmsBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Logger.log("SmsBroadcastReceiver::onReceive")
        // Intents with any other action are ignored.
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras = intent.extras
            val smsRetrieverStatus = extras?.get(SmsRetriever.EXTRA_STATUS) as Status?
            val statusCode = smsRetrieverStatus?.statusCode

            // A missing status gives a null code and matches no branch. Only SUCCESS is passed on,
            // re-sending the same intent through LocalBroadcastManager so in-app receivers see its
            // extras. TIMEOUT and other codes are only logged or dropped.
            when (statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    Logger.log("SmsBroadcastReceiver::SUCCESS")
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                }
                CommonStatusCodes.TIMEOUT -> {
                    Logger.log("SmsBroadcastReceiver::TIMEOUT")
                }
            }
        }
    }
}
