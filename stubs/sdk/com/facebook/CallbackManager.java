// Stand-in for the Facebook SDK's CallbackManager: hands the activity results of the Facebook login screen to the callback registered for them.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, FacebookCallback<LoginResult>> callbacks = new HashMap<>();

    private CallbackManager() {
    }

    /**
     * Called by LoginButton with the request code its login screen is started with.
     */
    public void registerCallback(int requestCode, FacebookCallback<LoginResult> callback) {
        callbacks.put(requestCode, callback);
    }

    /**
     * Returns false for results that are not a login's.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback<LoginResult> callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        // The result code is ignored, and the returned Intent alone decides the outcome; the
        // Facebook SDK also reads the result code.
        LoginManager.getInstance().finishLogin(data, callback);
        return true;
    }
}
