/*
 * Flattens an AppleSignInResult into a Parcel and rebuilds it, using the paperparcel string
 * adapter for each of its five fields. writeResult and CREATOR must use the same field order:
 * idToken, userId, firstName, lastName, error. A new field has to be added at the same position in
 * both.
 */
package com.lorrora.bruce.app.sso.apple;

import paperparcel.TypeAdapter;
import paperparcel.internal.StaticAdapters;

import android.os.Parcel;
import android.os.Parcelable;

final class AppleSignInResultParcelHelper {

    static void writeResult(AppleSignInResult result, Parcel dest, int flags) {
        TypeAdapter<String> adapter = StaticAdapters.STRING_ADAPTER;
        adapter.writeToParcel(result.idToken, dest, flags);
        adapter.writeToParcel(result.userId, dest, flags);
        adapter.writeToParcel(result.firstName, dest, flags);
        adapter.writeToParcel(result.lastName, dest, flags);
        adapter.writeToParcel(result.error, dest, flags);
    }

    /**
     * Reads the fields back in the exact order writeResult wrote them and assigns them directly
     * instead of using create, so the error field is restored too.
     */
    static final Parcelable.Creator<AppleSignInResult> CREATOR = new Parcelable.Creator<AppleSignInResult>() {
        public AppleSignInResult createFromParcel(Parcel source) {
            TypeAdapter<String> adapter = StaticAdapters.STRING_ADAPTER;
            String idToken = adapter.readFromParcel(source);
            String userId = adapter.readFromParcel(source);
            String firstName = adapter.readFromParcel(source);
            String lastName = adapter.readFromParcel(source);
            String error = adapter.readFromParcel(source);
            AppleSignInResult result = new AppleSignInResult();
            result.idToken = idToken;
            result.userId = userId;
            result.firstName = firstName;
            result.lastName = lastName;
            result.error = error;
            return result;
        }

        public AppleSignInResult[] newArray(int size) {
            return new AppleSignInResult[size];
        }
    };
}
