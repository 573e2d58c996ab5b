/*
 * Receives the install referrer broadcast, logs its referrer extra and hands the intent to a new
 * InstallReferrerTracker for each broadcast.
 */
package com.lorrora.bruce.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.Logger;

import tracking.InstallReferrerTracker;

public class InstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("Referrer: %s", intent.getStringExtra("referrer"));
        new InstallReferrerTracker().onReceive(context, intent);
    }
}
