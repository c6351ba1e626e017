/*
 * Stand-in for AuthResult of Firebase Authentication (com.google.firebase:firebase-auth), which
 * no registry serves here. Own code written from the app's calls: the outcome of a sign-in or
 * sign-up in the in-memory FirebaseAuth stand-in.
 */
package com.google.firebase.auth;

public final class AuthResult {

    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
