/*
 * Looks up the category title TextView and the nested dish RecyclerView inside a meal category
 * row, stores them on a MealCategoryViewHolder, and clears both again in unbind.
 */
package com.tallaza.rennes1univtools.ui.crousrestaurtantdetail.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaza.rennes1univtools.R;

public class MealCategoryAdapter$MealCategoryViewHolder_ViewBinding implements Unbinder {
  public MealCategoryAdapter.MealCategoryViewHolder target;

  @UiThread
  public MealCategoryAdapter$MealCategoryViewHolder_ViewBinding(MealCategoryAdapter.MealCategoryViewHolder target,
      View source) {
    this.target = target;

    // The quoted description names the field in the error raised when the id is absent from the
    // row or its view has another type.
    target.mTextViewMealCategory = Utils.findRequiredViewAsType(source, R.id.meal_category_list_text_view_meal_category, "field 'mTextViewMealCategory'", TextView.class);
    target.mRecyclerViewDishList = Utils.findRequiredViewAsType(source, R.id.meal_category_list_recycler_view_dish_list, "field 'mRecyclerViewDishList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MealCategoryAdapter.MealCategoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call hit the null check and throw.
    this.target = null;

    target.mTextViewMealCategory = null;
    target.mRecyclerViewDishList = null;
  }
}
