// Stand-in for Play services' GoogleSignInAccount (play-services-auth): the signed-in account, read from
// the sign-in result (see GoogleSignIn).
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {

    private final String idToken;
    private final String givenName;
    private final String familyName;

    GoogleSignInAccount(String idToken, String givenName, String familyName) {
        this.idToken = idToken;
        this.givenName = givenName;
        this.familyName = familyName;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }
}
