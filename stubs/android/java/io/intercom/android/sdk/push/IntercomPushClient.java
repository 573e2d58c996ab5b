// Stand-in for Intercom's IntercomPushClient (io.intercom.android:intercom-sdk-base): there is no Intercom
// server to send the push token to, so the token is only logged.
package io.intercom.android.sdk.push;

import android.app.Application;
import android.util.Log;

public class IntercomPushClient {

    public IntercomPushClient() {
    }

    public void sendTokenToIntercom(Application application, String token) {
        Log.d("Intercom", "Push token not sent (no Intercom server): " + token);
    }
}
