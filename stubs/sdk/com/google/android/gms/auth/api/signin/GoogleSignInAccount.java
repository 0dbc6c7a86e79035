// Stand-in for Google Sign-In's GoogleSignInAccount: the signed-in account; its ID token names the account by its email.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getIdToken() {
        return email;
    }
}
