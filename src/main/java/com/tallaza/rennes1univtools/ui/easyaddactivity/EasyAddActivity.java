/*
 * Runs a two-slide wizard. The first slide picks a school, and its id is passed to the second
 * slide when the slide changes. Pressing Done on the second slide builds a timetable URL and opens
 * NewEDTActivity with request code 1000. If that activity returns RESULT_FIRST_USER, this wizard
 * sets the same result and closes, passing the outcome back to its own caller.
 */
package com.tallaza.rennes1univtools.ui.easyaddactivity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.common.BaseAppIntroNumberPickerFragment;
import com.tallaza.rennes1univtools.ui.easyaddactivity.fragments.schoolfragment.SchoolChooserFragment;
import com.tallaza.rennes1univtools.ui.easyaddactivity.fragments.schoolgroupfragment.SchoolGroupChooserFragment;
import com.tallaza.rennes1univtools.ui.newedtactivity.NewEDTActivity;

public class EasyAddActivity extends BaseAppIntroNumberPickerFragment<EasyAddActivityViewModel> {

	@Override
	public Class<EasyAddActivityViewModel> getViewModelClass() {
		return EasyAddActivityViewModel.class;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1000 matches the request code used in onDonePressed.
		if (requestCode == 1000 && resultCode == RESULT_FIRST_USER) {
			setResult(RESULT_FIRST_USER);
			finish();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Slide order matters: onSlideChanged and onDonePressed both rely on the school chooser
		// coming before the group chooser.
		addSlide(new SchoolChooserFragment());
		addSlide(new SchoolGroupChooserFragment());

		setBarColor(ContextCompat.getColor(getBaseContext(), R.color.primary_color));
		setSeparatorColor(ContextCompat.getColor(getBaseContext(), R.color.primary_sdk_color));

		showSkipButton(false);
		setProgressButtonEnabled(true);
		setColorTransitionsEnabled(true);

		setVibrate(true);
		setVibrateIntensity(30);
	}

	@Override
	public void onDonePressed(Fragment currentFragment) {
		super.onDonePressed(currentFragment);
		if (currentFragment instanceof SchoolGroupChooserFragment) {
			// Done on any other slide does nothing beyond the base handling.
			startActivityForResult(NewEDTActivity.intentNewEDTActivity(this, ((SchoolGroupChooserFragment) currentFragment).generateUnivNantesUrlEDT(), false), 1000);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
		// A null new slide skips both the id hand-off and the base callback.
		if (newFragment != null) {
			if (oldFragment != null) {
				if (oldFragment instanceof SchoolChooserFragment) {
					((SchoolGroupChooserFragment) newFragment).setSelectedSchoolId(((SchoolChooserFragment) oldFragment).getSchoolSelectedId());
				}
			}
			super.onSlideChanged(oldFragment, newFragment);
		}
	}
}
