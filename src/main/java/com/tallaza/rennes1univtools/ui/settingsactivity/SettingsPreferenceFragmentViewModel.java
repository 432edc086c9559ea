/*
 * Connects settings preferences to background work and stored configuration. Toggle handlers start
 * or stop a periodic worker through WorkerUtils, and threshold handlers restart a scheduler only
 * while its notification is enabled. The LiveData getters pass repository streams through
 * unchanged. The exceptions are the Izly username and password, which go through lazily created
 * MediatorLiveData that drop values equal to the current one.
 */
package com.tallaza.rennes1univtools.ui.settingsactivity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import com.tallaza.rennes1univtools.databases.entities.Campus;
import com.tallaza.rennes1univtools.databases.entities.City;
import com.tallaza.rennes1univtools.repositories.CampusRepository;
import com.tallaza.rennes1univtools.repositories.CityRepository;
import com.tallaza.rennes1univtools.repositories.ConfigRepository;
import com.tallaza.rennes1univtools.repositories.IzlyRepository;
import com.tallaza.rennes1univtools.repositories.models.IzlyAccountState;
import com.tallaza.rennes1univtools.utils.WorkerUtils;

public class SettingsPreferenceFragmentViewModel extends ViewModel {

    private ConfigRepository mConfigRepository;
    private IzlyRepository mIzlyRepository;
    private WorkerUtils mWorkerUtils;
    private CampusRepository mCampusRepository;
    private CityRepository mCityRepository;

    /**
     * Null until the matching getter first runs.
     */
    private MediatorLiveData<String> mIzlyUsernameChangeLiveData;
    private MediatorLiveData<String> mIzlyPasswordChangeLiveData;

    public SettingsPreferenceFragmentViewModel(ConfigRepository configRepository,
                                        IzlyRepository izlyRepository,
                                        CampusRepository campusRepository,
                                        CityRepository cityRepository,
                                        WorkerUtils workerUtils){
        mIzlyRepository = izlyRepository;
        mWorkerUtils = workerUtils;
        mConfigRepository = configRepository;
        mCampusRepository = campusRepository;
        mCityRepository = cityRepository;
    }

    /**
     * true starts the periodic EDT worker and false stops it; the three other toggles below follow
     * the same pattern.
     */
    void changeEDTSyncStatus(boolean isNewEDTSync){
        if (isNewEDTSync) mWorkerUtils.startEDTWorkerPeriodicaly();
        else mWorkerUtils.stopEDTWorker();
    }

    void changeIzlyNotificationStatus(boolean isIzlyNotificationEnable){
        if (isIzlyNotificationEnable) mWorkerUtils.startIzlyWorkerPeriodicaly();
        else mWorkerUtils.stopIzlyWorker();
    }

    void changeNotificationExamSchedulerStatus(boolean isNotificationExamEnable){
        if (isNotificationExamEnable) mWorkerUtils.startNotificationExamSchedulerWorkerPeriodically(false);
        else mWorkerUtils.stopNotificationExamSchedulerWorkerPeriodically();
    }

    /**
     * Restarts the exam scheduler only if exam notifications are enabled, so changing the
     * threshold while they are off starts no worker.
     */
    void changeNotificationExamThreshold(){
        if (mConfigRepository.isEDTNotificationExamEnable()) mWorkerUtils.startNotificationExamSchedulerWorkerPeriodically(false);
    }

    void changeNotificationLessonSchedulerStatus(boolean isNotificationLessonEnable){
        if (isNotificationLessonEnable) mWorkerUtils.startNotificationLessonSchedulerWorkerPeriodically(false);
        else mWorkerUtils.stopNotificationLessonSchedulerWorkerPeriodically();
    }

    /**
     * Same rule for lessons, but gated on isEDTNotificationEnable instead of the exam flag.
     */
    void changeNotificationLessonThreshold(){
        if (mConfigRepository.isEDTNotificationEnable()) mWorkerUtils.startNotificationLessonSchedulerWorkerPeriodically(false);
    }

    /**
     * Starts a balance refresh in IzlyRepository with true as its argument; it returns no result
     * itself.
     */
    void checkIzlyAccount(){
        mIzlyRepository.refreshIzlySolde(true);
    }

    LiveData<IzlyAccountState> getIzlyAccountState(){ return mIzlyRepository.getIzlyAccountCorrect(); }

    /**
     * These on…Change getters return the repository LiveData as is, with no filtering.
     */
    LiveData<Boolean> onGDPRConsentChange(){ return mConfigRepository.isGDPRConsentLiveData(); }

    LiveData<Boolean> onIzlyNotificationEnableChange() {
        return mConfigRepository.isIzlyNotificationEnableLiveData();
    }

    LiveData<Boolean> onEDTSyncEnableChange() {
        return mConfigRepository.isEDTSyncEnableLiveData();
    }

    LiveData<Boolean> onNotificationExamSchedulerEnableChange() {
        return mConfigRepository.isEDTNotificationExamEnableLiveData();
    }

    LiveData<Boolean> onNotificationSchedulerEnableChange() {
        return mConfigRepository.isEDTNotificationEnableLiveData();
    }

    LiveData<Integer> onEDTNotificationExamThresholdChange() {
        return mConfigRepository.geEDTNotificationExamThresholdLiveData();
    }

    /**
     * Campus and city selections come straight from their own repositories.
     */
    LiveData<Campus> getSelectedCampus(){ return mCampusRepository.getSelectedCampus(); }

    LiveData<City> getSelectedCity(){ return mCityRepository.getSelectedCity(); }

    LiveData<Integer> onEDTNotificationThresholdChange() {
        return mConfigRepository.geEDTNotificationThresholdLiveData();
    }

    /**
     * Created on the first call and cached, so each later call returns the same mediator with its
     * single source. A repository value equal to the mediator's current value, e.g. the same
     * username emitted twice, is not posted again.
     */
    LiveData<String> onIzlyUsernameChange(){
        if (mIzlyUsernameChangeLiveData != null) return  mIzlyUsernameChangeLiveData;
        mIzlyUsernameChangeLiveData = new MediatorLiveData<>();
        mIzlyUsernameChangeLiveData.addSource(mIzlyRepository.getIzlyUsernameLiveData(), (s) -> {
            // postValue instead of setValue, so the update is queued to the main thread.
            if (!s.equals(mIzlyUsernameChangeLiveData.getValue())) {
                mIzlyUsernameChangeLiveData.postValue(s);
            }
        });
        return mIzlyUsernameChangeLiveData;
    }

    /**
     * Same caching and duplicate filter as onIzlyUsernameChange, applied to the password stream.
     */
    LiveData<String> onIzlyPasswordChange(){
        if (mIzlyPasswordChangeLiveData != null) return  mIzlyPasswordChangeLiveData;
        mIzlyPasswordChangeLiveData = new MediatorLiveData<>();
        mIzlyPasswordChangeLiveData.addSource(mIzlyRepository.getIzlyPasswordLiveData(), (s) -> {
            if (!s.equals(mIzlyPasswordChangeLiveData.getValue())) {
                mIzlyPasswordChangeLiveData.postValue(s);
            }
        });
        return mIzlyPasswordChangeLiveData;
    }
}
