// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (firebase-messaging). There is no FCM server
// here, so the registration token is made on this device: a random token in FCM's shape, kept in
// SharedPreferences until the app's data is cleared.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.SecureRandom;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final SecureRandom random = new SecureRandom();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        application();
        return INSTANCE;
    }

    public Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        SharedPreferences prefs = application().getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        String token;
        synchronized (INSTANCE) {
            token = prefs.getString("token", null);
            if (token == null) {
                token = randomPart(8) + ":APA91b" + randomPart(100);
                prefs.edit().putString("token", token).apply();
            }
        }
        source.setResult(token);
        return source.getTask();
    }

    /** The app whose preferences keep the token: the one running in this process. */
    private static Application application() {
        Application application = ActivityThread.currentApplication();
        if (application == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return application;
    }

    private String randomPart(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
