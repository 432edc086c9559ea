/*
 * Gives MainActivity a thin layer over four repositories and UiUtils. The first-launch and help
 * flags and the GDPR consent state are read and written through ConfigRepository. The selected
 * city and campus, the Izly balance, the account state and the threshold warning are passed
 * through as repository LiveData. The GDPR setup and the proposal email come from UiUtils. It
 * holds no state beyond the references the constructor fills.
 */
package com.tallaza.rennes1univtools.ui.mainactivity;

import androidx.lifecycle.LiveData;

import com.tallaza.rennes1univtools.common.BaseViewModel;
import com.tallaza.rennes1univtools.common.GenericErrorRepository;
import com.tallaza.rennes1univtools.databases.entities.Campus;
import com.tallaza.rennes1univtools.databases.entities.City;
import com.tallaza.rennes1univtools.repositories.CampusRepository;
import com.tallaza.rennes1univtools.repositories.CityRepository;
import com.tallaza.rennes1univtools.repositories.ConfigRepository;
import com.tallaza.rennes1univtools.repositories.IzlyRepository;
import com.tallaza.rennes1univtools.repositories.models.IzlyAccountState;
import com.tallaza.rennes1univtools.utils.UiUtils;
import com.michaelflisar.gdprdialog.GDPRConsentState;
import com.michaelflisar.gdprdialog.GDPRSetup;

import java.util.Arrays;
import java.util.List;

public class MainActivityViewModel extends BaseViewModel {

    public ConfigRepository mConfigRepository;
    public CampusRepository mCampusRepository;
    public IzlyRepository mIzlyRepository;
    public CityRepository mCityRepository;
    public UiUtils mUiUtils;
    public MainActivityViewModel(ConfigRepository configRepository, CampusRepository campusRepository, CityRepository cityRepository, IzlyRepository izlyRepository, UiUtils uiUtils) {
        mConfigRepository = configRepository;
        mCampusRepository = campusRepository;
        mIzlyRepository =  izlyRepository;
        mCityRepository =  cityRepository;
        mUiUtils = uiUtils;

    }

    public boolean isFirstLaunchMain() {
        return mConfigRepository.getIsFirstLaunchMain();
    }

    public boolean isFirstAddEDTHelpShow() {
        return mConfigRepository.getIsFirstAddEDTHelpShow();
    }

    public void setIsFirstLaunchMain(boolean value) {
        mConfigRepository.setIsFirstLaunchMain(value);
    }

    public void setGDPRConsentState(GDPRConsentState consentState) {
        mConfigRepository.setGDPRConsentState(consentState);
    }
    /**
     * MainActivity clears this when the Add help prompt is dismissed.
     */
    public void setIsFirstAddEdtHelpShow(boolean value) {
        mConfigRepository.setIsFirstAddEDTHelpShow(value);
    }

    public GDPRSetup generateGDPRInstance() {return mUiUtils.GDPRSetup();}

    public void startProposal() {mUiUtils.callGeneratedEmailIntent();}

    @Override
    public List<GenericErrorRepository> getAllNetworksRepositories() {
        // Hands all four repositories to the base class as GenericErrorRepository. Arrays.asList
        // gives a fixed-size list, so entries cannot be added or removed.
        return Arrays.asList(
                mIzlyRepository,
                mCityRepository,
                mCampusRepository,
                mConfigRepository
        );
    }

    public LiveData<Campus> getSelectedCampus() {return mCampusRepository.getSelectedCampus();}

    public LiveData<City> getSelectedCity() {return mCityRepository.getSelectedCity();}

    /**
     * Each emitted value becomes the consent flag in MainActivity's ad initialization.
     */
    public LiveData<Boolean> getGDPRConsentLiveData() {return mConfigRepository.isGDPRConsentLiveData();}

    public LiveData<Float> getSoldeIzlyLiveData() {return mIzlyRepository.getIzlySoldeLiveData();}

    public LiveData<IzlyAccountState> isIzlyAccountCorrect() {return mIzlyRepository.getIzlyAccountCorrect();}

    /**
     * Drives both the rotating warning icon and the drawer badge in MainActivity.
     */
    public LiveData<Boolean> isIzlyThresholdWarnning() {return mIzlyRepository.isIzlyThresholdWarnning();}
}
