// Stand-in for Firebase Analytics (not served here): keeps the user properties in memory and logs them.
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps user properties in a shared in-memory map and logs each change, with none of the name or
 * value length limits that Firebase Analytics applies.
 */
public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics sInstance;

    private final Map<String, String> mUserProperties = new HashMap<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void setUserProperty(String name, String value) {
        synchronized (mUserProperties) {
            if (value == null) {
                mUserProperties.remove(name);
            } else {
                mUserProperties.put(name, value);
            }
        }
        Log.d(TAG, "User property " + name + " = " + value);
    }

    public Map<String, String> getUserProperties() {
        synchronized (mUserProperties) {
            return Collections.unmodifiableMap(new HashMap<>(mUserProperties));
        }
    }
}
