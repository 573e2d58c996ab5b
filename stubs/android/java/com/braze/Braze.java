// Stand-in for Braze's Braze client (com.braze:android-sdk-base). There is no Braze server here: the
// client keeps its configuration, the current user and the push token in memory, sends nothing, and
// wipeData forgets them.
package com.braze;

import android.content.Context;
import android.util.Log;

import com.braze.configuration.BrazeConfig;

public class Braze {

    private static final String TAG = "Braze";
    private static BrazeConfig config;
    private static Braze instance;

    private String userId;
    private String pushToken;

    private Braze() {
    }

    public static synchronized boolean configure(Context context, BrazeConfig brazeConfig) {
        config = brazeConfig;
        return true;
    }

    public static synchronized Braze getInstance(Context context) {
        if (instance == null) {
            instance = new Braze();
        }
        return instance;
    }

    public static synchronized void wipeData(Context context) {
        instance = null;
        config = null;
    }

    public void changeUser(String userId) {
        if (userId == null || userId.equals(this.userId)) {
            return;
        }
        this.userId = userId;
        Log.d(TAG, "Current user is now " + userId);
    }

    public void setRegisteredPushToken(String token) {
        this.pushToken = token;
        Log.d(TAG, "Push token registered for " + (config != null ? config : "an unconfigured SDK"));
    }
}
