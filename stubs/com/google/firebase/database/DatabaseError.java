/*
 * Stand-in for DatabaseError of the Firebase Realtime Database
 * (com.google.firebase:firebase-database), which no registry serves here. Own code written from
 * the app's calls. The in-memory database never cancels a listener, so none is made here; the
 * type exists because ValueEventListener names it.
 */
package com.google.firebase.database;

public final class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
