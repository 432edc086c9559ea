/*
 * Binds and releases NavigationViewHeaderHolder's view fields. The constructor looks up each id
 * under the source view and assigns it to the matching field with a type check. unbind nulls the
 * same six fields and the stored target, and it may run only once per binding.
 */
package com.tallaza.rennes1univtools.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaza.rennes1univtools.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class NavigationViewHeaderHolder_ViewBinding implements Unbinder {
  /**
   * The target becomes null after unbind, which is how a second unbind is detected.
   */
  public NavigationViewHeaderHolder target;

  @UiThread
  public NavigationViewHeaderHolder_ViewBinding(NavigationViewHeaderHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent or the view has another type, and the quoted
    // field name goes into that error.
    target.mCircleImageViewCampus = Utils.findRequiredViewAsType(source, R.id.circleImageViewCampusLogo, "field 'mCircleImageViewCampus'", CircleImageView.class);
    target.mTextViewCampusName = Utils.findRequiredViewAsType(source, R.id.textViewCampusName, "field 'mTextViewCampusName'", TextView.class);
    target.mImageViewSoldeWarning = Utils.findRequiredViewAsType(source, R.id.imageViewSoldeWarning, "field 'mImageViewSoldeWarning'", ImageView.class);
    target.imageViewIzlyLogo = Utils.findRequiredViewAsType(source, R.id.imageViewIzlyLogo, "field 'imageViewIzlyLogo'", ImageView.class);
    target.mTextViewIzlySolde = Utils.findRequiredViewAsType(source, R.id.textView_izlySolde, "field 'mTextViewIzlySolde'", TextView.class);
    target.mTextViewCityName = Utils.findRequiredViewAsType(source, R.id.textViewCampusCity, "field 'mTextViewCityName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationViewHeaderHolder target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the header views.
    target.mCircleImageViewCampus = null;
    target.mTextViewCampusName = null;
    target.mImageViewSoldeWarning = null;
    target.imageViewIzlyLogo = null;
    target.mTextViewIzlySolde = null;
    target.mTextViewCityName = null;
  }
}
