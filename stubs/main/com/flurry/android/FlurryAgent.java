// Stand-in for the analytics library: once init has been given a key, each event (with its
// parameters) is "sent" as one line on the log under the tag FlurryAgent; before init events are
// dropped. setLogEnabled turns the agent's own debug messages on or off.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static volatile String apiKey;
    private static volatile boolean logEnabled = true;

    private FlurryAgent() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String key) {
        if (context == null || key == null || key.isEmpty()) {
            throw new IllegalArgumentException("A context and an API key are needed");
        }
        apiKey = key;
        Log.i(TAG, "Session started");
    }

    public static void logEvent(String eventId) {
        logEvent(eventId, null);
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        if (apiKey == null) {
            if (logEnabled) {
                Log.d(TAG, "Not initialized, event dropped: " + eventId);
            }
            return;
        }
        Log.i(TAG, "Event " + eventId + (parameters == null ? "" : " " + parameters));
    }
}
