package com.tallaza.rennes1univtools.utils.models;

import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

/**
 * Builds a SharedPreferenceLiveData which listen for changes in a SharedPreferences
 *
 * @param <T> T is restricted to these values String, Int, Float, Boolean, Long
 */
public abstract class SharedPreferenceLiveData<T> extends LiveData<T> {

    public SharedPreferences mSharedPreferences;
    public String mKey;
    public T mDefaultValue;
    public SharedPreferences.OnSharedPreferenceChangeListener mPreferenceChangeListener;

    /**
     * Builds a SharedPreferenceLiveData
     *
     * @param sharedPreferences SharedPreferences to get the value
     * @param key               key to get the value inside the SharedPreferences
     * @param defaultValue      value returned if the Shared Preferences has no key
     */
    public SharedPreferenceLiveData(SharedPreferences sharedPreferences, String key, T defaultValue) {
        this.mSharedPreferences = sharedPreferences;
        this.mDefaultValue = defaultValue;
        this.mKey = key;
        // The value is read before any observer attaches. setValue must run on the main thread, so
        // this constructor must too.
        setValue(getValueFromPreferences(mDefaultValue));

        // The listener is only created here; it is registered while active, so changes made while
        // inactive are picked up by the re-read in onActive.
        mPreferenceChangeListener = (pref, changedKey) -> {
            // changedKey is null when the preferences are cleared
            if (changedKey != null && changedKey.equals(mKey)) {
                setValue(getValueFromPreferences(mDefaultValue));
            }
        };
    }

    public String getKey() {
        return this.mKey;
    }

    public SharedPreferences getSharedPreferences() {
        return this.mSharedPreferences;
    }

    @Override
    public void onActive() {
        super.onActive();

        mSharedPreferences.registerOnSharedPreferenceChangeListener(mPreferenceChangeListener);
        // Reading again catches changes made while no listener was registered; a null read keeps
        // the previous value.
        T value = getValueFromPreferences(mDefaultValue);
        if (value != null) {
            setValue(value);
        }
    }

    @Override
    public void onInactive() {
        mSharedPreferences.unregisterOnSharedPreferenceChangeListener(mPreferenceChangeListener);
        super.onInactive();
    }

    /**
     * Called from the base constructor before a subclass constructor body runs, so implementations
     * may only use the base fields.
     */
    public abstract T getValueFromPreferences(T defaultValue);
}
