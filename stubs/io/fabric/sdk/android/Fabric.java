// Stand-in for the Fabric SDK (not served here): takes the kits it is started with and keeps none.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
