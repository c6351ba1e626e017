/*
 * Stand-in for ValueEventListener of the Firebase Realtime Database
 * (com.google.firebase:firebase-database), which no registry serves here. Own code written from
 * the app's calls: told the value at a location, on the main thread, first when added and then
 * after each change.
 */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
