// Stand-in for the GDPR consent dialog library (not served here): keeps the consent in SharedPreferences and asks for it with an AlertDialog.
package com.michaelflisar.gdprdialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.michaelflisar.gdprdialog.helper.GDPRPreperationData;

/**
 * Stores consent in shared preferences and reads it back at once, whereas the library checks the
 * location over the network first. Every call that reads or writes consent throws
 * IllegalStateException until init has run.
 */
public class GDPR {

    public interface IGDPRCallback {
        void onConsentInfoUpdate(GDPRConsentState consentState, boolean isNewState);

        void onConsentNeedsToBeRequested(GDPRPreperationData data);
    }

    private static final GDPR INSTANCE = new GDPR();

    private static final String PREFS_NAME = "gdpr_consent";
    private static final String KEY_CONSENT = "consent";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_DATE = "date";

    private SharedPreferences mPreferences;

    public static GDPR getInstance() {
        return INSTANCE;
    }

    public GDPR init(Context context) {
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return this;
    }

    private SharedPreferences preferences() {
        if (mPreferences == null) {
            throw new IllegalStateException("GDPR.init is not called");
        }
        return mPreferences;
    }

    public GDPRConsentState getConsentState() {
        SharedPreferences prefs = preferences();
        return new GDPRConsentState(
                GDPRConsent.valueOf(prefs.getString(KEY_CONSENT, GDPRConsent.UNKNOWN.name())),
                GDPRLocation.valueOf(prefs.getString(KEY_LOCATION, GDPRLocation.UNDEFINED.name())),
                prefs.getLong(KEY_DATE, 0L));
    }

    /**
     * A stored consent is reported as is; without one the host is asked to request it. There is
     * no network location check, so the location is always UNDEFINED.
     */
    public <T extends Activity & IGDPRCallback> void checkIfNeedsToBeShown(T activity, GDPRSetup setup) {
        GDPRConsentState state = getConsentState();
        if (state.getConsent() != GDPRConsent.UNKNOWN) {
            activity.onConsentInfoUpdate(state, false);
        } else {
            activity.onConsentNeedsToBeRequested(new GDPRPreperationData(GDPRLocation.UNDEFINED));
        }
    }

    /**
     * Builds a plain AlertDialog with fixed English text, in place of the library's own localised
     * consent dialog.
     */
    public <T extends Activity & IGDPRCallback> void showDialog(final T activity, GDPRSetup setup, final GDPRLocation location) {
        if (activity.isFinishing()) {
            return;
        }
        StringBuilder message = new StringBuilder("This app and its partners (")
                .append(TextUtils.join(", ", setup.getNetworks()))
                .append(") use data about you to show ads and report crashes.");
        if (setup.getPrivacyPolicyLink() != null) {
            message.append("\n\nPrivacy policy: ").append(setup.getPrivacyPolicyLink());
        }
        if (setup.isExplicitAgeConfirmation()) {
            message.append("\n\nBy giving your consent you confirm that you are at least 16 years old.");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Can we use your data?")
                .setMessage(message.toString())
                .setCancelable(false)
                .setPositiveButton("Yes, personalised ads",
                        (dialog, which) -> setConsent(activity, GDPRConsent.PERSONAL_CONSENT, location))
                .setNeutralButton("Non-personalised ads only",
                        (dialog, which) -> setConsent(activity, GDPRConsent.NON_PERSONAL_CONSENT_ONLY, location));
        if (setup.isAllowNoConsent()) {
            builder.setNegativeButton("No consent",
                    (dialog, which) -> setConsent(activity, GDPRConsent.NO_CONSENT, location));
        }
        builder.show();
    }

    private void setConsent(IGDPRCallback callback, GDPRConsent consent, GDPRLocation location) {
        GDPRConsentState state = new GDPRConsentState(consent, location, System.currentTimeMillis());
        preferences().edit()
                .putString(KEY_CONSENT, consent.name())
                .putString(KEY_LOCATION, location != null ? location.name() : GDPRLocation.UNDEFINED.name())
                .putLong(KEY_DATE, state.getDate())
                .apply();
        callback.onConsentInfoUpdate(state, true);
    }

    public void resetConsent() {
        preferences().edit().clear().apply();
    }
}
