/*
 * Keeps the app's settings in SharedPreferences: first-launch and help-shown flags, a migration
 * flag, notification toggles and thresholds, and the GDPR consent state. The constructor writes
 * default values once, guarded by marker keys, and each getter falls back to the same default it
 * seeds, so reads agree whether or not seeding has run. Most notification keys come from string
 * resources through mContext, while the flag, marker and consent keys are literals here. Each
 * LiveData variant wraps the same key and default in a preference-backed live-data object. Consent
 * is stored as a Gson JSON string and turned into a boolean when read.
 */
package com.tallaza.rennes1univtools.repositories;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.common.GenericErrorRepository;
import com.tallaza.rennes1univtools.utils.models.SharedPreferenceBooleanLiveData;
import com.tallaza.rennes1univtools.utils.models.SharedPreferenceFloatLiveData;
import com.tallaza.rennes1univtools.utils.models.SharedPreferenceIntLiveData;
import com.tallaza.rennes1univtools.utils.models.SharedPreferenceStringLiveData;
import com.google.gson.Gson;
import com.michaelflisar.gdprdialog.GDPRConsentState;

public class ConfigRepository extends GenericErrorRepository {
    /**
     * Public and shared with any caller; every read and write in this class goes through this
     * single preferences instance.
     */
    public SharedPreferences mSharedPreferences;
    public Context mContext;
    public Gson mGson;

    /**
     * Stored key names: renaming any of them makes existing installs read the fallback default
     * again, e.g. first-launch screens would show as if new.
     */
    private static final String PREF_IS_FIRST_LAUNCH_MAIN = "IS_FIRST_LAUNCH_MAIN";
    private static final String PREF_IS_FIRST_LAUNCH_QRCODE = "IS_FIRST_LAUNCH_QRCODE";
    private static final String PREF_IS_FIRST_SHARE_EMPLOI_DU_TEMPS = "IS_FIRST_SHARE_EDT_HELP_SHOW";
    private static final String PREF_IS_FIRST_ADD_EMPLOI_DU_TEMPS = "IS_FIRST_ADD_EDT_HELP_SHOW";
    private static final String PREF_IS_MIGRATION_OLD_PREF_DONE = "MIGRATION_OLD_PREF_DONE";

    private static final String PREF_GDPR_CONSENT = "PREF_GDPR_CONSENT";
    /**
     * Marker keys recording that a default-seeding block has run; they are set once and are not
     * cleared by this class.
     */
    private static final String PREF_HAS_SET_DEFAULT_VALUE = "_has_set_default_values";
    private static final String PREF_HAS_SET_DEFAULT_VALUE_V2 = "_has_set_default_values_V2";


    public ConfigRepository(SharedPreferences sharedPreferences, Context context) {
        mSharedPreferences = sharedPreferences;
        mContext = context;
        mGson = new Gson();

        // On a fresh install the marker is absent, so getBoolean returns false and the defaults
        // below are written: toggles true, thresholds 15 and 7, amount 3.3.
        if (!mSharedPreferences.getBoolean(PREF_HAS_SET_DEFAULT_VALUE, false)) {
            mSharedPreferences.edit()
                    .putBoolean(context.getString(R.string.PREF_EMPLOI_DU_TEMPS_NOTIFICATIONS), true)
                    .putBoolean(context.getString(R.string.PREF_IZLY_NOTIFICATIONS), true)
                    .putBoolean(context.getString(R.string.PREF_IZLY_NOTIFICATIONS), true)
                    .putBoolean(context.getString(R.string.PREF_EMPLOI_DU_TEMPS_NOTIFICATIONS_UPDATE), true)
                    .putBoolean(context.getString(R.string.PREF_EMPLOI_DU_TEMPS_NOTIFICATIONS), true)
                    .putBoolean(context.getString(R.string.PREF_EMPLOI_DU_TEMPS_NOTIFICATIONS_EXAM), true)
                    .putInt(context.getString(R.string.PREF_EMPLOI_DU_TEMPS_NOTIFICATIONS_THRESHOLD), 15)
                    .putInt(context.getString(R.string.PREF_EMPLOI_DU_TEMPS_NOTIFICATIONS_EXAM_THRESHOLD), 7)
                    .putFloat(context.getString(R.string.PREF_IZLY_NOTIFICATIONS_AMOUNT_THRESHOLD), 3.3f) //Manual value
                    .putBoolean(context.getString(R.string.PREF_FIREBASE_NOTIFICATIONS), true)
                    .apply();
            // The marker is written after the defaults are queued, so later constructions skip
            // this block and keep whatever the user has changed since.
            mSharedPreferences.edit().putBoolean(PREF_HAS_SET_DEFAULT_VALUE, true).apply();
        }

        // Runs independently of the first block: a fresh install runs both, while an install that
        // already has the first marker but not this one gets only the exam toggle and its
        // threshold of 7 written.
        if (!mSharedPreferences.getBoolean(PREF_HAS_SET_DEFAULT_VALUE_V2, false)) {
            mSharedPreferences.edit()
                    .putBoolean(context.getString(R.string.PREF_EMPLOI_DU_TEMPS_NOTIFICATIONS_EXAM), true)
                    .putInt(context.getString(R.string.PREF_EMPLOI_DU_TEMPS_NOTIFICATIONS_EXAM_THRESHOLD), 7)
                    .apply();
            mSharedPreferences.edit().putBoolean(PREF_HAS_SET_DEFAULT_VALUE_V2, true).apply();
        }
    }

    /**
     * Defaults to true, so a missing key reads as a first launch until setIsFirstLaunchMain(false)
     * is stored.
     */
    public boolean getIsFirstLaunchMain() {
        return mSharedPreferences.getBoolean(PREF_IS_FIRST_LAUNCH_MAIN, true);
    }

    public void setIsFirstLaunchMain(boolean isFirst) {
        mSharedPreferences.edit().putBoolean(PREF_IS_FIRST_LAUNCH_MAIN, isFirst).apply();
    }

    public boolean getIsFirstLaunchQRcode() {
        return mSharedPreferences.getBoolean(PREF_IS_FIRST_LAUNCH_QRCODE, true);
    }

    public void setIsFirstLaunchQRcode(boolean isFirst) {
        mSharedPreferences.edit().putBoolean(PREF_IS_FIRST_LAUNCH_QRCODE, isFirst).apply();
    }

    public boolean getIsFirstShareEDTHelpShow() {
        return mSharedPreferences.getBoolean(PREF_IS_FIRST_SHARE_EMPLOI_DU_TEMPS, true);
    }

    public void setIsFirstShareEDTHelpShow(boolean isFirst) {
        mSharedPreferences.edit().putBoolean(PREF_IS_FIRST_SHARE_EMPLOI_DU_TEMPS, isFirst).apply();
    }

    public boolean getIsFirstAddEDTHelpShow() {
        return mSharedPreferences.getBoolean(PREF_IS_FIRST_ADD_EMPLOI_DU_TEMPS, true);
    }

    public void setIsFirstAddEDTHelpShow(boolean isFirst) {
        mSharedPreferences.edit().putBoolean(PREF_IS_FIRST_ADD_EMPLOI_DU_TEMPS, isFirst).apply();
    }

    /**
     * Unlike the first-launch flags this defaults to false, so migration counts as not done until
     * it is explicitly set.
     */
    public boolean getIsMigrationOldPrefDone() {
        return mSharedPreferences.getBoolean(PREF_IS_MIGRATION_OLD_PREF_DONE, false);
    }

    public void setIsMigrationOldPrefDone(boolean isMigrated) {
        mSharedPreferences.edit().putBoolean(PREF_IS_MIGRATION_OLD_PREF_DONE, isMigrated).apply();
    }

    /**
     * The fallback true matches the seeded value, so the result is the same before and after the
     * constructor's defaults are applied.
     */
    public boolean isIzlyNotificationEnable() {
        return mSharedPreferences.getBoolean(mContext.getString(R.string.PREF_IZLY_NOTIFICATIONS), true);
    }

    /**
     * Builds a new live-data object on each call, with the same key and default as the synchronous
     * getter above.
     */
    public LiveData<Boolean> isIzlyNotificationEnableLiveData() {
        return new SharedPreferenceBooleanLiveData(mSharedPreferences, mContext.getString(R.string.PREF_IZLY_NOTIFICATIONS), true);
    }

    public boolean isEDTSyncEnable() {
        return mSharedPreferences.getBoolean(mContext.getString(R.string.PREF_EMPLOI_DU_TEMPS_NOTIFICATIONS_UPDATE), true);
    }

    public LiveData<Boolean> isEDTSyncEnableLiveData() {
        return new SharedPreferenceBooleanLiveData(mSharedPreferences, mContext.getString(R.string.PREF_EMPLOI_DU_TEMPS_NOTIFICATIONS_UPDATE), true);
    }

    public boolean isEDTNotificationEnable() {
        return mSharedPreferences.getBoolean(mContext.getString(R.string.PREF_EMPLOI_DU_TEMPS_NOTIFICATIONS), true);
    }

    public LiveData<Boolean> isEDTNotificationEnableLiveData() {
        return new SharedPreferenceBooleanLiveData(mSharedPreferences, mContext.getString(R.string.PREF_EMPLOI_DU_TEMPS_NOTIFICATIONS), true);
    }

    public boolean isEDTNotificationExamEnable() {
        return mSharedPreferences.getBoolean(mContext.getString(R.string.PREF_EMPLOI_DU_TEMPS_NOTIFICATIONS_EXAM), true);
    }

    public LiveData<Boolean> isEDTNotificationExamEnableLiveData() {
        return new SharedPreferenceBooleanLiveData(mSharedPreferences, mContext.getString(R.string.PREF_EMPLOI_DU_TEMPS_NOTIFICATIONS_EXAM), true);
    }

    public boolean isFirebaseNotificationEnable() {
        return mSharedPreferences.getBoolean(mContext.getString(R.string.PREF_FIREBASE_NOTIFICATIONS), true);
    }

    /**
     * The stored int is widened to long on return; with no stored value the result is 15, the same
     * number the constructor seeds.
     */
    public long geEDTNotificationThreshold() {
        return mSharedPreferences.getInt(mContext.getString(R.string.PREF_EMPLOI_DU_TEMPS_NOTIFICATIONS_THRESHOLD), 15);
    }

    public LiveData<Integer> geEDTNotificationThresholdLiveData() {
        return new SharedPreferenceIntLiveData(mSharedPreferences, mContext.getString(R.string.PREF_EMPLOI_DU_TEMPS_NOTIFICATIONS_THRESHOLD), 15);
    }

    /**
     * Falls back to 7, matching both seeding blocks.
     */
    public long geEDTNotificationExamThreshold() {
        return mSharedPreferences.getInt(mContext.getString(R.string.PREF_EMPLOI_DU_TEMPS_NOTIFICATIONS_EXAM_THRESHOLD), 7);
    }

    public LiveData<Integer> geEDTNotificationExamThresholdLiveData() {
        return new SharedPreferenceIntLiveData(mSharedPreferences, mContext.getString(R.string.PREF_EMPLOI_DU_TEMPS_NOTIFICATIONS_EXAM_THRESHOLD), 7);
    }

    /**
     * Stored as a float; falls back to 3.3, the same value the constructor writes.
     */
    public float getIzlyAlertThreshold() {
        return mSharedPreferences.getFloat(mContext.getString(R.string.PREF_IZLY_NOTIFICATIONS_AMOUNT_THRESHOLD), 3.3f);
    }

    public LiveData<Float> getIzlyAlertThresholdLiveData() {
        return new SharedPreferenceFloatLiveData(mSharedPreferences, mContext.getString(R.string.PREF_IZLY_NOTIFICATIONS_AMOUNT_THRESHOLD), 3.3f);
    }

    /**
     * Uses null as the default so that "no consent saved" reaches the mapper as null; each emitted
     * string is converted to a boolean through convertGDPRConsentStringToBoolean.
     */
    public LiveData<Boolean> isGDPRConsentLiveData() {
        return Transformations.map(new SharedPreferenceStringLiveData(mSharedPreferences, PREF_GDPR_CONSENT, null), this::convertGDPRConsentStringToBoolean);
    }

    /**
     * Returns false when nothing is stored; otherwise it parses the JSON saved by
     * setGDPRConsentState and returns only its personal-consent flag.
     */
    public final boolean convertGDPRConsentStringToBoolean(String gdprConsentJson) {
        boolean hasConsent = false;
        if (gdprConsentJson != null) {
            hasConsent = mGson.fromJson(gdprConsentJson, GDPRConsentState.class).getConsent().isPersonalConsent();
        }
        return hasConsent;
    }

    /**
     * Serializes the whole consent state with the same Gson instance used for parsing, so the
     * stored format matches what convertGDPRConsentStringToBoolean reads back.
     */
    public void setGDPRConsentState(GDPRConsentState gdprConsentState) {
        mSharedPreferences.edit().putString(PREF_GDPR_CONSENT, mGson.toJson(gdprConsentState)).apply();
    }
}
