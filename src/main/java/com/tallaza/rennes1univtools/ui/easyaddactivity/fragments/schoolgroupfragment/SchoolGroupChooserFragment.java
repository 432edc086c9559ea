/*
 * Onboarding slide for picking a school group once a school is known. Callers pass the school id
 * through setSelectedSchoolId, which makes the view model reload the group list for that school.
 * After the user picks a group, callers can ask for the timetable calendar address built from it.
 * Layout, picker handling and background behaviour match the school chooser; only the description
 * and the view model differ.
 */
package com.tallaza.rennes1univtools.ui.easyaddactivity.fragments.schoolgroupfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.common.NumberPickerBaseFragment;
import com.tallaza.rennes1univtools.databases.entities.SchoolGroup;
import com.github.paolorotolo.appintro.ISlideBackgroundColorHolder;

/**
 * School group chooser screen. You can choose your school group with a number picker
 */
public class SchoolGroupChooserFragment extends NumberPickerBaseFragment<SchoolGroup, SchoolGroupChooserFragmentViewModel>
implements ISlideBackgroundColorHolder{

    @Override
    public Class<SchoolGroupChooserFragmentViewModel> getViewModelClass() {
        return SchoolGroupChooserFragmentViewModel.class;
    }

    @Override
    public int getDefaultBackgroundColor() {
        // Needs an attached fragment, because getContext() is null otherwise.
        return ContextCompat.getColor(getContext(), R.color.slide_background_blue);
    }

    /**
     * Without this call the picker has no groups to show. Each call swaps the list source to the
     * new school.
     */
    public void setSelectedSchoolId(long schoolId){
        mViewModel.setSelectedSchoolId(schoolId);
    }

    /**
     * Gives a usable address only after a group has been picked in this picker.
     */
    public String generateUnivNantesUrlEDT(){
        return mViewModel.generateUnivNantesUrlEDT();
    }

    @Override
    public void setBackgroundColor(@ColorInt int backgroundColor) {
        // A view exists only between onCreateView and onDestroyView, and calls outside that window
        // are ignored.
        if (getView() != null) {
            getView().setBackgroundColor(backgroundColor);
        }
    }

    public SchoolGroupChooserFragment() {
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
        // The description is set after the base call has produced the view.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mTextViewDescription.setText(R.string.info_school_group_chooser);
        mMaterialIconViewCityCampus.setIcon(1139);
        return view;
    }
}
