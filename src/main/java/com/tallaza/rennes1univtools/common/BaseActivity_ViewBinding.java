/*
 * Finds the activity's toolbar in the source view when constructed and clears it again on unbind;
 * a second unbind throws.
 */
package com.tallaza.rennes1univtools.common;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaza.rennes1univtools.R;

/**
 * Butter Knife binding of the optional toolbar; the screens' bindings extend it.
 */
public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    // The lookup is optional, so a layout without R.id.toolbar leaves mToolbar null instead of
    // failing the binding.
    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before clearing the field is what makes a repeated unbind hit the check
    // above.
    this.target = null;

    target.mToolbar = null;
  }
}
