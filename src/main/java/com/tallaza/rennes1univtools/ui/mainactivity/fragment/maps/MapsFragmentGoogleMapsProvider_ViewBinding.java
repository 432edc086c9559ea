/*
 * Binds the provider's centre button: the constructor finds the required view by id in the source
 * view and casts it to Button, and unbind clears both that field and the target reference.
 */
package com.tallaza.rennes1univtools.ui.mainactivity.fragment.maps;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaza.rennes1univtools.R;

@SuppressWarnings("ALL")
public class MapsFragmentGoogleMapsProvider_ViewBinding implements Unbinder {
	public MapsFragmentGoogleMapsProvider target;

	@UiThread
	public MapsFragmentGoogleMapsProvider_ViewBinding(MapsFragmentGoogleMapsProvider target, View source) {
		this.target = target;

		target.mButtonCenterViewToCampus = Utils.findRequiredViewAsType(source, R.id.mapFragmentCenterGoogleMapsBtn, "field 'mButtonCenterViewToCampus'", Button.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MapsFragmentGoogleMapsProvider target = this.target;
		// A second unbind throws, because the target reference is already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mButtonCenterViewToCampus = null;
	}
}
