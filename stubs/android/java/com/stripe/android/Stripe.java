// Stand-in for Stripe's Stripe client (com.stripe:payments-core). Stripe's servers cannot be reached from
// here, so it answers UNPAID, through the same callbacks the real SDK uses:
// - createPaymentMethod fails (onError): no payment method is made;
// - handleNextActionForPayment / handleNextActionForSetupIntent have no 3-D Secure server to authenticate
//   with: like the SDK's relay screen, the result comes back at once to the activity's onActivityResult
//   (request code 50000 for a payment, 50001 for a setup), and onPaymentResult / onSetupResult then
//   report the intent in status RequiresPaymentMethod, which is where Stripe leaves an intent whose
//   authentication did not succeed. Nothing is ever reported as succeeded.
package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.SetupIntent;
import com.stripe.android.model.StripeIntent;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Stripe {

    private static final int PAYMENT_REQUEST_CODE = 50000;
    private static final int SETUP_REQUEST_CODE = 50001;
    private static final String EXTRA_CLIENT_SECRET = "client_secret";

    private final Handler main = new Handler(Looper.getMainLooper());

    public Stripe(Context context, String publishableKey) {
        if (publishableKey == null || publishableKey.trim().isEmpty()) {
            throw new IllegalArgumentException("Invalid Publishable Key: You must use a valid Stripe API key to make"
                    + " a Stripe API request. For more info, see https://stripe.com/docs/keys");
        }
        if (publishableKey.startsWith("sk_")) {
            throw new IllegalArgumentException("Invalid Publishable Key: You are using a secret key instead of a"
                    + " publishable one. For more info, see https://stripe.com/docs/keys");
        }
    }

    public void createPaymentMethod(PaymentMethodCreateParams params, ApiResultCallback<PaymentMethod> callback) {
        main.post(() -> callback.onError(new IOException(
                "Could not connect to Stripe (https://api.stripe.com): no payment method was created")));
    }

    public void handleNextActionForPayment(Activity activity, String clientSecret) {
        returnToActivity(activity, PAYMENT_REQUEST_CODE, clientSecret);
    }

    public void handleNextActionForSetupIntent(Activity activity, String clientSecret) {
        returnToActivity(activity, SETUP_REQUEST_CODE, clientSecret);
    }

    public boolean onPaymentResult(int requestCode, Intent data, ApiResultCallback<PaymentIntentResult> callback) {
        String clientSecret = clientSecretOf(requestCode, PAYMENT_REQUEST_CODE, data);
        if (clientSecret == null) {
            return false;
        }
        PaymentIntent intent = new PaymentIntent(intentIdOf(clientSecret), StripeIntent.Status.RequiresPaymentMethod);
        main.post(() -> callback.onSuccess(new PaymentIntentResult(intent)));
        return true;
    }

    public boolean onSetupResult(int requestCode, Intent data, ApiResultCallback<SetupIntentResult> callback) {
        String clientSecret = clientSecretOf(requestCode, SETUP_REQUEST_CODE, data);
        if (clientSecret == null) {
            return false;
        }
        SetupIntent intent = new SetupIntent(intentIdOf(clientSecret), StripeIntent.Status.RequiresPaymentMethod);
        main.post(() -> callback.onSuccess(new SetupIntentResult(intent)));
        return true;
    }

    private void returnToActivity(Activity activity, int requestCode, String clientSecret) {
        if (clientSecret == null || clientSecret.trim().isEmpty()) {
            throw new IllegalArgumentException("Invalid client secret: " + clientSecret);
        }
        Intent data = new Intent().putExtra(EXTRA_CLIENT_SECRET, clientSecret);
        main.post(() -> {
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, requestCode, Activity.RESULT_OK, data);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new IllegalStateException(cause);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not return the Stripe result to " + activity, e);
            }
        });
    }

    private static String clientSecretOf(int requestCode, int expectedRequestCode, Intent data) {
        if (requestCode != expectedRequestCode || data == null) {
            return null;
        }
        return data.getStringExtra(EXTRA_CLIENT_SECRET);
    }

    /** "pi_123_secret_abc" belongs to the intent "pi_123". */
    private static String intentIdOf(String clientSecret) {
        int end = clientSecret.indexOf("_secret_");
        return end > 0 ? clientSecret.substring(0, end) : clientSecret;
    }
}
