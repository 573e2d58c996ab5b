// Stand-in for Play services' GoogleSignIn (play-services-auth). The sign-in screen belongs to the
// absent Play services app, so the result Intent comes from a run or a test, which puts the account in
// its string extras: "idToken", "givenName", "familyName". A result with no id token (or no result, as
// when the user backs out) is a cancelled sign-in: an ApiException with status 12501
// (GoogleSignInStatusCodes.SIGN_IN_CANCELLED).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GoogleSignIn {

    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        String idToken = data != null ? data.getStringExtra("idToken") : null;
        if (idToken == null || idToken.isEmpty()) {
            source.setException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        } else {
            source.setResult(new GoogleSignInAccount(idToken, data.getStringExtra("givenName"),
                    data.getStringExtra("familyName")));
        }
        return source.getTask();
    }
}
