// Stand-in for the GDPR consent dialog library's network names (not served here): the names listed in the dialog.
package com.michaelflisar.gdprdialog;

public final class GDPRDefinitions {
    public static final String ADMOB = "AdMob";
    public static final String FABRIC_CRASHLYTICS = "Fabric Crashlytics";
    public static final String FIREBASE_ANALYTICS = "Firebase Analytics";
    public static final String APPODEAL = "Appodeal";

    private GDPRDefinitions() {
    }
}
