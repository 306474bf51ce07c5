package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Stand-in for Firebase Analytics: each event is written to the log. */
public final class FirebaseAnalytics {
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    /**
     * Events are only logged here, while Firebase Analytics itself queues each event for upload.
     */
    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", name + " " + params);
    }

    public static class Param {
        public static final String SCREEN_NAME = "screen_name";
        public static final String SCREEN_CLASS = "screen_class";
    }

    public static class Event {
        public static final String SCREEN_VIEW = "screen_view";
    }
}
