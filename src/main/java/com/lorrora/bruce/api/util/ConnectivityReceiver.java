/*
 * Listens for connectivity broadcasts and, only when the device reports a network connection,
 * pushes pending offline check-ins and the next queued review.
 */
package com.lorrora.bruce.api.util;

import app.booking.sync.OfflineCheckInManager;

import app.util.ReviewQueue;
import app.util.UiUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.d("Network connectivity change");
        // Any broadcast with no connection is only logged, so queued work waits for the next
        // change.
        if (UiUtils.isNetworkConnected(context)) {
            OfflineCheckInManager.getInstance(context).syncPending(true);
            ReviewQueue.getInstance(context).sendNext();
        }
    }
}
