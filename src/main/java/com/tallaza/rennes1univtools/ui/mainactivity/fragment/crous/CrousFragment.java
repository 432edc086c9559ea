/*
 * Shows the restaurants for the selected city and campus, with a switch that limits the list to
 * favorites. The adapter reports row taps and star taps back to this fragment. A row tap opens a
 * detail screen, and a star tap forwards the change to the view model. The switch writes its value
 * into the view model. On each resume the fragment observes the view model's combined state, which
 * pushes both the list and the switch value back into the views.
 */
package com.tallaza.rennes1univtools.ui.mainactivity.fragment.crous;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.common.BaseFragment;
import com.tallaza.rennes1univtools.databases.entities.CrousRestaurant;
import com.tallaza.rennes1univtools.ui.crousrestaurtantdetail.CrousRestaurantDetailActivity;
import com.tallaza.rennes1univtools.ui.view.RecyclerViewEmptyView;

public class CrousFragment extends BaseFragment<CrousFragmentViewModel>
        implements CrousRestaurantListAdapter.CallbackActionOnCrousRestaurantList {

    @BindView(R.id.activity_crous_recyclerView_crous_restaurant)
    public RecyclerViewEmptyView mRecyclerViewCrousRestaurant;

    @BindView(R.id.activity_crous_textView_crous_restaurant_empty)
    public TextView mTextViewCrousRestaurantEmpty;

    @BindView(R.id.activity_crous_switchCompat_show_only_favorite)
    public SwitchCompat mSwitchCompatShowOnlyFavorite;

    public CrousRestaurantListAdapter mCrousRestaurantListAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_crous;
    }

    @Override
    public Class<CrousFragmentViewModel> getViewModelClass() {
        return CrousFragmentViewModel.class;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Relies on the base class call having set the @BindView fields, because the lines below
        // use them straight away.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // The fragment passes itself as the callback, so row clicks land in onCrousRestaurantClick
        // and star clicks land in onFavoriteClick.
        mCrousRestaurantListAdapter = new CrousRestaurantListAdapter(this);
        mRecyclerViewCrousRestaurant.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerViewCrousRestaurant.setAdapter(mCrousRestaurantListAdapter);
        mRecyclerViewCrousRestaurant.setHasFixedSize(true);
        mRecyclerViewCrousRestaurant.setEmptyView(mTextViewCrousRestaurantEmpty);

        // A toggle only updates the filter in the view model; the list and the switch value come
        // back through the observer set in onResume. When the observer sets the switch to the
        // value it already has, this listener does not run again, because a switch only fires on a
        // change.
        mSwitchCompatShowOnlyFavorite.setOnCheckedChangeListener((buttonView, isChecked) -> mViewModel.setShowOnlyFavorite(isChecked));

        return rootView;
    }

    @Override
    public void onCrousRestaurantClick(CrousRestaurant crousRestaurant) {
        // The detail screen gets the restaurant's id and title under these two extra keys, so the
        // receiving activity must read the same key strings.
        Intent crousRestaurantDetailActivity = new Intent(getContext(), CrousRestaurantDetailActivity.class);

        crousRestaurantDetailActivity.putExtra("INTENT_CROUS_RESTAURANT_ID", crousRestaurant.getId());
        crousRestaurantDetailActivity.putExtra("INTENT_CROUS_RESTAURANT_NAME", crousRestaurant.getTitle());

        startActivity(crousRestaurantDetailActivity);
    }

    @Override
    public void onFavoriteClick(CrousRestaurant crousRestaurant, boolean isFav) {
        // Passes on the target state the adapter chose, which is the negation of the row's current
        // flag, with no further check.
        mViewModel.changeCrousRestaurantFavorite(crousRestaurant, isFav);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each state emission replaces the adapter's list and brings the switch in line with the
        // filter kept in the view model. The observer of an earlier resume is removed first, so
        // each emission is handled once.
        mViewModel.getCrousFragmentState().removeObservers(this);
        mViewModel.getCrousFragmentState().observe(this, crousFragmentState -> {
            mCrousRestaurantListAdapter.updateCrousRestaurantList(crousFragmentState.getCrousRestaurantList());
            mSwitchCompatShowOnlyFavorite.setChecked(crousFragmentState.isShowOnlyFavorite());
        });
    }
}
