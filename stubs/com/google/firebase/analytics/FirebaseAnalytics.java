/*
 * Stand-in for FirebaseAnalytics (com.google.firebase:firebase-analytics), which no registry
 * serves here. Own code written from the app's calls; it records nothing and sends nothing.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {

    /** Event names the app logs. */
    public static final class Event {
        public static final String LOGIN = "login";

        private Event() {
        }
    }

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        // records nothing
    }

    public void logEvent(String name, Bundle params) {
        // records nothing
    }
}
