package com.lorrora.bruce.app.sso.apple;

import android.os.Parcel;
import android.os.Parcelable;

import parceling.Serializer;

import adapters.Serializers;

/**
 * Parcel layout for AppleSignInResult: five nullable strings in a fixed order.
 */
final class AppleSignInResultParcelHelper {

    static void writeResult(AppleSignInResult result, Parcel dest, int flags) {
        Serializer<String> adapter = Serializers.STRING;
        // Order is idToken, userId, firstName, lastName, error. createFromParcel reads in the same
        // order, so a new field must go at the same position in both.
        adapter.write(result.idToken, dest, flags);
        adapter.write(result.userId, dest, flags);
        adapter.write(result.firstName, dest, flags);
        adapter.write(result.lastName, dest, flags);
        adapter.write(result.error, dest, flags);
    }

    static final Parcelable.Creator<AppleSignInResult> CREATOR = new Parcelable.Creator<AppleSignInResult>() {
        public AppleSignInResult createFromParcel(Parcel source) {
            Serializer<String> adapter = Serializers.STRING;
            String idToken = adapter.read(source);
            String userId = adapter.read(source);
            String firstName = adapter.read(source);
            String lastName = adapter.read(source);
            String error = adapter.read(source);
            // Fields are set directly rather than through create so that error also survives the
            // round trip.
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
