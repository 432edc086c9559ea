/*
 * Shows the dish names of one meal category as a RecyclerView list. The owner hands it a list
 * through updateCrousRestaurantMenuDish, which replaces the held reference and redraws every row;
 * the RecyclerView then asks getItemCount for the size, inflates rows in onCreateViewHolder and
 * fills each row's text in onBindViewHolder.
 */
package com.tallaza.rennes1univtools.ui.crousrestaurtantdetail.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.databases.entities.CrousRestaurantMenuDish;

import java.util.ArrayList;
import java.util.List;

public class DishAdapter extends RecyclerView.Adapter<DishAdapter.DishViewHolder> {
    /**
     * Starts empty so zero rows show before the first update; getItemCount and binding call it
     * directly, so it must not be null.
     */
    public List<CrousRestaurantMenuDish> mCrousRestaurantMenuDishList = new ArrayList<>();

    @NonNull
    @Override
    public DishViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_dish_list, parent, false);
        return new DishViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DishViewHolder holder, int position) {
        CrousRestaurantMenuDish crousRestaurantMenuDish = mCrousRestaurantMenuDishList.get(position);
        holder.mTextViewDish.setText(crousRestaurantMenuDish.getName());
    }

    @Override
    public int getItemCount() {
        return mCrousRestaurantMenuDishList.size();
    }

    public void updateCrousRestaurantMenuDish(List<CrousRestaurantMenuDish> crousRestaurantMenuDishList) {
        // Keeps the caller's list itself, so changes made to it later only appear after another
        // notify.
        mCrousRestaurantMenuDishList = crousRestaurantMenuDishList;
        notifyDataSetChanged();
    }

    public class DishViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.dish_list_text_view_dish)
        public TextView mTextViewDish;

        public DishViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills mTextViewDish from the row view; the field stays null until this runs.
            ButterKnife.bind(this, itemView);
        }

    }
}
