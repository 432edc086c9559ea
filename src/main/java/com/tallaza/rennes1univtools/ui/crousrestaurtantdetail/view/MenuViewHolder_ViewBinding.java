/*
 * Looks up the five views of a meal row by id, casts each to its field's type and stores it on a
 * MenuViewHolder; unbind later sets every one of them back to null and detaches the holder.
 */
package com.tallaza.rennes1univtools.ui.crousrestaurtantdetail.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.ui.view.RecyclerViewEmptyView;

public class MenuViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the binding is already released.
   */
  public MenuViewHolder target;

  @UiThread
  public MenuViewHolder_ViewBinding(MenuViewHolder target, View source) {
    this.target = target;

    target.mRelativeLayoutMain = Utils.findRequiredViewAsType(source, R.id.menu_list_relative_layout_main, "field 'mRelativeLayoutMain'", RelativeLayout.class);
    target.mConstraintLayoutSub = Utils.findRequiredViewAsType(source, R.id.menu_list_constraint_layout_sub, "field 'mConstraintLayoutSub'", ConstraintLayout.class);
    // The category list in the layout must be a RecyclerViewEmptyView, or the lookup fails and
    // names this field in the error.
    target.mRecyclerViewMealCategory = Utils.findRequiredViewAsType(source, R.id.menu_list_recycler_view_meal_category, "field 'mRecyclerViewMealCategory'", RecyclerViewEmptyView.class);
    target.mTextViewMeal = Utils.findRequiredViewAsType(source, R.id.menu_list_text_view_meal, "field 'mTextViewMeal'", TextView.class);
    target.mTextViewMealEmpty = Utils.findRequiredViewAsType(source, R.id.menu_list_text_view_meal_empty, "field 'mTextViewMealEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first means a repeated unbind throws at the
    // check instead of clearing the fields twice.
    MenuViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelativeLayoutMain = null;
    target.mConstraintLayoutSub = null;
    target.mRecyclerViewMealCategory = null;
    target.mTextViewMeal = null;
    target.mTextViewMealEmpty = null;
  }
}
