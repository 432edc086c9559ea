/*
 * Builds the first-run tutorial as a series of slides: an optional location tip, then a city
 * picker, then a campus picker. Skip is hidden, so the user walks through every slide to Done,
 * which closes the activity. The campus slide comes after the city slide because its list follows
 * the city selected in the repository.
 */
package com.tallaza.rennes1univtools.ui.tutorialmainactivity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.common.BaseAppIntroNumberPickerFragment;
import com.tallaza.rennes1univtools.ui.tutorialmainactivity.fragment.campuschoose.CampusChooserFragment;
import com.tallaza.rennes1univtools.ui.tutorialmainactivity.fragment.citychoose.CityChooserFragment;
import com.tallaza.rennes1univtools.utils.PermissionsUtils;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.github.paolorotolo.appintro.model.SliderPage;

/**
 * {@link BaseAppIntroNumberPickerFragment} class
 */
public class TutorialMainActivity extends BaseAppIntroNumberPickerFragment<TutorialMainActivityViewModel> {

    /**
     * Tells the base class which view model type to provide for this activity.
     */
    @Override
    public Class<TutorialMainActivityViewModel> getViewModelClass() {
        return TutorialMainActivityViewModel.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The location tip and its request are added only while location access is not yet
        // allowed; once it is granted, the tutorial is just the two picker slides.
        if (!PermissionsUtils.isPermissionsGPSAllowed(this)) {
            SliderPage sliderPage = new SliderPage();
            sliderPage.setTitle(getString(R.string.tool_tool_tip));
            sliderPage.setTitleColor(ContextCompat.getColor(getApplicationContext(), R.color.colorSliderTextColor));
            sliderPage.setImageDrawable(R.drawable.ic_location_on_black_24dp);
            sliderPage.setDescription(getString(R.string.tips_authorization_location_for_buses));
            sliderPage.setDescColor(ContextCompat.getColor(getApplicationContext(), R.color.colorSliderTextColor));
            sliderPage.setBgColor(ContextCompat.getColor(this, R.color.colorSliderBackgroundColor));
            addSlide(AppIntroFragment.newInstance(sliderPage));
            // Slide number 1 is the tip slide just added, since it is the first slide whenever
            // this branch runs.
            askForPermissions(PermissionsUtils.GPS_PERMISSIONS, 1);
        }
        addSlide(new CityChooserFragment());
        addSlide(new CampusChooserFragment());

        setBarColor(ContextCompat.getColor(getBaseContext(), R.color.colorAppIntroStatusBarColor));
        setSeparatorColor(ContextCompat.getColor(getBaseContext(), R.color.colorAppIntroSeparator));

        // With Skip hidden, the user leaves the tutorial through the Done button on the last
        // slide.
        showSkipButton(false);

        setProgressButtonEnabled(true);
        setColorTransitionsEnabled(true);
        setVibrate(true);
        setVibrateIntensity(30);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        // finish() runs after the library's own Done handling and closes the tutorial.
        super.onDonePressed(currentFragment);
        finish();
    }
}
