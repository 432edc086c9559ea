/*
 * Base preference screen that injects its view model from Koin when attached and fills itself from
 * the XML resource returned by getLayoutId. Unlike BaseFragment, it accepts any ViewModel and
 * forwards no errors.
 */
package com.tallaza.rennes1univtools.common;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModel;

import com.daltano.materialpreference.PreferenceFragmentMaterial;

import org.koin.java.KoinJavaComponent;

public abstract class BasePreferenceFragment<T extends  ViewModel> extends PreferenceFragmentMaterial {
	public T mViewModel;
	public BasePreferenceFragment() {
		 super();
	}
	public abstract Class<T> getViewModelClass();
	public abstract int getLayoutId();
	@CallSuper
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		// getLayoutId must name a preferences XML resource rather than a layout, because it is
		// passed to addPreferencesFromResource.
		addPreferencesFromResource(getLayoutId());
	}
	@CallSuper
	@Override
	public void onAttach(Context context) {
		mViewModel = KoinJavaComponent.inject(getViewModelClass()).getValue();
		super.onAttach(context);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
