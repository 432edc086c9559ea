/*
 * Merges the selected city and campus with a restaurant query into one observable state for the
 * fragment. The city and campus sources only record their values in the shared state object and
 * rebuild the query. The state is posted only when the query emits or when the favorite filter
 * changes. Each rebuild drops the previous query source before adding a new one, so only the
 * latest query feeds the state. getCrousFragmentState must run before setShowOnlyFavorite, since
 * that method uses the objects it creates.
 */
package com.tallaza.rennes1univtools.ui.mainactivity.fragment.crous;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.tallaza.rennes1univtools.common.BaseViewModel;
import com.tallaza.rennes1univtools.common.GenericErrorRepository;
import com.tallaza.rennes1univtools.databases.entities.Campus;
import com.tallaza.rennes1univtools.databases.entities.City;
import com.tallaza.rennes1univtools.databases.entities.CrousRestaurant;
import com.tallaza.rennes1univtools.repositories.CampusRepository;
import com.tallaza.rennes1univtools.repositories.CityRepository;
import com.tallaza.rennes1univtools.repositories.CrousRestaurantRepository;

import java.util.Arrays;
import java.util.List;

public class CrousFragmentViewModel extends BaseViewModel {

    public CrousRestaurantRepository mCrousRestaurantRepository;
    public CampusRepository mCampusRepository;
    public CityRepository mCityRepository;

    public LiveData<List<CrousRestaurant>> mCrousRestaurantListLiveData;
    public LiveData<City> mCityLiveData;
    public LiveData<Campus> mCampusLiveData;
    public MediatorLiveData<CrousFragmentState> mStateLiveData;
    public CrousFragmentState mCrousFragmentState;

    public CrousFragmentViewModel(CityRepository cityRepository, CrousRestaurantRepository crousRestaurantRepository, CampusRepository campusRepository) {
        mCrousRestaurantRepository = crousRestaurantRepository;
        mCampusRepository = campusRepository;
        mCityRepository = cityRepository;
    }

    public void changeCrousRestaurantFavorite(CrousRestaurant crousRestaurant, boolean isFavorite) {
        mCrousRestaurantRepository.changeCrousRestaurantFavorite(crousRestaurant, isFavorite);
    }

    @Override
    public List<GenericErrorRepository> getAllNetworksRepositories() {
        // Returns the three repositories as GenericErrorRepository instances for the base class.
        return Arrays.asList(mCampusRepository,
                mCityRepository,
                mCrousRestaurantRepository);
    }

    public LiveData<CrousFragmentState> getCrousFragmentState() {
        // Built lazily once; later calls, such as the one in every onResume, get the same mediator
        // with its sources already attached.
        if (mStateLiveData != null) {
            return mStateLiveData;
        }

        mCrousFragmentState = new CrousFragmentState();
        mStateLiveData = new MediatorLiveData<>();

        mCityLiveData = mCityRepository.getSelectedCity();
        mCampusLiveData = mCampusRepository.getSelectedCampus();

        mStateLiveData.addSource(mCityLiveData, city -> {
            mCrousFragmentState.setCurrentCity(city);
            updateCrousRestaurantList();
        });

        mStateLiveData.addSource(mCampusLiveData, campus -> {
            mCrousFragmentState.setCurrentCampus(campus);
            updateCrousRestaurantList();
        });

        updateCrousRestaurantList();

        return mStateLiveData;
    }

    public void setShowOnlyFavorite(boolean showOnlyFavorite) {
        mCrousFragmentState.setShowOnlyFavorite(showOnlyFavorite);
        // Posts first, so the new switch value reaches observers even when no list query can be
        // built yet; the list itself follows from the rebuilt query.
        mStateLiveData.postValue(mCrousFragmentState);
        updateCrousRestaurantList();
    }

    // Swaps the restaurant list source for one matching the current city, campus and favorite filter
    public final void updateCrousRestaurantList() {

        // There is nothing to do until getCrousFragmentState has created the state.
        if(mCrousFragmentState == null) return;

        City currentCity = mCrousFragmentState.getCurrentCity();
        Campus currentCampus = mCrousFragmentState.getCurrentCampus();

        if (mCrousRestaurantListLiveData != null) {
            // Without this step, the old query would keep writing its list into the state
            // alongside the new one.
            mStateLiveData.removeSource(mCrousRestaurantListLiveData);
        }

        // Until both a city and a campus are known, no query is built and the state keeps its last
        // list. For example, a city with region id R, a campus with zone Z and the filter on give
        // a query for the favorites of region R, zone Z.
        if (currentCity != null && currentCampus != null) {
            mCrousRestaurantListLiveData = mCrousRestaurantRepository.getCrousRestaurantsByZoneOnlyFavoriteOrNot(currentCity.getCrousRegionId(), currentCampus.getCrousRestaurantZone(), mCrousFragmentState.isShowOnlyFavorite());

            mStateLiveData.addSource(mCrousRestaurantListLiveData, crousRestaurantList -> {
                // The same state instance is posted each time, so observers see that object
                // changed in place rather than a new one.
                mCrousFragmentState.setCrousRestaurantList(crousRestaurantList);
                mStateLiveData.postValue(mCrousFragmentState);
            });
        }
    }
}
