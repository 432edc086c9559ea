package com.tallaza.rennes1univtools.utils.models;

import android.content.SharedPreferences;

/**
 * LiveData that allow to have a LiveData of an int preferences
 */
public class SharedPreferenceIntLiveData extends SharedPreferenceLiveData<Integer> {

    /**
     * Builds a SharedPreferenceIntLiveData
     *
     * @param sharedPreferences SharedPreferences to get the value
     * @param key               key to get the value inside the SharedPreferences
     * @param defaultValue      value returned if the Shared Preferences has no key
     */
    public SharedPreferenceIntLiveData(SharedPreferences sharedPreferences, String key, Integer defaultValue) {
        super(sharedPreferences, key, defaultValue);
    }

    @Override
    public Integer getValueFromPreferences(Integer defaultValue) {
        // A null default throws NullPointerException on unboxing; a value stored under this key as
        // another type throws ClassCastException.
        return getSharedPreferences().getInt(getKey(), defaultValue);
    }
}
