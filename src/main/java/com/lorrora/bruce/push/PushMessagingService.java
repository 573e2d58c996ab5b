/*
 * Firebase messaging entry point: incoming messages go to PushHelper.handleMessage. A new token
 * goes to the backend (when logged in), to Intercom and to Braze, without the stored-token
 * comparison that PushHelper.onTokenReceived makes.
 */
package com.lorrora.bruce.push;

import app.util.BrazeSetup;
import app.util.IntercomManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class PushMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        PushHelper.handleMessage(PushMessagingService.this, message);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        PushHelper.sendTokenToServer(this, token);
        IntercomManager.updatePushToken(getApplication(), token);
        BrazeSetup.registerPushToken(getApplication(), token);
    }
}
