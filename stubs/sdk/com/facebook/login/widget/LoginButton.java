// Stand-in for Facebook Login's LoginButton: a button that starts the Facebook login screen for a result, which CallbackManager hands to the registered callback.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {

    private static final int REQUEST_CODE = 0xFB10;

    private String[] permissions = new String[0];

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Always starts a login; Facebook's button offers a log-out instead when a user is already
        // logged in.
        setOnClickListener(v -> ((Activity) getContext()).startActivityForResult(
                new Intent("com.facebook.login.LOGIN").putExtra("permissions", permissions), REQUEST_CODE));
    }

    public void setReadPermissions(String... permissions) {
        this.permissions = permissions;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback);
    }
}
