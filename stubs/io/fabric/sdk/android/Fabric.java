// Stand-in for the Fabric SDK (not served here): keeps the kits it is started with.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {

    private static Fabric sInstance;

    private final List<Kit> mKits;

    private Fabric(List<Kit> kits) {
        mKits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        sInstance = new Fabric(Collections.unmodifiableList(Arrays.asList(kits)));
        return sInstance;
    }

    public List<Kit> getKits() {
        return mKits;
    }
}
