package com.tallaza.rennes1univtools.utils.models;

import android.content.SharedPreferences;

/**
 * LiveData that allow to have a LiveData of long preferences
 */
public class SharedPreferenceLongLiveData extends SharedPreferenceLiveData<Long> {

    /**
     * Builds a SharedPreferenceLongLiveData
     *
     * @param sharedPreferences SharedPreferences to get the value
     * @param key               key to get the value inside the SharedPreferences
     * @param defaultValue      value returned if the Shared Preferences has no key
     */
    public SharedPreferenceLongLiveData(SharedPreferences sharedPreferences, String key, Long defaultValue) {
        super(sharedPreferences, key, defaultValue);
    }

    @Override
    public Long getValueFromPreferences(Long defaultValue) {
        // A null default throws NullPointerException on unboxing; a value stored under this key as
        // another type throws ClassCastException.
        return getSharedPreferences().getLong(getKey(), defaultValue);
    }
}
