/*
 * Attaches the dish name TextView of a list row to a DishViewHolder and later detaches it; the
 * constructor does the lookup by id and unbind clears the reference, after which this binding
 * cannot be released again.
 */
package com.tallaza.rennes1univtools.ui.crousrestaurtantdetail.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaza.rennes1univtools.R;

public class DishAdapter$DishViewHolder_ViewBinding implements Unbinder {
  public DishAdapter.DishViewHolder target;

  @UiThread
  public DishAdapter$DishViewHolder_ViewBinding(DishAdapter.DishViewHolder target, View source) {
    this.target = target;

    target.mTextViewDish = Utils.findRequiredViewAsType(source, R.id.dish_list_text_view_dish, "field 'mTextViewDish'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DishAdapter.DishViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewDish = null;
  }
}
