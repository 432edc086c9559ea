/*
 * City picker slide of the tutorial: it swaps in its own layout, then sets its description text
 * and icon on the views the base fragment binds. It also supplies a background color for the slide
 * color transitions. Choosing a city here changes the campus list on the next slide.
 */
package com.tallaza.rennes1univtools.ui.tutorialmainactivity.fragment.citychoose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.common.NumberPickerBaseFragment;
import com.tallaza.rennes1univtools.databases.entities.City;
import com.github.paolorotolo.appintro.ISlideBackgroundColorHolder;

/**
 * {@link NumberPickerBaseFragment} class
 */
public class CityChooserFragment extends NumberPickerBaseFragment<City, CityChooseViewModel> implements ISlideBackgroundColorHolder {

    @LayoutRes
    @Override
    public int getLayoutId() {
        return R.layout.fragment_tools_list;
    }

    @Override
    public int getDefaultBackgroundColor() {
        return ContextCompat.getColor(getContext(), R.color.colorSliderBackgroundColor);
    }

    @Override
    public Class<CityChooseViewModel> getViewModelClass() {
        return CityChooseViewModel.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This call must come first: super.onCreateView inflates getLayoutId and sets
        // mTextViewDescription and mMaterialIconViewCityCampus.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mTextViewDescription.setText(R.string.tutorial_citychooser_description);
        mMaterialIconViewCityCampus.setIcon(2612);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setBackgroundColor(@ColorInt int backgroundColor) {
        // Skipped while the fragment has no view, so a color call that arrives early or late
        // doesn't throw.
        if (getView() != null)
            getView().setBackgroundColor(backgroundColor);
    }
}
