package com.tallaza.rennes1univtools.repositories;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.tallaza.rennes1univtools.common.GenericErrorRepository;
import com.tallaza.rennes1univtools.databases.entities.Campus;
import com.tallaza.rennes1univtools.databases.entities.City;
import com.tallaza.rennes1univtools.repositories.models.IzlyAccountState;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * @brief Log some stats on Firebase Analytics
 */
public class FirebaseAnalyticsRepository extends GenericErrorRepository {

    public MediatorLiveData<Campus> mCampusMediatorLiveData;
    public MediatorLiveData<City> mCityMediatorLiveData;

    public LiveData<Campus> mCampusLiveData;
    public LiveData<City> mCityLiveData;

    public FirebaseAnalytics mFirebaseAnalytics;

    public FirebaseAnalyticsRepository(Context context) {
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * @param user User campus state
     * @brief Keep Firebase user preferences user campus value updated.
     * @see #setUserCampus(Campus)
     */
    public void setUserCampus(LiveData<Campus> user) {
        // The mediator is created on first use and kept for later calls.
        if (mCampusMediatorLiveData == null) {
            mCampusMediatorLiveData = new MediatorLiveData<>();
        }
        if (mCampusLiveData != null) {
            // Only the most recent LiveData may drive the property, so the previous source is
            // detached before the new one is attached.
            mCampusMediatorLiveData.removeSource(mCampusLiveData);
        }
        mCampusLiveData = user;
        // The method reference resolves to setUserCampus(Campus), so each emitted value updates
        // the Firebase property.
        mCampusMediatorLiveData.addSource(mCampusLiveData, this::setUserCampus);
    }

    /**
     * @param user User city state
     * @brief Keep Firebase user preferences user city value updated.
     * @see #setUserCity(City)
     */
    public void setUserCity(LiveData<City> user) {
        if (mCityMediatorLiveData == null) {
            mCityMediatorLiveData = new MediatorLiveData<>();
        }
        if (mCityLiveData != null) {
            mCityMediatorLiveData.removeSource(mCityLiveData);
        }
        mCityLiveData = user;
        // Resolves to setUserCity(City), so each emitted value updates the Firebase property.
        mCityMediatorLiveData.addSource(mCityLiveData, this::setUserCity);
    }

    /**
     * @param user User Izly states
     * @brief Update Firebase user preferences with the Izly Account Information
     */
    public void setUserIzlyAccountState(IzlyAccountState user) {
        if (user != null) {
            mFirebaseAnalytics.setUserProperty("user_izly_account_state", user.toString());
        }
    }

    /**
     * @param user User campus state
     * @brief Update Firebase user preferences with the user campus setting value
     */
    public void setUserCampus(Campus user) {
        // A null value is ignored, so the property keeps its last value rather than being cleared.
        if (user != null) {
            mFirebaseAnalytics.setUserProperty("user_campus", user.getName());
        }
    }

    /**
     * @param user User city state
     * @brief Update Firebase user preferences with the user city setting value
     */
    public void setUserCity(City user) {
        if (user != null) {
            mFirebaseAnalytics.setUserProperty("user_city", user.getName());
        }
    }

}
