/*
 * Base AppIntro activity for slide flows where each slide decides whether the next button is
 * enabled. Slides call enableNextButton with their fragment. The flag is stored under the
 * fragment's tag and applied at once if that slide is showing, and onSlideChanged reapplies the
 * stored flag when a slide becomes current. onCreate injects the view model from Koin and creates
 * the flag map, so slides must not report before onCreate.
 */
package com.tallaza.rennes1univtools.common;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tallaza.rennes1univtools.ui.easyaddactivity.EnableNextButtonInterface;
import com.tallaza.rennes1univtools.utils.models.GenericError;
import com.github.paolorotolo.appintro.AppIntro;

import java.util.HashMap;

import org.koin.java.KoinJavaComponent;

public abstract class BaseAppIntroNumberPickerFragment<T extends  BaseViewModel> extends AppIntro
		implements ShowSnackBarMessageInterface, EnableNextButtonInterface {
	public T mViewModel;
	public String mCurrentFragmentTag;
	public HashMap<String, Boolean> mEnableNext;
	@Override
	public void enableNextButton(Fragment fragment, boolean enableNext) {
		// Keyed by fragment tag, so fragments without a tag share the single null-key entry.
		mEnableNext.remove(fragment.getTag());
		mEnableNext.put(fragment.getTag(), enableNext);
		if (mCurrentFragmentTag != null && mCurrentFragmentTag.equals(fragment.getTag())) {
			this.setProgressButtonEnabled(enableNext);
		}
	}
	public abstract Class<T> getViewModelClass();
	public View getRootView() {
		return (this.getWindow().getDecorView().findViewById(android.R.id.content));
	}
	@CallSuper
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mViewModel = KoinJavaComponent.inject(getViewModelClass()).getValue();
		mEnableNext = new HashMap<>();
	}
	@CallSuper
	@Override
	public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
		if (newFragment != null) {
			mCurrentFragmentTag = newFragment.getTag();
			// A slide that never reported keeps whatever button state the previous slide left.
			if (mEnableNext != null && mEnableNext.containsKey(newFragment.getTag())) {
				this.setProgressButtonEnabled(mEnableNext.get(newFragment.getTag()));
			}
		}
	}
	@Override
	public void showError(GenericError error) {
		// Always anchors on the content root; a message id of -1 marks an error with no UI text,
		// which is skipped.
		if (error.getUiErrorMessage() != -1) {
			mViewModel.showErrorMessage(getRootView(), error.getUiErrorMessageString(this.getApplicationContext()));
		}
	}
	@Override
	public void showGoodMessage(String message) {
		mViewModel.showGoodMessage(getRootView(), message);
	}
}
