/*
 * Writes one info log entry for each broadcast it receives; no calendar work is started from here.
 */
package com.lorrora.bruce.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.Logger;

/**
 * Logs when the device has finished booting.
 */
public class BootBroadcastReceiver extends BroadcastReceiver {

    public void onReceive(final Context context, final Intent intent) {
        Logger.info("Boot complete");
    }
}
