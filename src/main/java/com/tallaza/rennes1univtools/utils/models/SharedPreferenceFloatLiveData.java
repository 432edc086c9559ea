package com.tallaza.rennes1univtools.utils.models;

import android.content.SharedPreferences;

/**
 * LiveData that allow to have a LiveData of a float preferences
 */
public class SharedPreferenceFloatLiveData extends SharedPreferenceLiveData<Float> {

    /**
     * Builds a SharedPreferenceFloatLiveData
     *
     * @param sharedPreferences SharedPreferences to get the value
     * @param key               key to get the value inside the SharedPreferences
     * @param defaultValue      value returned if the Shared Preferences has no key
     */
    public SharedPreferenceFloatLiveData(SharedPreferences sharedPreferences, String key, Float defaultValue) {
        super(sharedPreferences, key, defaultValue);
    }

    @Override
    public Float getValueFromPreferences(Float defaultValue) {
        // A null default throws NullPointerException on unboxing; a value stored under this key as
        // another type throws ClassCastException.
        return getSharedPreferences().getFloat(getKey(), defaultValue);
    }
}
