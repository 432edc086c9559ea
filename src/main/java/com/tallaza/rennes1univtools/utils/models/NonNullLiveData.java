package com.tallaza.rennes1univtools.utils.models;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

/**
 * A LiveData that cannot have null values
 * @param <T> T type parameter
 */
public class NonNullLiveData<T> extends MediatorLiveData<T> {

    /**
     * Builds a NonNullLiveData
     */
    public NonNullLiveData(){}

    /**
     * Builds a NonNullLiveData with a source
     *
     * @param source source of values
     */
    public NonNullLiveData(LiveData<T> source){
        // Source values are forwarded with postValue, so delivery is queued for the main thread;
        // null source values are dropped here and again in postValue.
        addSource(source, nonNullValue -> {
            if(nonNullValue != null)
                postValue(nonNullValue);
        });
    }

    @Override
    public void postValue(T value) {
        // Null is ignored rather than stored, so observers keep the last non-null value.
        if (value != null) {super.postValue(value);}
    }

    @Override
    public void setValue(T value) {
        if (value != null) {super.setValue(value);}
    }
}
