// Stand-in for the Facebook SDK's AccessToken: the token of a Facebook login; it names the account by its email.
package com.facebook;

public class AccessToken {

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
