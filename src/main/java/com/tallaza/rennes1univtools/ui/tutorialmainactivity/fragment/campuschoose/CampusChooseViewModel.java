/*
 * Feeds the campus picker with the campuses of the currently selected city and stores the campus
 * the user picks. getItems builds one MediatorLiveData that watches the selected city. On each
 * non-null city it swaps its campus source, so only that city's list reaches the picker.
 */
package com.tallaza.rennes1univtools.ui.tutorialmainactivity.fragment.campuschoose;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.tallaza.rennes1univtools.common.BaseViewModel;
import com.tallaza.rennes1univtools.common.GenericErrorRepository;
import com.tallaza.rennes1univtools.common.NumberPickerViewModel;
import com.tallaza.rennes1univtools.databases.entities.Campus;
import com.tallaza.rennes1univtools.databases.entities.City;
import com.tallaza.rennes1univtools.repositories.CampusRepository;
import com.tallaza.rennes1univtools.repositories.CityRepository;

import java.util.Arrays;
import java.util.List;

/**
 * {@link BaseViewModel}, {@link NumberPickerViewModel} class
 */
public class CampusChooseViewModel extends BaseViewModel implements NumberPickerViewModel<Campus> {

    public CampusRepository mCampusRepository;
    public CityRepository mCityRepository;

    /**
     * Campus list of the current city, which is the source attached to mListLiveData; it is
     * replaced on each city change.
     */
    public LiveData<List<Campus>> mCampusListLiveData;
    public MediatorLiveData<List<Campus>> mListLiveData;
    /**
     * Last non-null city received from the repository.
     */
    public City mCurrentCity;

    public CampusChooseViewModel(CampusRepository mCampusRepository, CityRepository mCityRepository) {
        this.mCampusRepository = mCampusRepository;
        this.mCityRepository = mCityRepository;
    }

    @Override
    public List<GenericErrorRepository> getAllNetworksRepositories() {
        return Arrays.asList(mCampusRepository, mCityRepository);
    }

    @Override
    public LiveData<List<Campus>> getItems() {
        // Returning the existing mediator keeps the city source from being added twice;
        // MediatorLiveData rejects a source that was already added with a different observer, and
        // each call would create a new lambda.
        if (mListLiveData != null) return mListLiveData;
        mListLiveData = new MediatorLiveData<>();
        mListLiveData.addSource(mCityRepository.getSelectedCity(), city -> {
            // A null city is ignored and leaves the previous campus list in place.
            if (city != null) {
                mCurrentCity = city;
                // The previous city's campuses stop feeding the list before the new ones are taken.
                mListLiveData.removeSource(mCampusListLiveData);
                mCampusListLiveData = mCampusRepository.getCampusesOfACity(mCurrentCity);
                upgradeCampusListLiveData();
            }
        });
        return mListLiveData;
    }

    @Override
    public LiveData<Campus> getSelectedItem() {
        return mCampusRepository.getSelectedCampus();
    }

    /**
     * Rebind {@link #mListLiveData} to the new {@link #mCampusListLiveData}
     */
    public final void upgradeCampusListLiveData() {
        // For example, if the user selects city A and then city B, A's list is detached and B's
        // attached, so later updates to A no longer reach the picker.
        mListLiveData.removeSource(mCampusListLiveData);
        // postValue hands the list to the main thread, so the picker receives it asynchronously.
        mListLiveData.addSource(mCampusListLiveData, campusList -> mListLiveData.postValue(campusList));
    }

    @Override
    public void setSelectedItem(Campus item) {
        // A null choice is ignored and the stored campus is kept.
        if (item != null)
            mCampusRepository.setSelectedCampus(item);
    }
}
