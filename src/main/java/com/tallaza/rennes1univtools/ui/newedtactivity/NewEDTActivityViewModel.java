package com.tallaza.rennes1univtools.ui.newedtactivity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.tallaza.rennes1univtools.common.BaseViewModel;
import com.tallaza.rennes1univtools.common.GenericErrorRepository;
import com.tallaza.rennes1univtools.repositories.EDTRepository;

import java.util.Arrays;
import java.util.List;

/**
 * NewEDTActivity inherits from {@link BaseActivity} class ; thus, NewEDTActivityViewModel which is
 * this class must inherit from {@link BaseViewModel} to use {@link GenericErrorRepository}
 */
public class NewEDTActivityViewModel extends BaseViewModel {
    //View model constructor attributes
    public EDTRepository mEDTRepository;

    //Network attributes
    public MediatorLiveData<EDTRepository.CheckURLState> mMediatorCheckURLState;
    /**
     * The activity observes only the mediator. This field tracks the current source so it can be
     * swapped behind it.
     */
    public LiveData<EDTRepository.CheckURLState> mCheckURLStateLiveData;

    /**
     * Constructor which init the bind between the view model and its repository.
     *
     * @param edtRepository : the EDT repository which manage all the data from EDT database.
     */
    public NewEDTActivityViewModel(EDTRepository edtRepository) {
        mEDTRepository = edtRepository;
        mMediatorCheckURLState = new MediatorLiveData<>();
    }

    /**
     * {@inheritDoc}
     *
     * @return the list of repositories used in this view model.
     */
    @Override
    public List<GenericErrorRepository> getAllNetworksRepositories() {
        // Returns a fixed-size list holding the single repository.
        return Arrays.asList(mEDTRepository);
    }

    /**
     * Add a new EDT in database, unless an EDT with the same url is already defined.
     *
     * @param name : name of the new EDT
     * @param url : url of the new EDT
     * @param color : color of the new EDT
     */
    public void addNewEDT(String name , String url, int color) {
        // A duplicate URL is dropped with no signal to the caller.
        if (mEDTRepository.isEDTAlreadyDefine(url)) {
            return;
        }

        mEDTRepository.addEDT(name, url, color);
    }

    /**
     * Put a new url for the EDT to check. When the new EDT url is written in the concerned
     * Activity to create the new EDT, this function is called. Then, a new source is observed in
     * order to get the state of the checking.
     *
     * @param url : url to check
     */
    public void updateEDTURL(String url) {
        // The previous source is removed first, so only the state for the latest URL reaches the
        // mediator. A check for an older URL that finishes late cannot overwrite it.
        if (mCheckURLStateLiveData != null) {
            mMediatorCheckURLState.removeSource(mCheckURLStateLiveData);
        }

        mCheckURLStateLiveData = mEDTRepository.checkURLEDTLiveData(url);
        mMediatorCheckURLState.addSource(mCheckURLStateLiveData, mMediatorCheckURLState::setValue);
    }

    /**
     * Provide a way to get the checkURL LiveData
     *
     * @return a LiveData with the state of the checkURL request
     */
    public LiveData<EDTRepository.CheckURLState> checkURLLiveData() { return mMediatorCheckURLState; }
}
