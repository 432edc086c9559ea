/*
 * Shows one building's name and description in a map info window and wires its navigate button to
 * request an itinerary to that building. The building id is read from the fragment arguments in
 * onAttach, before onResume uses it. onResume then observes the view model's building LiveData and
 * fills the bound views on each emission. The view model forwards both the lookup and the
 * itinerary request to its repositories.
 */
package com.tallaza.rennes1univtools.ui.mainactivity.fragment.maps;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.common.BaseFragment;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Info window view for a building marker on the map.
 */
public class InfoWindowMarkerMapFragment extends BaseFragment<InfoWindowMarkerMapFragmentViewModel> {

    @BindView(R.id.InfoWindowMap_textView_BuildingName)
    public TextView mTextViewName;

    @BindView(R.id.InfoWindowMap_textView_buildingDescription)
    public TextView mTextViewDescription;

    @BindView(R.id.InfoWindowMap_button_navigateTo)
    public Button mButtonNavigateTo;

    @BindView(R.id.InfoWindowMap_circleImageViewBuilding)
    public CircleImageView mCircleImageViewBuilding;

    /**
     * Keeps its default of 0 when the fragment was created without arguments, and that 0 is then
     * the id looked up in onResume.
     */
    public long mCurrentBuildingId;

    @Override
    public Class<InfoWindowMarkerMapFragmentViewModel> getViewModelClass() {
        return InfoWindowMarkerMapFragmentViewModel.class;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Arguments are optional here; only the "BUNDLE_BUILDING_ID" long is read from them.
        if (getArguments() != null) {
            mCurrentBuildingId = getArguments().getLong("BUNDLE_BUILDING_ID");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.map_info_window;
    }

    @Override
    public void onResume() {
        // The flag is set before super.onResume() runs, so the base class already sees it while
        // resuming.
        setDisableGenericError(true);
        super.onResume();
        mViewModel.getBuildingById(mCurrentBuildingId).observe(this, building -> {
            mTextViewName.setText(building.getName());
            mTextViewDescription.setText(building.getDescription());
            // The listener is replaced on every emission, so a click always requests the itinerary
            // for the id of the latest building received.
            mButtonNavigateTo.setOnClickListener(view -> mViewModel.askForItineraryBuildingId(building.getId()));
            // The image view is hidden on every update, so nothing here ever loads a picture into
            // it.
            mCircleImageViewBuilding.setVisibility(View.GONE);
        });
    }

}
