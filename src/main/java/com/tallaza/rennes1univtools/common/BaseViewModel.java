/*
 * Base view model that merges the generic-error streams of its repositories into one
 * MediatorLiveData and hands message display to a UiUtils injected lazily by Koin. The mediator is
 * built on the first getGenericErrorLiveData call, which subscribes to each repository returned by
 * getAllNetworksRepositories. Until that call the field is null.
 */
package com.tallaza.rennes1univtools.common;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import com.tallaza.rennes1univtools.utils.UiUtils;
import com.tallaza.rennes1univtools.utils.models.Event;
import com.tallaza.rennes1univtools.utils.models.GenericError;

import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public abstract class BaseViewModel extends ViewModel {
	public Lazy<UiUtils> mUiUtils;
	public MediatorLiveData<Event<GenericError>> mLiveDataGenericError;
	public BaseViewModel() {
		super();
		mUiUtils = KoinJavaComponent.inject(UiUtils.class);
	}
	public abstract List<GenericErrorRepository> getAllNetworksRepositories();
	/**
	 * getGenericErrorLiveData must have been called first, because the mediator is only created
	 * there.
	 */
	public void genericErrorPostValue(GenericError genericError) {
		mLiveDataGenericError.postValue(new Event<>(genericError));
	}
	public LiveData<Event<GenericError>> getGenericErrorLiveData() {
		if (mLiveDataGenericError != null) {
			return mLiveDataGenericError;
		}
		mLiveDataGenericError = new MediatorLiveData<>();
		for (GenericErrorRepository repo : getAllNetworksRepositories()) {
			LiveData<Event<GenericError>> ld = repo.getGenericErrorLiveData();
			// Events are reposted unchanged, so each keeps its own hasBeenHandled flag across the
			// merge.
			mLiveDataGenericError.addSource(ld, this.mLiveDataGenericError::postValue);
		}
		return mLiveDataGenericError;
	}
	public void showErrorMessage(View view, String message) {
		mUiUtils.getValue().showErrorMessage(view, message);
	}
	public void showGoodMessage(View view, String message) {
		mUiUtils.getValue().showGoodMessage(view, message);
	}
}
