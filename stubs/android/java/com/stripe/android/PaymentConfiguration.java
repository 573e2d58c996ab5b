// Stand-in for Stripe's PaymentConfiguration (com.stripe:payments-core): the publishable key, kept in
// SharedPreferences as the real class does.
package com.stripe.android;

import android.content.Context;
import android.content.SharedPreferences;

public final class PaymentConfiguration {

    private final String publishableKey;

    private PaymentConfiguration(String publishableKey) {
        this.publishableKey = publishableKey;
    }

    public static void init(Context context, String publishableKey) {
        prefs(context).edit().putString("key_publishable_key", publishableKey).apply();
    }

    /**
     * Builds a new object from the stored key on every call, where Stripe's class keeps the loaded
     * instance in memory.
     */
    public static PaymentConfiguration getInstance(Context context) {
        String key = prefs(context).getString("key_publishable_key", null);
        if (key == null) {
            throw new IllegalStateException("PaymentConfiguration was not initialized. Call PaymentConfiguration.init().");
        }
        return new PaymentConfiguration(key);
    }

    public String getPublishableKey() {
        return publishableKey;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("PaymentConfiguration", Context.MODE_PRIVATE);
    }
}
