// Stand-in for Facebook Login's LoginManager: finishes a login from the login screen's result and keeps the logged-in token until logOut.
package com.facebook.login;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    private AccessToken currentAccessToken;

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * The login screen returns the account's email in the "email" extra (empty when the account
     * has none). A result without that extra (no Intent, or cancelled) is a cancelled login.
     */
    public void finishLogin(Intent data, FacebookCallback<LoginResult> callback) {
        String email = data == null ? null : data.getStringExtra("email");
        if (email == null) {
            // A failed login is also reported as a cancel; onError is never called here, unlike in
            // the Facebook SDK.
            callback.onCancel();
            return;
        }
        currentAccessToken = new AccessToken(email);
        callback.onSuccess(new LoginResult(currentAccessToken));
    }

    public void logOut() {
        currentAccessToken = null;
    }
}
