// Stand-in for the Appodeal ads SDK (not served here): takes the calls and shows no ads.
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class Appodeal {

    public static final int BANNER_VIEW = 64;

    private static final String TAG = "Appodeal";
    private static final UserSettings sUserSettings = new UserSettings();

    private Appodeal() {
    }

    public static void disableWriteExternalStoragePermissionCheck() {
    }

    public static UserSettings getUserSettings(Context context) {
        return sUserSettings;
    }

    public static void setBannerViewId(int bannerViewId) {
    }

    public static void setSmartBanners(boolean smartBanners) {
    }

    public static void initialize(Activity activity, String appKey, int adTypes, boolean consent) {
        Log.d(TAG, "initialize(adTypes=" + adTypes + ", consent=" + consent + "): no ads in this build");
    }

    /**
     * Nothing is shown: the banner view stays empty.
     */
    public static boolean show(Activity activity, int adTypes, String placement) {
        return false;
    }

    public static void onResume(Activity activity, int adTypes) {
    }
}
