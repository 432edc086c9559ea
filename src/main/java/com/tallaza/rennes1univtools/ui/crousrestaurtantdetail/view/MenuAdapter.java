/*
 * Top level of the menu display: one row per meal, each holding the meal's name and a nested list
 * of its categories. updateCrousRestaurantMenuList swaps in the meals and redraws; each
 * MenuViewHolder owns a MealCategoryAdapter that receives the meal's categories on bind, and those
 * category rows in turn build the dish lists.
 */
package com.tallaza.rennes1univtools.ui.crousrestaurtantdetail.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.databases.entities.CrousRestaurantMenuMeal;
import com.tallaza.rennes1univtools.databases.entities.CrousRestaurantMenuMealCategory;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {
    public List<CrousRestaurantMenuMeal> mCrousRestaurantMenuMealList = new ArrayList<>();

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row layout depends on how many meals are held when the holder is created: with
        // exactly 1 meal the one-item layout is used, with 0 or 2 and more the regular one.
        int layoutId = getItemCount() == 1 ? R.layout.view_holder_menu_list_one_item : R.layout.view_holder_menu_list;
        View v = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new MenuViewHolder(v, parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        CrousRestaurantMenuMeal crousRestaurantMenuMeal = mCrousRestaurantMenuMealList.get(position);
        RealmList<CrousRestaurantMenuMealCategory> realmList = crousRestaurantMenuMeal.getCrousMenuMealCategoryList();
        holder.mMealCategoryAdapter.updateCrousRestaurantMenuMealCategory(realmList);
        holder.mTextViewMeal.setText(crousRestaurantMenuMeal.getName());
    }

    @Override
    public int getItemCount() {
        return mCrousRestaurantMenuMealList.size();
    }

    public void updateCrousRestaurantMenuList(List<CrousRestaurantMenuMeal> crousRestaurantMenuMealList) {
        mCrousRestaurantMenuMealList = crousRestaurantMenuMealList;
        notifyDataSetChanged();
    }
}
