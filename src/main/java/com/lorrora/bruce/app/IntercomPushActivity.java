/*
 * Handles Intercom push taps: it opens the messenger for a new push and otherwise starts
 * MainActivity, then finishes right away in both cases.
 */
package com.lorrora.bruce.app;

import app.base.AppActivity;
import app.util.IntercomManager;

import android.content.Intent;
import android.os.Bundle;

public class IntercomPushActivity extends AppActivity {
    /**
     * Static, so it is kept across instances for as long as the process lives; -1 is its value
     * before any push.
     */
    private static int lastPushNonce = -1;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle intentExtras = getIntentExtras();
        int i2 = intentExtras.getInt("push_nonce");
        // Open the messenger only once per push; otherwise fall back to the main screen
        if (intentExtras.getBoolean("from_push") && i2 != lastPushNonce) {
            IntercomManager.showMessenger(this);
            lastPushNonce = i2;
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
