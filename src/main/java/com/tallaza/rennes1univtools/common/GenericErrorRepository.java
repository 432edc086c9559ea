/*
 * Base repository that holds a lazily created LiveData of one-shot error events.
 * genericErrorPostValue wraps an error in an Event and posts it with postValue, which may be
 * called off the main thread. View models subscribe through getGenericErrorLiveData.
 */
package com.tallaza.rennes1univtools.common;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tallaza.rennes1univtools.utils.models.Event;
import com.tallaza.rennes1univtools.utils.models.GenericError;

public abstract class GenericErrorRepository {
	public MutableLiveData<Event<GenericError>> mLiveDataGenericError;
	public void genericErrorPostValue(GenericError genericError) {
		getLiveDataGenericErrorInstance().postValue(new Event<GenericError>(genericError));
	}
	public LiveData<Event<GenericError>> getGenericErrorLiveData() {
		return getLiveDataGenericErrorInstance();
	}
	/**
	 * synchronized so that concurrent first calls from posting and observing threads create only
	 * one instance.
	 */
	public final synchronized MutableLiveData<Event<GenericError>> getLiveDataGenericErrorInstance() {
		if (mLiveDataGenericError != null) {
			return mLiveDataGenericError;
		}
		mLiveDataGenericError = new MutableLiveData<>();
		return mLiveDataGenericError;
	}
}
