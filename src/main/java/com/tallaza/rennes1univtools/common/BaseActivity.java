/*
 * Base activity that wires in a view model injected by Koin, an optional shared app bar layout and
 * ButterKnife bindings, and turns the view model's generic errors into on-screen messages.
 * Subclasses supply the layout, the view model class and whether the app bar wrapper is used.
 * onCreate injects, sets the content and binds, in that order, because binding needs the inflated
 * views. onResume subscribes to the error LiveData, and the message methods anchor on the toolbar
 * when one is bound, else on the content root.
 */
package com.tallaza.rennes1univtools.common;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.utils.models.GenericError;

import org.koin.java.KoinJavaComponent;

public abstract class BaseActivity<T extends BaseViewModel> extends AppCompatActivity
		implements ShowSnackBarMessageInterface {
	public T mViewModel;
	@Nullable @BindView(R.id.toolbar)
	public Toolbar mToolbar;
	public BaseActivity() {
		super();
	}
	public View getRootView() {
		return (this.getWindow().getDecorView().findViewById(android.R.id.content));
	}
	public void initToolbar(@StringRes int toolbarString) {
		initToolbar(getString(toolbarString));
	}
	public abstract boolean isBaseToolbarEnable();
	public abstract int getLayoutId();
	public abstract Class<T> getViewModelClass();
	@CallSuper
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mViewModel = KoinJavaComponent.inject(getViewModelClass()).getValue();
		setContentView(getLayoutId());
		// Must follow setContentView: binding looks up R.id.toolbar in the inflated views and
		// leaves the @Nullable mToolbar null when the layout has none.
		ButterKnife.bind(this);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;
		switch (item.getItemId()){
			// The up arrow enabled by initToolbar sends android.R.id.home; it is handled as back
			// and reported as consumed.
			case android.R.id.home:
				onBackPressed();
				break;
			default:
				retVal = super.onOptionsItemSelected(item);
				break;
		}
		return retVal;
	}
	@CallSuper
	@Override
	public void onResume() {
		super.onResume();
		// compareAndSet flips hasBeenHandled from false to true atomically, so an event that is
		// delivered again, or reaches a second observer, is shown only once.
		mViewModel.getGenericErrorLiveData().observe(this, genericErrorEvent -> {
			// consume the event only once
			GenericError genericError = genericErrorEvent.hasBeenHandled.compareAndSet(false, true)
					? genericErrorEvent.content : null;
			if (genericError != null) {
				showError(genericError);
			}
		});
	}
	@Override
	public void setContentView(int layoutResID) {
		if (isBaseToolbarEnable()) {
			// The wrapper is inflated with a null parent, then the subclass layout is attached
			// inside its activity_content frame before the wrapper becomes the content view.
			ConstraintLayout baseConstraintLayout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.base_appbar_layout, null);
			FrameLayout activityContainer = (FrameLayout) baseConstraintLayout.findViewById(R.id.activity_content);
			getLayoutInflater().inflate(layoutResID, activityContainer, true);
			super.setContentView(baseConstraintLayout);
		}
		else {
			super.setContentView(layoutResID);
		}
	}
	@Override
	public void showError(GenericError error) {
		// A message id of -1 means the error has no user-facing text, so it is dropped without any
		// message.
		if (error.getUiErrorMessage() != -1) {
			if (mToolbar != null) {
				mViewModel.showErrorMessage(mToolbar, error.getUiErrorMessageString(this.getApplicationContext()));
			} else {
				mViewModel.showErrorMessage(getRootView(), error.getUiErrorMessageString(this.getApplicationContext()));
			}
		}
	}
	@Override
	public void showGoodMessage(String message) {
		if (mToolbar != null) {
			mViewModel.showGoodMessage(mToolbar, message);
		} else {
			mViewModel.showGoodMessage(getRootView(), message);
		}
	}
	/**
	 * Does nothing when no toolbar was bound, so it must run after onCreate's ButterKnife binding.
	 */
	public void initToolbar(String toolbarString){
		if (mToolbar!= null) {
			this.setSupportActionBar(mToolbar);
			if (this.getSupportActionBar() != null) {
				//addBackArrow and displayTitle
				this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				this.getSupportActionBar().setDisplayShowHomeEnabled(true);
				this.getSupportActionBar().setTitle(toolbarString);
			}
		}
	}
}
