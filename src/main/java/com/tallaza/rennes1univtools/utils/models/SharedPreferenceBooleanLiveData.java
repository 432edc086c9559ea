package com.tallaza.rennes1univtools.utils.models;

import android.content.SharedPreferences;

/**
 * LiveData that allow to have a LiveData of a Boolean preferences
 */
public class SharedPreferenceBooleanLiveData extends SharedPreferenceLiveData<Boolean> {

    /**
     * Builds a SharedPreferenceBooleanLiveData
     *
     * @param sharedPreferences SharedPreferences to get the value
     * @param key               key to get the value inside the SharedPreferences
     * @param defaultValue      value returned if the Shared Preferences has no key
     */
    public SharedPreferenceBooleanLiveData(SharedPreferences sharedPreferences, String key, Boolean defaultValue) {
        super(sharedPreferences, key, defaultValue);
    }

    @Override
    public Boolean getValueFromPreferences(Boolean defaultValue) {
        // A null default throws NullPointerException on unboxing; a value stored under this key as
        // another type throws ClassCastException.
        return getSharedPreferences().getBoolean(getKey(), defaultValue);
    }
}
