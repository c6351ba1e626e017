/*
 * Stand-in for FirebaseCrashlytics (com.google.firebase:firebase-crashlytics), which no registry
 * serves here. Own code written from the app's calls; it records nothing and sends nothing.
 */
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        // records nothing
    }
}
