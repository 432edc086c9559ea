/*
 * Binds and releases the splash screen's two views. The constructor finds the logo image and
 * loading text in the source view and stores them on the target activity. unbind clears those
 * fields and the target reference before the base binding unbinds.
 */
package com.tallaza.rennes1univtools.ui.splash_screen;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.common.BaseActivity_ViewBinding;

public class SplashScreenActivity_ViewBinding extends BaseActivity_ViewBinding {
  public SplashScreenActivity target;

  @UiThread
  public SplashScreenActivity_ViewBinding(SplashScreenActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type, and the
    // quoted field name appears in that error.
    target.mImageViewLogo = Utils.findRequiredViewAsType(source, R.id.image_splash_screen, "field 'mImageViewLogo'", ImageView.class);
    target.mTextViewLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mTextViewLoading'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashScreenActivity target = this.target;
    // A second unbind finds the target already null and throws, so the bindings are cleared at
    // most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewLogo = null;
    target.mTextViewLoading = null;

    super.unbind();
  }
}
