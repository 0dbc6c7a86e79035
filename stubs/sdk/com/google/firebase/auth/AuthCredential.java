// Stand-in for Firebase Auth's AuthCredential: a provider's token, which names the account by its email.
package com.google.firebase.auth;

public class AuthCredential {

    final String email;

    AuthCredential(String email) {
        this.email = email;
    }
}
