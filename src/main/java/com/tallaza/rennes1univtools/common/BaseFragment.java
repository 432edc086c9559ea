/*
 * Base fragment that injects its view model from Koin in onAttach, inflates and ButterKnife-binds
 * its layout in onCreateView, and on resume forwards the view model's generic errors to the host
 * activity. The host must implement ShowSnackBarMessageInterface, because errors are passed on
 * through a cast. setDisableGenericError, called before onResume, skips that subscription.
 */
package com.tallaza.rennes1univtools.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.tallaza.rennes1univtools.utils.models.GenericError;

import org.koin.java.KoinJavaComponent;

public abstract class BaseFragment<T extends BaseViewModel> extends Fragment {
	public boolean mDisableGenericError = false;
	public T mViewModel;
	public abstract Class<T> getViewModelClass();
	public abstract int getLayoutId();
	/**
	 * The cast is unchecked, so it only works when the host activity extends BaseActivity.
	 */
	public BaseActivity getParentActivity() {
		return (BaseActivity) getActivity();
	}
	@CallSuper
	@Override
	public void onAttach(Context context) {
		// Injected before super.onAttach, so the view model is ready for every later lifecycle
		// callback.
		mViewModel = KoinJavaComponent.inject(getViewModelClass()).getValue();
		super.onAttach(context);
	}
	@CallSuper
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(getLayoutId(), container, false);
		ButterKnife.bind(this, v);
		return v;
	}
	@CallSuper
	@Override
	public void onResume() {
		super.onResume();
		if (!mDisableGenericError) {
			// Observing with the fragment as lifecycle owner stops delivery once the fragment is
			// destroyed.
			mViewModel.getGenericErrorLiveData().observe(this, genericErrorEvent -> {
				// consume the event only once
				GenericError genericError = genericErrorEvent.hasBeenHandled.compareAndSet(false, true)
						? genericErrorEvent.content : null;
				if (genericError != null) {
					((ShowSnackBarMessageInterface) this.getActivity()).showError(genericError);
				}
			});
		}
	}
	public void setDisableGenericError(boolean disableGenericError) {
		mDisableGenericError = disableGenericError;
	}
}
