/*
 * Binds the info window fragment's views with ButterKnife. The constructor looks up four views by
 * id in the source view, checks their types and stores them in the fragment's public fields.
 * unbind nulls those fields and drops the fragment reference. Binding must therefore come before
 * any use of the fields, and unbind may run only once per binding.
 */
package com.tallaza.rennes1univtools.ui.mainactivity.fragment.maps;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaza.rennes1univtools.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class InfoWindowMarkerMapFragment_ViewBinding implements Unbinder {
  public InfoWindowMarkerMapFragment target;

  @UiThread
  public InfoWindowMarkerMapFragment_ViewBinding(InfoWindowMarkerMapFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view or has a different type; the
    // quoted field name appears in that error.
    target.mTextViewName = Utils.findRequiredViewAsType(source, R.id.InfoWindowMap_textView_BuildingName, "field 'mTextViewName'", TextView.class);
    target.mTextViewDescription = Utils.findRequiredViewAsType(source, R.id.InfoWindowMap_textView_buildingDescription, "field 'mTextViewDescription'", TextView.class);
    target.mButtonNavigateTo = Utils.findRequiredViewAsType(source, R.id.InfoWindowMap_button_navigateTo, "field 'mButtonNavigateTo'", Button.class);
    target.mCircleImageViewBuilding = Utils.findRequiredViewAsType(source, R.id.InfoWindowMap_circleImageViewBuilding, "field 'mCircleImageViewBuilding'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoWindowMarkerMapFragment target = this.target;
    // A second unbind() on the same binding fails here, because the first call already set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding no longer holds the fragment once
    // unbind returns.
    this.target = null;

    target.mTextViewName = null;
    target.mTextViewDescription = null;
    target.mButtonNavigateTo = null;
    target.mCircleImageViewBuilding = null;
  }
}
