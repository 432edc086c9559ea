/*
 * Gates the splash screen on four conditions: non-empty city, campus and building lists from their
 * repositories, and a finished app update check. getAppReady wires the three lists into a new
 * MediatorLiveData whose observers set one flag per list, and setAppUpdateReady sets the fourth
 * flag. Each change calls postOnReady, which posts true only when all four flags hold. The list
 * flags are set only by sources of an existing mediator, so calling setAppUpdateReady before
 * getAppReady cannot reach a null mediator.
 */
package com.tallaza.rennes1univtools.ui.splash_screen;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.tallaza.rennes1univtools.common.BaseViewModel;
import com.tallaza.rennes1univtools.common.GenericErrorRepository;
import com.tallaza.rennes1univtools.databases.entities.Building;
import com.tallaza.rennes1univtools.databases.entities.Campus;
import com.tallaza.rennes1univtools.databases.entities.City;
import com.tallaza.rennes1univtools.repositories.BuildingRepository;
import com.tallaza.rennes1univtools.repositories.CampusRepository;
import com.tallaza.rennes1univtools.repositories.CityRepository;
import com.tallaza.rennes1univtools.repositories.EDTRepository;
import com.tallaza.rennes1univtools.repositories.LessonRepository;
import com.tallaza.rennes1univtools.utils.WorkerUtils;

import java.util.Arrays;
import java.util.List;

public class SplashScreenViewModel extends BaseViewModel {

    public CampusRepository mCampusRepository;
    public BuildingRepository mBuildingRepository;
    public CityRepository mCityRepository;
    public LessonRepository mLessonRepository;
    public EDTRepository mEDTRepository;
    public WorkerUtils mWorkerUtils;

    public LiveData<List<Campus>> mCampusListLiveData;
    public LiveData<List<Building>> mBuildingListLiveData;
    public LiveData<List<City>> mCityListLiveData;
    /**
     * The list flags only move from false to true through the source observers, and nothing resets
     * them. A list once seen non-empty stays ready even when getAppReady rebuilds the mediator.
     */
    public boolean campusDataBaseReady = false;
    public boolean buildingDataBaseReady = false;
    public boolean cityDataBaseReady = false;
    /**
     * Unlike the list flags, this one can go back to false through setAppUpdateReady(false), which
     * holds postOnReady back until it is set true again.
     */
    public boolean appUpdateReady = false;
    public MediatorLiveData<Boolean> mMediatorLiveData;

    public SplashScreenViewModel(
            BuildingRepository buildingRepository,
            CampusRepository campusRepository,
            CityRepository cityRepository,
            LessonRepository lessonRepository,
            EDTRepository edtRepository,
            WorkerUtils workerUtils) {
        this.mCampusRepository = campusRepository;
        this.mBuildingRepository = buildingRepository;
        this.mCityRepository = cityRepository;
        this.mWorkerUtils = workerUtils;
        this.mLessonRepository = lessonRepository;
        this.mEDTRepository = edtRepository;
    }

    @Override
    public List<GenericErrorRepository> getAllNetworksRepositories() {
        // These are the three repositories the splash screen waits on; the lesson and EDT
        // repositories are held but not listed.
        return Arrays.asList(mCampusRepository, mBuildingRepository, mCityRepository);
    }

    public LiveData<Boolean> getAppReady() {
        // The sources are removed from the old mediator before it is replaced, so a repeated call,
        // as on each activity resume, leaves the previous mediator no longer observing the
        // repository lists.
        if (mCityListLiveData != null)
            mMediatorLiveData.removeSource(mCityListLiveData);

        if (mCampusListLiveData != null)
            mMediatorLiveData.removeSource(mCampusListLiveData);

        if (mBuildingListLiveData != null)
            mMediatorLiveData.removeSource(mBuildingListLiveData);

        mMediatorLiveData = new MediatorLiveData<>();
        mCampusListLiveData = mCampusRepository.getCampuses();
        mBuildingListLiveData = mBuildingRepository.getBuildings();
        mCityListLiveData = mCityRepository.getCities();
        mMediatorLiveData.addSource(mCityListLiveData, cities -> {
            // An empty list is ignored, so the flag is set only once a non-empty list arrives, and
            // a later empty list does not clear it.
            if (!cities.isEmpty()) {
                cityDataBaseReady = true;
                postOnReady();
            }
        });
        mMediatorLiveData.addSource(mCampusListLiveData, campuses -> {
            if (!campuses.isEmpty()) {
                campusDataBaseReady = true;
                postOnReady();
            }
        });
        mMediatorLiveData.addSource(mBuildingListLiveData, buildings -> {
            if (!buildings.isEmpty()) {
                buildingDataBaseReady = true;
                postOnReady();
            }
        });
        return mMediatorLiveData;
    }

    public void initWorkers() {
        mWorkerUtils.initWorkers();
    }

    // Signals readiness once all data is loaded and the update check is done.
    public final void postOnReady() {
        // Example: the three lists are loaded but the update check is pending, so appUpdateReady
        // is false and nothing is posted; setAppUpdateReady(true) then posts true. Each later
        // non-empty emission posts true again. postValue lets this run from any thread and
        // delivers the value on the main thread.
        if (buildingDataBaseReady
                && campusDataBaseReady
                && cityDataBaseReady
                && appUpdateReady)
            mMediatorLiveData.postValue(true);
    }

    /**
     * Each call rechecks readiness. true completes the gate if the lists are already ready, while
     * false only holds it closed.
     */
    public void setAppUpdateReady(boolean appUpdateReady) {
        this.appUpdateReady = appUpdateReady;
        postOnReady();
    }
}
