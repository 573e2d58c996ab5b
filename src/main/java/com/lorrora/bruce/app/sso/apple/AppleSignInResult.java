/*
 * Carries the outcome of one Apple sign-in: either a token, user id and names from create, or only
 * an error string from forError. It travels from the web view to the activity and then to the
 * caller as a Parcelable intent extra. Fields are protected so AppleSignInResultParcelHelper, in
 * the same package, can write and read them directly.
 */
package com.lorrora.bruce.app.sso.apple;

import android.os.Parcel;
import android.os.Parcelable;

public class AppleSignInResult implements Parcelable {
    protected String idToken;
    protected String userId;
    protected String firstName;
    protected String lastName;
    protected String error;

    static AppleSignInResult forError(String error) {
        AppleSignInResult result = new AppleSignInResult();
        result.error = error;
        return result;
    }

    static AppleSignInResult create(String idToken, String userId, String firstName, String lastName) {
        AppleSignInResult result = new AppleSignInResult();
        result.idToken = idToken;
        result.userId = userId;
        result.firstName = firstName;
        result.lastName = lastName;
        return result;
    }

    public String getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * True when either part is present, so a result with only a last name still counts and
     * replaces both cached names.
     */
    public boolean hasName() {
        return firstName != null || lastName != null;
    }

    public boolean hasIdToken() {
        return idToken != null;
    }

    /**
     * Used by the activity to restore names cached from an earlier sign-in of the same user.
     */
    public void setNames(String firstName, String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AppleSignInResultParcelHelper.writeResult(this, dest, flags);
    }

    public static final Parcelable.Creator<AppleSignInResult> CREATOR = AppleSignInResultParcelHelper.CREATOR;
}
