/*
 * Shows the details of one lesson. onCreate reads a lesson UID from the launching intent and hands
 * it to three view-model LiveData lookups, each of which fills its own views when it emits: the
 * title, time, description and location; the timetable name; and a list of other occurrences of
 * the lesson. The list, its adapter and its empty-text view are set up before any observer is
 * registered, because the same-lessons observer writes into that adapter. A fourth observer waits
 * for the GDPR consent value before it sets up and shows the ad banner, and onResume resumes that
 * banner each time the activity returns.
 */
package com.tallaza.rennes1univtools.ui.detail_lesson_activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.appodeal.ads.Appodeal;
import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.common.BaseActivity;
import com.tallaza.rennes1univtools.ui.view.RecyclerViewEmptyView;

/**
 * Activity for display details of one lesson
 */
public class DetailLessonActivity extends BaseActivity<DetailLessonViewModel> {

	/*
	Views
	 */
	@BindView(R.id.textview_title)
	public TextView mTextViewTitle;

	@BindView(R.id.textview_time)
	public TextView mTextViewTime;

	@BindView(R.id.textview_location)
	public TextView mTextViewLocation;

	@BindView(R.id.textview_description)
	public TextView mTextViewDescription;

	@BindView(R.id.textview_edt)
	public TextView mTextViewEDT;

	@BindView(R.id.textview_empty_same_lesson)
	public TextView mTextViewEmptySameLessons;

	@BindView(R.id.recyclerview_empty_view_same_lesson)
	public RecyclerViewEmptyView mRecyclerViewEmptyViewSameLessons;

	/*
	Others
	 */
	public DetailLessonSameLessonsListAdapter mDetailLessonSameLessonsListAdapter;

	@Override
	public int getLayoutId() {
		return R.layout.activity_detail_lesson;
	}

	@Override
	public boolean isBaseToolbarEnable() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initToolbar(R.string.title_details);

		mDetailLessonSameLessonsListAdapter = new DetailLessonSameLessonsListAdapter();

		mRecyclerViewEmptyViewSameLessons.setLayoutManager(new LinearLayoutManager(getParent()));
		// The list's size is declared not to change with its content, so RecyclerView can skip
		// re-measuring it when the adapter's data changes.
		mRecyclerViewEmptyViewSameLessons.setHasFixedSize(true);
		mRecyclerViewEmptyViewSameLessons.setAdapter(mDetailLessonSameLessonsListAdapter);
		mRecyclerViewEmptyViewSameLessons.setEmptyView(mTextViewEmptySameLessons);
		// Nested scrolling is turned off so that the list scrolls with its enclosing layout and
		// does not scroll on its own.
		ViewCompat.setNestedScrollingEnabled(mRecyclerViewEmptyViewSameLessons, false);

		// Observed once here, so a resume adds no second observer or lookup.
		// The UID is read only from the "EXTRA_LESSON_UID" extra; if it is missing, null is passed
		// to every lookup below.
		String lessonUID = getIntent().getStringExtra("EXTRA_LESSON_UID");

		mViewModel.getLessonFromUIDLiveData(lessonUID).observe(this, lesson -> {
			// A null emission leaves the previously shown text in place.
			if (lesson != null) {
				mTextViewTitle.setText(lesson.getMatiere());
				mTextViewTime.setText(lesson.getTimeEasyDisplayed());
				mTextViewDescription.setText(lesson.getDescription());
				mTextViewLocation.setText(lesson.getLocation());
			}
		});
		mViewModel.getEDTFromLessonUIDLiveData(lessonUID).observe(this, edt -> {
			if (edt != null) {
				mTextViewEDT.setText(edt.getName());
			}
		});
		// Each emitted list replaces the adapter's list as a whole.
		mViewModel.getSameLessonsFromLessonUIDLiveData(lessonUID).observe(this, lessonList -> mDetailLessonSameLessonsListAdapter.updateSameLessonsList(lessonList));
		mViewModel.getGDPRConsentLiveData().observe(this, isGDPRConsent -> {
			// The banner view id and smart-banner mode are set before initialize, and initialize
			// receives the consent value, so no banner is shown until consent is known. Each new
			// consent emission runs all four calls again.
			Appodeal.setBannerViewId(R.id.appodealBannerView);
			Appodeal.setSmartBanners(true);
			Appodeal.initialize(this, getString(R.string.ads_appkey), Appodeal.BANNER_VIEW, isGDPRConsent);
			Appodeal.show(this, Appodeal.BANNER_VIEW, "rennesunivtools_detail_lesson");
		});
	}

	@Override
	public Class<DetailLessonViewModel> getViewModelClass() {
		return DetailLessonViewModel.class;
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, independently of the consent callback set up in onCreate.
		Appodeal.onResume(this, Appodeal.BANNER_VIEW);
	}
}
