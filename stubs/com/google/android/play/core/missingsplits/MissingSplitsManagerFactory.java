// Stand-in for Play Core's missing-splits check (not served here): the app is built as one APK, so no split can be missing.
package com.google.android.play.core.missingsplits;

import android.content.Context;

public class MissingSplitsManagerFactory {

    public static MissingSplitsManager create(Context context) {
        return () -> false;
    }
}
