/*
 * Feeds the detail screen one mutable CrousRestaurantDetailState through a MediatorLiveData. It
 * first listens to the selected city. Each city emission swaps in a new menu-date query for that
 * city's CROUS region, the restaurant id and the date. Each list that query emits resets the state
 * to its first date and reposts it. The next and previous calls move the same state object and
 * repost it. They therefore need getCrousRestaurantDetailState to have run first, because before
 * that the state and LiveData are null.
 */
package com.tallaza.rennes1univtools.ui.crousrestaurtantdetail;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.tallaza.rennes1univtools.common.BaseViewModel;
import com.tallaza.rennes1univtools.common.GenericErrorRepository;
import com.tallaza.rennes1univtools.databases.entities.City;
import com.tallaza.rennes1univtools.databases.entities.CrousRestaurantMenuDate;
import com.tallaza.rennes1univtools.repositories.CityRepository;
import com.tallaza.rennes1univtools.repositories.ConfigRepository;
import com.tallaza.rennes1univtools.repositories.CrousRestaurantRepository;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CrousRestaurantDetailViewModel extends BaseViewModel {

    public MediatorLiveData<CrousRestaurantDetailState> mCrousRestaurantDetailStateLiveData;
    public LiveData<City> mCityLiveData;
    public LiveData<List<CrousRestaurantMenuDate>> mCrousRestaurantMenuDateListLiveData;

    public CrousRestaurantDetailState mCrousRestaurantDetailState;

    public CrousRestaurantRepository mCrousRestaurantRepository;
    public CityRepository mCityRepository;
    public ConfigRepository mConfigRepository;

    public CrousRestaurantDetailViewModel(CityRepository cityRepository, CrousRestaurantRepository crousRestaurantRepository, ConfigRepository configRepository) {
        mCrousRestaurantRepository = crousRestaurantRepository;
        mCityRepository = cityRepository;
        mConfigRepository = configRepository;
    }

    public LiveData<CrousRestaurantDetailState> getCrousRestaurantDetailState(long crousRestaurantId, Date date) {
        // After the first call, later calls return the same LiveData and ignore their id and date.
        // This keeps the first restaurant and date for the life of the ViewModel.
        if(mCrousRestaurantDetailStateLiveData != null) {
            return mCrousRestaurantDetailStateLiveData;
        }

        mCrousRestaurantDetailStateLiveData = new MediatorLiveData<>();

        mCityLiveData = mCityRepository.getSelectedCity();

        // The placeholder state has next on, previous off and no menu date, so the screen ignores
        // it until real data arrives.
        mCrousRestaurantDetailState = new CrousRestaurantDetailState(true, false, null);
        mCrousRestaurantDetailStateLiveData.postValue(mCrousRestaurantDetailState);

        mCrousRestaurantDetailStateLiveData.addSource(mCityLiveData, city -> cityChanged(city, crousRestaurantId, date));

        return mCrousRestaurantDetailStateLiveData;
    }

    public final void cityChanged(City city, long crousRestaurantId, Date date) {
        // The old city's query is dropped so its later emissions cannot overwrite the new city's
        // menus.
        if(mCrousRestaurantMenuDateListLiveData != null) {
            mCrousRestaurantDetailStateLiveData.removeSource(mCrousRestaurantMenuDateListLiveData);
        }

        mCrousRestaurantMenuDateListLiveData = mCrousRestaurantRepository.getCrousRestaurantMenuDate(city.getCrousRegionId(), crousRestaurantId, date);

        mCrousRestaurantDetailStateLiveData.addSource(mCrousRestaurantMenuDateListLiveData, crousRestaurantMenuDateList -> {
            mCrousRestaurantDetailState.setCurrentCrousRestaurantMenuDateList(crousRestaurantMenuDateList);
            // The same instance is reposted each time. postValue can deliver on the main thread
            // later, so several quick posts may reach observers only once.
            mCrousRestaurantDetailStateLiveData.postValue(mCrousRestaurantDetailState);
        });
    }

    @Override
    public List<GenericErrorRepository> getAllNetworksRepositories() {
        // Lists the three repositories this screen depends on, for the base class's network-error
        // handling.
        return Arrays.asList(
                mCityRepository,
                mConfigRepository,
                mCrousRestaurantRepository
        );
    }

    public void nextCrousRestaurantMenuDate() {
        mCrousRestaurantDetailState.nextCrousRestaurantMenuDate();
        mCrousRestaurantDetailStateLiveData.postValue(mCrousRestaurantDetailState);
    }

    public void previousCrousRestaurantMenuDate() {
        mCrousRestaurantDetailState.previousCrousRestaurantMenuDate();
        mCrousRestaurantDetailStateLiveData.postValue(mCrousRestaurantDetailState);
    }

    public LiveData<Boolean> getGDPRConsentLiveData() {
        return mConfigRepository.isGDPRConsentLiveData();
    }
}
