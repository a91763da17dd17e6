/*
 * Stand-in for Firebase sign-in (com.google.firebase.auth.FirebaseAuth), which no registry here
 * serves. It holds only what Setings calls; no sign-in service is rebuilt, so signing out has
 * nothing to end.
 */
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public void signOut() {
    }
}
