/*
 * Holds the views of one meal row and wires its nested category list once, at creation, so binding
 * only refreshes data. The constructor binds the views, then gives the category RecyclerView a
 * vertical LinearLayoutManager, a MealCategoryAdapter that MenuAdapter later fills per meal, and
 * the text view to use when the list is empty.
 */
package com.tallaza.rennes1univtools.ui.crousrestaurtantdetail.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.ui.view.RecyclerViewEmptyView;

public class MenuViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.menu_list_relative_layout_main)
    public RelativeLayout mRelativeLayoutMain;

    @BindView(R.id.menu_list_constraint_layout_sub)
    public ConstraintLayout mConstraintLayoutSub;

    @BindView(R.id.menu_list_recycler_view_meal_category)
    public RecyclerViewEmptyView mRecyclerViewMealCategory;

    @BindView(R.id.menu_list_text_view_meal)
    public TextView mTextViewMeal;

    @BindView(R.id.menu_list_text_view_meal_empty)
    public TextView mTextViewMealEmpty;

    public MealCategoryAdapter mMealCategoryAdapter;

    public MenuViewHolder(@NonNull View itemView, Context context) {
        super(itemView);
        // Must run first: the annotated fields stay null until bound, and the setup below uses
        // mRecyclerViewMealCategory and mTextViewMealEmpty.
        ButterKnife.bind(this, itemView);

        mMealCategoryAdapter = new MealCategoryAdapter();
        mRecyclerViewMealCategory.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerViewMealCategory.setHasFixedSize(true);
        mRecyclerViewMealCategory.setAdapter(mMealCategoryAdapter);
        mRecyclerViewMealCategory.setEmptyView(mTextViewMealEmpty);
    }

}
