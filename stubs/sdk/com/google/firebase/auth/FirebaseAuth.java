// Stand-in for Firebase Auth's FirebaseAuth: signs in the account a credential names and keeps it as the current user.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /**
     * A credential that names no account fails.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.email == null) {
            return new Task<>(null, new IllegalArgumentException("The credential names no account"));
        }
        // Signs in at once, with no server check of the credential; Firebase does that
        // asynchronously.
        currentUser = new FirebaseUser(credential.email);
        return new Task<>(new AuthResult(), null);
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
