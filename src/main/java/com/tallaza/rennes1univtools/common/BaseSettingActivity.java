/*
 * Settings-screen counterpart of BaseActivity, built on a material preference activity. It injects
 * a view model from Koin, can wrap the subclass layout in the shared app bar layout, binds views
 * with ButterKnife, and can set up a toolbar with an up arrow. It accepts any ViewModel and does
 * not observe generic errors. In onCreate the content must be set before ButterKnife.bind, so that
 * the toolbar lookup finds it.
 */
package com.tallaza.rennes1univtools.common;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltano.materialpreference.PreferenceActivityMaterial;
import com.tallaza.rennes1univtools.R;

import org.koin.java.KoinJavaComponent;

public abstract class BaseSettingActivity<T extends ViewModel> extends PreferenceActivityMaterial {
	public T mViewModel;
	@Nullable @BindView(R.id.toolbar) public Toolbar mToolbar;
	public BaseSettingActivity() {
		super();
	}
	public abstract int getLayoutId();
	public abstract Class<T> getViewModelClass();
	public void initToolbar(@StringRes int toolbarString) {
		initToolbar(getString(toolbarString));
	}
	public abstract boolean isBaseToolbarEnable();
	@CallSuper
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mViewModel = KoinJavaComponent.inject(getViewModelClass()).getValue();
		setContentView(getLayoutId());
		ButterKnife.bind(this);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal;
		switch (item.getItemId()) {
			// Home is the up arrow enabled in initToolbar; it is treated as back and reported as
			// handled.
			case android.R.id.home:
				onBackPressed();
				retVal = true;
				break;
			default:
				retVal = super.onOptionsItemSelected(item);
				break;
		}
		return retVal;
	}
	@Override
	public void setContentView(int layoutResId) {
		if (isBaseToolbarEnable()) {
			// With the wrapper enabled, the subclass layout is inflated into activity_content
			// inside base_appbar_layout, so subclass layouts get the shared toolbar without
			// declaring it.
			ConstraintLayout baseConstraintLayout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.base_appbar_layout, null);
			FrameLayout activityContainer = (FrameLayout) baseConstraintLayout.findViewById(R.id.activity_content);
			getLayoutInflater().inflate(layoutResId, activityContainer, true);
			super.setContentView(baseConstraintLayout);
		}
		else {
			super.setContentView(layoutResId);
		}
	}
	/**
	 * Does nothing when mToolbar stayed null after binding, so call it after onCreate.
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
