package com.tallaza.rennes1univtools.repositories;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.tallaza.rennes1univtools.api.RestApiRennesUnivtools;
import com.tallaza.rennes1univtools.common.GenericErrorRepository;
import com.tallaza.rennes1univtools.databases.DatabaseHelper;
import com.tallaza.rennes1univtools.databases.entities.Campus;
import com.tallaza.rennes1univtools.databases.entities.City;
import com.tallaza.rennes1univtools.exception.ServerResponseEmpty;
import com.tallaza.rennes1univtools.utils.FunctionUtils;
import com.tallaza.rennes1univtools.utils.NetworkUtils;
import com.tallaza.rennes1univtools.utils.models.GenericError;
import com.tallaza.rennes1univtools.utils.models.NonNullLiveData;
import com.tallaza.rennes1univtools.utils.models.SharedPreferenceLongLiveData;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements campus repository pattern
 * It requests campus list from server API and initialize default user campus location
 * Once the user location is initialized, the repository listens to any changed and propagates the information to the app with user location live data
 */
public class CampusRepository extends GenericErrorRepository {

    public RestApiRennesUnivtools mRestApiRennesUnivtools;
    public SharedPreferences mSharedPreferences;
    public ExecutorService mExecutor;
    public DatabaseHelper mDatabaseHelper;
    public FirebaseAnalyticsRepository mFirebaseAnalyticsRepository;
    // Live data to contains live campus object
    public LiveData<Campus> mSelectedCampusLiveData;

    public CampusRepository(RestApiRennesUnivtools restApiRennesUnivtools, SharedPreferences sharedPreferences, FirebaseAnalyticsRepository firebaseAnalyticsRepository, DatabaseHelper databaseHelper, ExecutorService executor) {
        mExecutor = executor;
        mDatabaseHelper = databaseHelper;
        mRestApiRennesUnivtools = restApiRennesUnivtools;
        mSharedPreferences = sharedPreferences;
        mFirebaseAnalyticsRepository = firebaseAnalyticsRepository;
    }

    /**
     * Entry point of repository to get campus list
     */
    public LiveData<List<Campus>> getCampuses() {
        // The refresh is only scheduled, so stored campuses come back at once.
        refreshCampus();
        return mDatabaseHelper.getCampusList();
    }

    /**
     * Get campuses of a city
     * @param city the city
     * @return list of campuses
     */
    public LiveData<List<Campus>> getCampusesOfACity(City city) {
        // No refresh is started here. This only reads campuses already stored, which may be none
        // on the first launch.
        return mDatabaseHelper.getCampusListOfACity(city);
    }


    /**
     * Returns the date of the last update of the campus
     * The default value is set to Long.MIN_VALUE to make sure the following condition
     * in refreshCampus() is true
     */
    public final Date getLastCampusUpdateDate() {
        // The key is written only after a successful non-empty download. Until then the minimum
        // date makes every check stale.
        return FunctionUtils.converteLongTimeToDate(mSharedPreferences.getLong("LAST_CAMPUS_UPDATE_DATE", Long.MIN_VALUE));
    }

    /**
     * Refresh campus defaults and the entire data set.
     * Condition to refreshing data is :
     * - Data not up to date
     * - or data does not exist
     * In both cases, refresh the list of campus with the API
     * Actually, we refresh data if last campus not up to date or if there is no campus
     * If there is a campus and the user's campus location is not set, set it on the first
     */
    public final void refreshCampus() {
        // The database check, the preference read and the enqueue run on the executor. The network
        // reply arrives later in the callback.
        mExecutor.execute(() -> {
            // Check if data exist
            boolean campusExist = mDatabaseHelper.hasCampus();
            // Check if data is not up to date
            boolean dataNotUpToDate = this.getLastCampusUpdateDate().before(NetworkUtils.Companion.getMaxRefreshTime(new Date()));

            // A missing table forces a download regardless of the stored date.
            if (!campusExist || dataNotUpToDate) {
                mRestApiRennesUnivtools.getCampuses().enqueue(new Callback<List<Campus>>() {
                    @Override
                    public void onResponse(Call<List<Campus>> call, Response<List<Campus>> response) {
                        // A null or empty body is an error. It keeps the stored campuses and the
                        // update date unchanged, so the next call retries.
                        if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                            // The list is inserted before a default is chosen, so the chosen id
                            // already exists when getSelectedCampus looks it up. Only when
                            // CURRENT_CAMPUS_ID is still -1 does the first campus in the server
                            // list become the default. A choice the user made earlier is never
                            // overwritten.
                            mDatabaseHelper.insertCampus(response.body());
                            // Set a default value
                            if (mSharedPreferences.getLong("CURRENT_CAMPUS_ID", -1) == -1)
                                setSelectedCampus(response.body().get(0));
                            // Update date of the update
                            Date today = new Date();
                            // The date is recorded last, so an exception above leaves the data
                            // marked stale.
                            mSharedPreferences.edit().putLong("LAST_CAMPUS_UPDATE_DATE", today.getTime()).apply();
                        } else {
                            genericErrorPostValue(new GenericError("getCampuses", new ServerResponseEmpty(response.toString())));
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Campus>> call, Throwable t) {
                        // Network failures change nothing stored, and the next getCampuses call
                        // retries.
                        genericErrorPostValue(new GenericError(t));
                    }
                });
            }
        });
    }

    /**
     * Entry point of repository to get current campus
     */
    public LiveData<Campus> getSelectedCampus() {
        // In same case no non null campus was selected
        // Use non null live data to remove null object from the final live data
        if (mSelectedCampusLiveData == null) {
            // The live data is built once and cached. switchMap runs a new database lookup each
            // time CURRENT_CAMPUS_ID changes. While the id is -1 or not found, NonNullLiveData
            // holds back the null result.
            mSelectedCampusLiveData = new NonNullLiveData<>(Transformations.switchMap(new SharedPreferenceLongLiveData(mSharedPreferences, "CURRENT_CAMPUS_ID", -1L), mDatabaseHelper::getCampusFromId));
            // Analytics is attached only on the first call, because later calls return the cached
            // instance.
            mFirebaseAnalyticsRepository.setUserCampus(mSelectedCampusLiveData);
            return mSelectedCampusLiveData;
        }
        return mSelectedCampusLiveData;
    }


    /**
     * Designes the new selected campus to the current user location
     */
    public void setSelectedCampus(@Nullable Campus campus) {
        // A null campus is ignored, leaving the stored id and analytics untouched.
        if(campus != null) {
            // Calling not background context -> use apply
            mSharedPreferences.edit().putLong("CURRENT_CAMPUS_ID",campus.getId()).apply();
            // This also runs for the default campus picked in refreshCampus, not only for user
            // choices.
            mFirebaseAnalyticsRepository.setUserCampus(campus);
        }
    }
}
