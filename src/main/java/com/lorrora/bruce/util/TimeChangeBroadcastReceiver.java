/*
 * On a time change broadcast, refreshes DateHelper's time zone and then calls
 * MainActivity.refreshAfterTimeChange, in that order.
 */
package com.lorrora.bruce.util;

import app.util.DateHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorrora.bruce.app.MainActivity;

public class TimeChangeBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DateHelper.refreshTimeZone();
        MainActivity.refreshAfterTimeChange();
    }
}
