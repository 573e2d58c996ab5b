// Stand-in for Intercom's Registration (io.intercom.android:intercom-sdk-base): who the user is.
package io.intercom.android.sdk.identity;

public final class Registration {

    private String userId;

    private Registration() {
    }

    public static Registration create() {
        return new Registration();
    }

    public Registration withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserId() {
        return userId;
    }
}
