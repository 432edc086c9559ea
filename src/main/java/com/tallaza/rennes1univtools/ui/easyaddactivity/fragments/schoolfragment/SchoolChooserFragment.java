/*
 * Onboarding slide that lets the user pick a school with a number picker. The base fragment
 * handles the picker, and this class supplies its view model type, layout and description text.
 * The view model keeps the id of the last school picked, which callers read through
 * getSchoolSelectedId. That id stays -1 until a school has been picked. The background color comes
 * from a fixed color resource, and the intro slider can repaint it once the view exists.
 */
package com.tallaza.rennes1univtools.ui.easyaddactivity.fragments.schoolfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.common.NumberPickerBaseFragment;
import com.tallaza.rennes1univtools.databases.entities.School;
import com.github.paolorotolo.appintro.ISlideBackgroundColorHolder;

/**
 * Base school chooser screen. You can choose yours school with a number picker
 */
public class SchoolChooserFragment extends NumberPickerBaseFragment<School, SchoolChooserFragmentViewModel>
        implements ISlideBackgroundColorHolder {

    /**
     * The type parameter ties this return value to the view model type declared on the base
     * fragment, so the two must name the same class.
     */
    @Override
    public Class<SchoolChooserFragmentViewModel> getViewModelClass() {
        return SchoolChooserFragmentViewModel.class;
    }

    @Override
    public int getDefaultBackgroundColor() {
        // getContext() is null while the fragment is detached, so this must only be called while
        // it is attached.
        return ContextCompat.getColor(getContext(), R.color.slide_background_blue);
    }

    /**
     * Returns -1 until the picker has reported a non-null school.
     */
    public long getSchoolSelectedId(){
        return mViewModel.getSchoolSelectedId();
    }

    @Override
    public void setBackgroundColor(@ColorInt int backgroundColor) {
        // A view exists only between onCreateView and onDestroyView, and calls outside that window
        // are ignored.
        if (getView() != null) {
            getView().setBackgroundColor(backgroundColor);
        }
    }

    public SchoolChooserFragment() {
    }



    @Override
    public int getLayoutId() {
        return R.layout.fragment_number_picker;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The group chooser uses the same layout and icon value. Only the description string tells
        // the two steps apart.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mTextViewDescription.setText(R.string.info_school_chooser);
        mMaterialIconViewCityCampus.setIcon(1139);
        return view;
    }

}
