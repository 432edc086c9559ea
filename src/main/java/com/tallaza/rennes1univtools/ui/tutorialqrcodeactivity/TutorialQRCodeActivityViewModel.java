/*
 * Gives the QR code tutorial the user's selected city from CityRepository, which the activity
 * observes to choose which slides to build. It reports that repository to the base class as its
 * only network repository.
 */
package com.tallaza.rennes1univtools.ui.tutorialqrcodeactivity;

import androidx.lifecycle.LiveData;

import com.tallaza.rennes1univtools.common.BaseViewModel;
import com.tallaza.rennes1univtools.common.GenericErrorRepository;
import com.tallaza.rennes1univtools.databases.entities.City;
import com.tallaza.rennes1univtools.repositories.CityRepository;

import java.util.Arrays;
import java.util.List;

/**
 * {@link BaseViewModel} class of {@link TutorialQRCodeActivity}
 */
public class TutorialQRCodeActivityViewModel extends BaseViewModel {

    public CityRepository mCityRepository;

    public TutorialQRCodeActivityViewModel(CityRepository mCityRepository) {
        this.mCityRepository = mCityRepository;
    }

    @Override
    public List<GenericErrorRepository> getAllNetworksRepositories() {
        return Arrays.asList(mCityRepository);
    }

    /**
     * Returns the repository's LiveData directly, so the activity also sees every later change of
     * selection.
     */
    public LiveData<City> getSelectedCity() {
        return mCityRepository.getSelectedCity();
    }
}
