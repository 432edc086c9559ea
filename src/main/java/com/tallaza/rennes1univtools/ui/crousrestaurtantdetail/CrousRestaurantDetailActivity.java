/*
 * Shows one CROUS restaurant's menus as a horizontal list, one date at a time. Next and previous
 * arrows page through the dates. The restaurant id and name come from the launching Intent. The
 * ViewModel publishes CrousRestaurantDetailState objects, and updateCrousRestaurantDetail draws
 * the current date, the arrow visibility and the meals from them. A separate GDPR-consent LiveData
 * sets up and shows an Appodeal banner with the user's consent flag.
 */
package com.tallaza.rennes1univtools.ui.crousrestaurtantdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.appodeal.ads.Appodeal;
import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.common.BaseActivity;
import com.tallaza.rennes1univtools.databases.entities.CrousRestaurantMenuDate;
import com.tallaza.rennes1univtools.ui.crousrestaurtantdetail.view.MenuAdapter;
import com.tallaza.rennes1univtools.ui.view.RecyclerViewEmptyView;

import java.util.Date;

public class CrousRestaurantDetailActivity extends BaseActivity<CrousRestaurantDetailViewModel> {

    @BindView(R.id.recyclerview_menu)
    public RecyclerViewEmptyView mRecyclerViewMenu;

    @BindView(R.id.textview_date)
    public TextView mTextViewDate;

    @BindView(R.id.textview_menu_empty)
    public TextView mTextViewMenuEmpty;

    @BindView(R.id.imageview_next_date)
    public ImageView mImageViewNextDate;

    @BindView(R.id.imageview_prev_date)
    public ImageView mImageViewPrevDate;

    public long mCrousRestaurantId;
    public String mCrousRestaurantName;
    public MenuAdapter mMenuAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_crous_restaurant_detail;
    }

    @Override
    public boolean isBaseToolbarEnable() {
        return true;
    }

    @Override
    public Class<CrousRestaurantDetailViewModel> getViewModelClass() {
        return CrousRestaurantDetailViewModel.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra gives id 0, and that id is passed on unchanged to the ViewModel query.
        mCrousRestaurantId = getIntent().getLongExtra("INTENT_CROUS_RESTAURANT_ID", 0);
        mCrousRestaurantName = getIntent().getStringExtra("INTENT_CROUS_RESTAURANT_NAME");

        String toolbarTitle = getString(R.string.crous_restaurant_detail_title, mCrousRestaurantName);
        initToolbar(toolbarTitle);

        // The arrows only ask the ViewModel to move. The redraw comes back through the observed
        // state LiveData.
        mImageViewNextDate.setOnClickListener(v -> mViewModel.nextCrousRestaurantMenuDate());
        mImageViewPrevDate.setOnClickListener(v -> mViewModel.previousCrousRestaurantMenuDate());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mRecyclerViewMenu.setLayoutManager(linearLayoutManager);

        mMenuAdapter = new MenuAdapter();
        mRecyclerViewMenu.setAdapter(mMenuAdapter);
        mRecyclerViewMenu.setHasFixedSize(true);
        // The empty-view text stands in for the list when the selected date has no meals.
        mRecyclerViewMenu.setEmptyView(mTextViewMenuEmpty);

        // Observed once here, so a resume adds no second observer.
        mViewModel.getCrousRestaurantDetailState(mCrousRestaurantId, new Date()).observe(this, this::updateCrousRestaurantDetail);

        // This runs on every consent emission, so Appodeal is initialized and shown again each
        // time the consent value changes.
        mViewModel.getGDPRConsentLiveData().observe(this, isEnabled -> {
            Appodeal.setBannerViewId(R.id.appodealBannerView);

            Appodeal.setSmartBanners(true);

            Appodeal.initialize(this, getString(R.string.appodeal_app_id), Appodeal.BANNER_VIEW, isEnabled);

            Appodeal.show(this, Appodeal.BANNER_VIEW, "rennesunivtools_cr_detail");

        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Appodeal needs this lifecycle call on each resume to keep the banner on screen.
        Appodeal.onResume(this, Appodeal.BANNER_VIEW);
    }

    /**
     * Called for every state the ViewModel posts, including repeated posts of the same mutable
     * instance.
     */
    public final void updateCrousRestaurantDetail(CrousRestaurantDetailState state) {
        CrousRestaurantMenuDate crousRestaurantMenuDate = state.getCrousRestaurantMenuDate();
        // The ViewModel's first state has no menu date. That placeholder is skipped, so the views
        // stay as inflated until the menu data arrives.
        if(crousRestaurantMenuDate == null) {
            return;
        }

        mTextViewDate.setText(crousRestaurantMenuDate.getDateDisplay());

        // INVISIBLE rather than GONE keeps the arrows' space, so the date text does not shift at
        // the first or last date.
        mImageViewNextDate.setVisibility(state.isNextEnable() ? View.VISIBLE : View.INVISIBLE);
        mImageViewPrevDate.setVisibility(state.isPreviousEnable() ? View.VISIBLE : View.INVISIBLE);

        if(mMenuAdapter != null) {
            mMenuAdapter.updateCrousRestaurantMenuList(crousRestaurantMenuDate.getCrousMenuMealList());
        }
    }
}
