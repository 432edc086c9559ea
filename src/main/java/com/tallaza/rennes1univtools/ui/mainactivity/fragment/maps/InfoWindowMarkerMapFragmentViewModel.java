/*
 * Gives the building info window two operations: looking up a building as LiveData and asking for
 * an itinerary to a building. Both forward directly to the two repositories passed to the
 * constructor. The same two repositories are also listed to the base class through
 * getAllNetworksRepositories.
 */
package com.tallaza.rennes1univtools.ui.mainactivity.fragment.maps;

import androidx.lifecycle.LiveData;

import com.tallaza.rennes1univtools.common.BaseViewModel;
import com.tallaza.rennes1univtools.common.GenericErrorRepository;
import com.tallaza.rennes1univtools.databases.entities.Building;
import com.tallaza.rennes1univtools.repositories.BuildingRepository;
import com.tallaza.rennes1univtools.repositories.GoogleMapsRepository;

import java.util.Arrays;
import java.util.List;

public class InfoWindowMarkerMapFragmentViewModel extends BaseViewModel {

    public BuildingRepository mBuildingRepository;

    public GoogleMapsRepository mGoogleMapsRepository;

    public InfoWindowMarkerMapFragmentViewModel(BuildingRepository buildingRepository,
                                                GoogleMapsRepository googleMapsRepository) {
        mBuildingRepository = buildingRepository;
        mGoogleMapsRepository = googleMapsRepository;
    }

    /**
     * Returns the repository's LiveData unchanged, so the fragment observes the repository's
     * stream directly.
     */
    public LiveData<Building> getBuildingById(long idBuilding) {
        return mBuildingRepository.getBuildingById(idBuilding);
    }

    public void askForItineraryBuildingId(long buildingId) {
        mGoogleMapsRepository.askForItineraryBuildingId(buildingId);
    }

    @Override
    public List<GenericErrorRepository> getAllNetworksRepositories() {
        // Lists exactly the two repositories this view model holds, maps first, for the base class
        // to use.
        return Arrays.asList(mGoogleMapsRepository, mBuildingRepository);
    }

}
