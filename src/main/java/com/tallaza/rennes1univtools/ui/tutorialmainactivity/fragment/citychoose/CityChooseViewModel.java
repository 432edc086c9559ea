/*
 * Connects the city picker to CityRepository: the picker reads the city list and the current
 * selection from it and writes the user's choice back. CampusChooseViewModel watches the same
 * repository method, getSelectedCity, to decide which campuses to list.
 */
package com.tallaza.rennes1univtools.ui.tutorialmainactivity.fragment.citychoose;

import androidx.lifecycle.LiveData;

import com.tallaza.rennes1univtools.common.BaseViewModel;
import com.tallaza.rennes1univtools.common.GenericErrorRepository;
import com.tallaza.rennes1univtools.common.NumberPickerViewModel;
import com.tallaza.rennes1univtools.databases.entities.City;
import com.tallaza.rennes1univtools.repositories.CityRepository;

import java.util.Arrays;
import java.util.List;

/**
 * {@link BaseViewModel}, {@link NumberPickerViewModel} class
 */
public class CityChooseViewModel extends BaseViewModel implements NumberPickerViewModel<City> {

    public CityRepository mCityRepository;

    public CityChooseViewModel(CityRepository mCityRepository) {
        this.mCityRepository = mCityRepository;
    }

    @Override
    public List<GenericErrorRepository> getAllNetworksRepositories() {
        // The single repository is reported to the base class.
        return Arrays.asList(mCityRepository);
    }

    @Override
    public LiveData<List<City>> getItems() {
        return mCityRepository.getCities();
    }

    @Override
    public LiveData<City> getSelectedItem() {
        return mCityRepository.getSelectedCity();
    }

    @Override
    public void setSelectedItem(City item) {
        // A null choice is ignored, so the stored city stays unchanged.
        if (item != null)
            mCityRepository.setSelectedCity(item);
    }
}
