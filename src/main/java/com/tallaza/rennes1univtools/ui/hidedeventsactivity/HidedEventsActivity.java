/*
 * Screen listing the hidden lessons, with a search box to filter them and a dialog to make them
 * visible again. On creation it wires the adapter into the list with an empty-state text. It then
 * observes the view model's hidden-lesson LiveData to refill the adapter, and the consent LiveData
 * to start the banner ad. Tapping a row's visibility icon reaches showDialogShowLesson through the
 * adapter callback. The dialog's buttons ask the view model to make that one lesson, or all
 * lessons with its Matiere, visible. The list updates when the observed LiveData emits again.
 * Search text goes to the adapter's filter on every change.
 */
package com.tallaza.rennes1univtools.ui.hidedeventsactivity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.appodeal.ads.Appodeal;
import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.common.BaseActivity;
import com.tallaza.rennes1univtools.databases.entities.Lesson;
import com.tallaza.rennes1univtools.ui.view.RecyclerViewEmptyView;

public class HidedEventsActivity extends BaseActivity<HidedEventsViewModel>  {

    /**
     * Both ids must be in activity_hided_events, because the binding class looks them up as
     * required views.
     */
    @BindView(R.id.recycler_view_empty_view_hided_events)
    public RecyclerViewEmptyView mRecyclerViewEmptyViewHidedEvents;
    @BindView(R.id.text_view_empty_view)
    public TextView mTextViewEmptyView;


    public HidedEventsAdapter mHidedEventsAdapter;
    /**
     * Set when the options menu is created.
     */
    public SearchView mSearchView;

    @Override
    public boolean isBaseToolbarEnable() {
        return true;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_hided_events;
    }

    @Override
    public Class<HidedEventsViewModel> getViewModelClass() {
        return HidedEventsViewModel.class;
    }


    @Override
    public void onBackPressed() {
        // Back first collapses an open search box, and only a second back leaves the screen.
        if (!mSearchView.isIconified()) {
            mSearchView.setIconified(true);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(R.string.title_activity_hided_lessons);

        // The method reference makes this activity the adapter's callback, so a tap on a row's
        // visibility icon opens the dialog for that row's lesson.
        mHidedEventsAdapter = new HidedEventsAdapter(this::showDialogShowLesson);

        mRecyclerViewEmptyViewHidedEvents.setHasFixedSize(true);
        mRecyclerViewEmptyViewHidedEvents.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        mRecyclerViewEmptyViewHidedEvents.setAdapter(mHidedEventsAdapter);
        mRecyclerViewEmptyViewHidedEvents.setEmptyView(mTextViewEmptyView);

        // Observed once here, so a resume adds no second observer.
        // Every change to the hidden lessons replaces the adapter's list.
        mViewModel.getAllLessonHided().observe(this, lessons -> {
            mHidedEventsAdapter.updateHidedLessonsList(lessons);
        });

        // Ad setup waits for the consent value and passes it to initialize. Each emission of the
        // consent LiveData runs the whole setup again.
        mViewModel.getGDPRConsentLiveData().observe(this, gdprConsent -> {
            Appodeal.setBannerViewId(R.id.ad_banner);
            Appodeal.setSmartBanners(true);
            Appodeal.initialize(this, getString(R.string.app_native_code), Appodeal.BANNER_VIEW, gdprConsent);
            Appodeal.show(this, Appodeal.BANNER_VIEW, "rennesunivtools_hided_events");
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_hided_events, menu);

        final MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        mSearchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        // Whether the home icon shows follows the expanded state of the search box.
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                return false;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                return false;
            }
        });
        // Submit and every text change run the same filter, so the results follow the typing.
        // Returning false leaves the SearchView's default handling in place.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                mHidedEventsAdapter.getFilter().filter(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                mHidedEventsAdapter.getFilter().filter(s);
                return false;
            }
        });

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Search works through its action view, so a tap on the item itself is consumed here.
        if (id == R.id.action_search) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the banner when the activity returns to the foreground.
        Appodeal.onResume(this, Appodeal.BANNER_VIEW);
    }

    /**
     * Three choices are offered. Neutral makes only this lesson visible, by its UID. Positive
     * makes all lessons with the same Matiere as this one visible. Negative just closes the
     * dialog.
     */
    public final void showDialogShowLesson(Lesson lesson) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.activity_hided_events_dialog_title)
                    .setMessage(R.string.activity_hided_events_dialog_message)
                    .setNeutralButton(R.string.activity_hided_events_dialog_button_only_this, (dialogInterface, i) -> {
                        mViewModel.changeLessonVisibility(lesson, true);
                    })
                    .setPositiveButton(R.string.activity_hided_events_dialog_button_all, (dialogInterface, i) -> {
                        mViewModel.changeAllLessonVisibility(lesson, true);
                    })
                    .setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> {
                        dialogInterface.cancel();
                    }).create().show();
    }



}
