/*
 * Shows restaurant rows in a RecyclerView and routes row taps and star taps to a callback. The
 * owner passes the callback at construction and replaces the whole list through
 * updateCrousRestaurantList. Each bind reads the row's restaurant and fills its title, opening
 * status, thumbnail and star. It also sets listeners that capture that restaurant. The adapter
 * never changes a restaurant itself; a favorite tap only reports the wanted new state.
 */
package com.tallaza.rennes1univtools.ui.mainactivity.fragment.crous;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.databases.entities.CrousRestaurant;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CrousRestaurantListAdapter extends RecyclerView.Adapter<CrousRestaurantListAdapter.CrousRestaurantListViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before the first update; a null list passed in later
     * would make getItemCount throw.
     */
    public List<CrousRestaurant> mCrousRestaurantList;

    public CallbackActionOnCrousRestaurantList mCallbackActionOnCrousRestaurantList;

    public CrousRestaurantListAdapter(CallbackActionOnCrousRestaurantList callbackActionOnCrousRestaurantList) {
        mCallbackActionOnCrousRestaurantList = callbackActionOnCrousRestaurantList;
        mCrousRestaurantList = new ArrayList<>();
    }

    @NonNull
    @Override
    public CrousRestaurantListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is ignored, because every row uses the same layout.
        return onCreateViewHolder(parent);
    }

    @NonNull
    public CrousRestaurantListViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // Inflating against the parent with attach set to false gives the row its layout
        // parameters without adding it; RecyclerView adds the row itself.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.crous_restaurant_list_item, parent, false);
        return new CrousRestaurantListViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull CrousRestaurantListViewHolder holder, int position) {
        CrousRestaurant crousRestaurant = mCrousRestaurantList.get(position);

        // Listeners are set again on every bind, so a recycled row reports the restaurant it now
        // shows, not an earlier one.
        holder.mCardViewParent.setOnClickListener(view -> mCallbackActionOnCrousRestaurantList.onCrousRestaurantClick(crousRestaurant));
        holder.mTextViewTitle.setText(crousRestaurant.getTitle());
        // The opening status is worked out against the current time at bind, so it only refreshes
        // when the row is bound again.
        holder.mTextViewOppening.setText(crousRestaurant.getOpenStatusRessources(Calendar.getInstance()));

        Glide.with(holder.itemView)
                .load(crousRestaurant.getImageSmallURL())
                .into(holder.mImageViewThumbnail);

        // A filled star marks a favorite and an outlined star a non-favorite; both are tinted with
        // the accent color through SRC_IN.
        holder.mImageViewFavorite.setImageResource(crousRestaurant.isFavorite() ? R.drawable.ic_baseline_star_24px : R.drawable.ic_baseline_star_border_24px);
        holder.mImageViewFavorite.setColorFilter(holder.itemView.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        // Sends the opposite of the current flag; for example, a tap on a favorite row asks for
        // false.
        holder.mImageViewFavorite.setOnClickListener(view -> mCallbackActionOnCrousRestaurantList.onFavoriteClick(crousRestaurant, !crousRestaurant.isFavorite()));
    }

    @Override
    public int getItemCount() {
        return mCrousRestaurantList.size();
    }

    public void updateCrousRestaurantList(List<CrousRestaurant> crousRestaurantList) {
        this.mCrousRestaurantList = crousRestaurantList;
        // Stores the given list itself, not a copy, and redraws every row because no per-item
        // changes are computed.
        this.notifyDataSetChanged();
    }

    public interface CallbackActionOnCrousRestaurantList {
        void onCrousRestaurantClick(CrousRestaurant crousRestaurant);
        void onFavoriteClick(CrousRestaurant crousRestaurant, boolean isFav);
    }

    public class CrousRestaurantListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.crous_restaurant_listitem_cardview_parent)
        public CardView mCardViewParent;

        @BindView(R.id.crous_restaurant_listitem_textview_title)
        public TextView mTextViewTitle;

        @BindView(R.id.crous_restaurant_listitem_textview_oppening)
        public TextView mTextViewOppening;

        @BindView(R.id.crous_restaurant_listitem_image_view_thumbnail)
        public ImageView mImageViewThumbnail;

        @BindView(R.id.crous_restaurant_listitem_image_fav)
        public ImageView mImageViewFavorite;

        public CrousRestaurantListViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields from the row layout; the fields stay null until this
            // runs.
            ButterKnife.bind(this, itemView);
        }
    }
}
