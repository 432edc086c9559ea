/*
 * Runs a slide flow where the user picks a city and then a campus. onCreate reads an optional
 * boolean intent extra to decide whether the city slide is added before the campus slide. It then
 * styles the bar and buttons, and pressing done closes the screen. getViewModelClass tells the
 * base class which view model type to create.
 */
package com.tallaza.rennes1univtools.ui.settingschangecitycampusactivity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tallaza.rennes1univtools.common.BaseAppIntroNumberPickerFragment;
import com.tallaza.rennes1univtools.ui.tutorialmainactivity.fragment.campuschoose.CampusChooserFragment;
import com.tallaza.rennes1univtools.ui.tutorialmainactivity.fragment.citychoose.CityChooserFragment;

public class SettingsChangeCityCampusActivity extends BaseAppIntroNumberPickerFragment<SettingsChangeCityCampusActivityViewModel> {
    @Override
    public Class<SettingsChangeCityCampusActivityViewModel> getViewModelClass() {
        return SettingsChangeCityCampusActivityViewModel.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean showCity = true;
        // The extra is optional. When it is missing, showCity stays true and both slides are
        // shown; passing false gives a flow with only the campus chooser.
        if (getIntent().hasExtra("BUNDLE_SHOW_CITY")) {
            showCity = getIntent().getBooleanExtra("BUNDLE_SHOW_CITY", true);
        }
        if (showCity) {
            addSlide(new CityChooserFragment());
        }
        // The campus slide is added after the city slide, so when both are present the city is
        // chosen first.
        addSlide(new CampusChooserFragment());

        // You can override bar/separator color.
        setBarColor(ContextCompat.getColor(getBaseContext(), 2131099725));
        setSeparatorColor(ContextCompat.getColor(getBaseContext(), 2131099726));

        // Hide Skip button.
        showSkipButton(false);
        setProgressButtonEnabled(true);
        setColorTransitionsEnabled(true);

        // Turn vibration on and set intensity.
        setVibrate(true);
        setVibrateIntensity(30);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // finish runs after the base done handling, so the screen closes as soon as done is
        // pressed.
        finish();
    }
}
