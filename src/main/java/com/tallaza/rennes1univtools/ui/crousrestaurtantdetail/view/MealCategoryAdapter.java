/*
 * Lists the meal categories of one meal, each row showing the category name above its own nested
 * list of dishes. updateCrousRestaurantMenuMealCategory swaps in the categories and redraws; on
 * each bind the row's dish RecyclerView gets the holder's layout manager and a fresh DishAdapter
 * filled with that category's dishes. The inner layout manager refuses vertical scrolling.
 */
package com.tallaza.rennes1univtools.ui.crousrestaurtantdetail.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.databases.entities.CrousRestaurantMenuMealCategory;

import java.util.ArrayList;
import java.util.List;

public class MealCategoryAdapter extends RecyclerView.Adapter<MealCategoryAdapter.MealCategoryViewHolder> {
    public List<CrousRestaurantMenuMealCategory> mCrousRestaurantMenuMealCategoryList = new ArrayList<>();

    @NonNull
    @Override
    public MealCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_mean_category_list, parent, false);
        // The parent's context is passed on because the holder needs it to build its
        // LinearLayoutManager.
        return new MealCategoryViewHolder(v, parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull MealCategoryViewHolder holder, int position) {
        CrousRestaurantMenuMealCategory crousRestaurantMenuMealCategory = mCrousRestaurantMenuMealCategoryList.get(position);
        holder.mTextViewMealCategory.setText(crousRestaurantMenuMealCategory.getName());

        // The layout manager belongs to this holder and is created once in its constructor, since
        // a layout manager can be attached to only one RecyclerView at a time.
        holder.mRecyclerViewDishList.setLayoutManager(holder.mLayoutManager);
        // A new DishAdapter is made on every bind, so a recycled row drops the dishes of the
        // category it showed before; for example, rebinding a row from position 0 to position 3
        // shows only position 3's dishes.
        holder.mDishAdapter = new DishAdapter();
        holder.mDishAdapter.updateCrousRestaurantMenuDish(crousRestaurantMenuMealCategory.getDishes());
        holder.mRecyclerViewDishList.setAdapter(holder.mDishAdapter);
        holder.mRecyclerViewDishList.setHasFixedSize(true);
    }

    @Override
    public int getItemCount() {
        return mCrousRestaurantMenuMealCategoryList.size();
    }

    public void updateCrousRestaurantMenuMealCategory(List<CrousRestaurantMenuMealCategory> crousRestaurantMenuMealCategoryList) {
        mCrousRestaurantMenuMealCategoryList = crousRestaurantMenuMealCategoryList;
        notifyDataSetChanged();
    }

    public class MealCategoryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.meal_category_list_text_view_meal_category)
        public TextView mTextViewMealCategory;

        @BindView(R.id.meal_category_list_recycler_view_dish_list)
        public RecyclerView mRecyclerViewDishList;
        public RecyclerView.LayoutManager mLayoutManager;

        public DishAdapter mDishAdapter;

        public MealCategoryViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            mLayoutManager = new LinearLayoutManager(context) {
                // Disable scrolling for the RecyclerView
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        }

    }

}
