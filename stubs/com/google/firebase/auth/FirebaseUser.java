/*
 * Stand-in for FirebaseUser of Firebase Authentication (com.google.firebase:firebase-auth), which
 * no registry serves here. Own code written from the app's calls: one account of the in-memory
 * FirebaseAuth stand-in.
 */
package com.google.firebase.auth;

public final class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
