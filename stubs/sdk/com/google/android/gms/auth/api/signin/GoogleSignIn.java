// Stand-in for Google Sign-In's GoogleSignIn: makes the client and reads the account from the sign-in screen's result.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /**
     * The sign-in screen returns the chosen account's email in the "email" extra. A result without
     * it (no Intent, or cancelled) fails with ApiException.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra("email");
        if (email == null) {
            // Every failure gets the same ApiException, with no status code to tell a cancel from
            // an error as Google's does.
            return new Task<>(null, new ApiException("Sign-in failed or was cancelled"));
        }
        return new Task<>(new GoogleSignInAccount(email), null);
    }
}
