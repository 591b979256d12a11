/*
 * Writes analytics events to the Android log at info level under one tag and sends nothing
 * elsewhere.
 */
package com.Telsalor.autumn;

import android.util.Log;

/** Records each event in the log. */
public final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void trackEvent(final String category, final String action) {
        Log.i(TAG, category + ": " + action);
    }

    public static void trackEventWithLabel(final String category, final String action, final String label) {
        // A category "Gallery", action "Open" and label "Tap" log as "Gallery: Open (Tap)"; a null
        // label prints as "null".
        Log.i(TAG, category + ": " + action + " (" + label + ")");
    }
}
