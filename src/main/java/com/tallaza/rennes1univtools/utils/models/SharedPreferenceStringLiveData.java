package com.tallaza.rennes1univtools.utils.models;

import android.content.SharedPreferences;

/**
 * LiveData that allow to have a LiveData of a String preferences
 */
public class SharedPreferenceStringLiveData extends SharedPreferenceLiveData<String> {

    /**
     * Builds a SharedPreferenceStringLiveData
     *
     * @param sharedPreferences SharedPreferences to get the value
     * @param key               key to get the value inside the SharedPreferences
     * @param defaultValue      value returned if the Shared Preferences has no key
     */
    public SharedPreferenceStringLiveData(SharedPreferences sharedPreferences, String key, String defaultValue) {
        super(sharedPreferences, key, defaultValue);
    }

    @Override
    public String getValueFromPreferences(String defaultValue) {
        // getString accepts a null default, so the value can be null; the constructor stores it,
        // while onActive skips null.
        return getSharedPreferences().getString(getKey(), defaultValue);
    }
}
