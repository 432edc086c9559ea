package com.tallaza.rennes1univtools.repositories;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.tallaza.rennes1univtools.api.RestApiRennesUnivtools;
import com.tallaza.rennes1univtools.common.GenericErrorRepository;
import com.tallaza.rennes1univtools.databases.DatabaseHelper;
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
 * Implements city repository pattern
 * It requests city list from server API and initialize default user city
 * Once the user city is initialized, the repository listens to any changed and propagates the information to the app with user city live data
 */
public class CityRepository extends GenericErrorRepository {

    public RestApiRennesUnivtools mRestApiRennesUnivtools;
    public SharedPreferences mSharedPreferences;
    public ExecutorService mExecutor;
    public DatabaseHelper mDatabaseHelper;
    public FirebaseAnalyticsRepository mFirebaseAnalyticsRepository;
    // Live data that holds the current user city.
    public LiveData<City> mSelectedCityLiveData;

    public CityRepository(ExecutorService executor, DatabaseHelper dbHelper, RestApiRennesUnivtools restApiRennesUnivtools, FirebaseAnalyticsRepository firebaseAnalyticsRepository, SharedPreferences sharedPreferences) {
        mExecutor = executor;
        mDatabaseHelper = dbHelper;
        mRestApiRennesUnivtools = restApiRennesUnivtools;
        mSharedPreferences = sharedPreferences;
        mFirebaseAnalyticsRepository = firebaseAnalyticsRepository;
    }

    /**
     * Entry point of repository to get city list
     */
    public LiveData<List<City>> getCities() {
        // The refresh is only scheduled, so stored cities come back at once.
        refreshCities();
        return mDatabaseHelper.getCities();
    }

    /**
     * Returns the date of the last update of the city
     * The default value is set to Long.MIN_VALUE to make sure the following condition
     * in refreshCities() is true
     */
    public final Date getLastCityUpdateDate() {
        // The key is written only after a successful non-empty download. Until then the minimum
        // date makes every check stale.
        return FunctionUtils.converteLongTimeToDate(mSharedPreferences.getLong("LAST_CITY_UPDATE_DATE", Long.MIN_VALUE));
    }

    /**
     * Refresh city and the entire data set.
     * Condition to refreshing data is :
     * - Data not up to date
     * - or data does not exist
     * In both cases, refresh the list of city with the API
     * Actually, we refresh data if last city not up to date or if there is no city
     * If there is a city and the user's city location is not set, set it on the first
     */
    public final void refreshCities() {
        // The database check, the preference read and the enqueue run on the executor. The reply
        // arrives later in the callback.
        mExecutor.execute(() -> {
            // Check if data exist
            boolean cityExist = mDatabaseHelper.hasCities();
            // Check if data is not up to date
            boolean dataNotUpToDate = this.getLastCityUpdateDate().before(NetworkUtils.Companion.getMaxRefreshTime(new Date()));

            // A missing table forces a download regardless of the stored date.
            if (!cityExist || dataNotUpToDate) {
                mRestApiRennesUnivtools.getCities().enqueue(new Callback<List<City>>() {
                    @Override
                    public void onResponse(Call<List<City>> call, Response<List<City>> response) {
                        // A null or empty body is an error. It keeps the stored cities and the
                        // date unchanged, so the next call retries.
                        if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                            // Cities are inserted before a default is chosen, so the chosen id
                            // exists when getSelectedCity looks it up. Only when CURRENT_CITY_ID
                            // is still -1 does the first city from the server become the default.
                            // An earlier choice is never overwritten.
                            mDatabaseHelper.insertCities(response.body());
                            // Set a default value
                            if (mSharedPreferences.getLong("CURRENT_CITY_ID", -1) == -1)
                                setSelectedCity(response.body().get(0));
                            // Update date of the update
                            Date today = new Date();
                            // The date is recorded last, so an exception above leaves the data
                            // marked stale.
                            mSharedPreferences.edit().putLong("LAST_CITY_UPDATE_DATE", today.getTime()).apply();
                        } else {
                            genericErrorPostValue(new GenericError("getCities", new ServerResponseEmpty(response.toString())));
                        }
                    }

                    @Override
                    public void onFailure(Call<List<City>> call, Throwable t) {
                        // Nothing stored changes, and the next getCities call retries.
                        genericErrorPostValue(new GenericError(t));
                    }
                });
            }
        });
    }

    /**
     * Entry point of repository to get current city
     */
    public LiveData<City> getSelectedCity() {
        // In same case no non null city was selected
        // Use non null live data to remove null object from the final live data
        if (mSelectedCityLiveData == null) {
            // The live data is built once and cached. switchMap looks up the city again each time
            // CURRENT_CITY_ID changes. While the id is -1 or unknown, NonNullLiveData holds back
            // the null.
            mSelectedCityLiveData = new NonNullLiveData<>(Transformations.switchMap(new SharedPreferenceLongLiveData(mSharedPreferences, "CURRENT_CITY_ID", -1L), mDatabaseHelper::getCityFromId));
            // Analytics is attached only on the first call, because later calls return the cached
            // instance.
            mFirebaseAnalyticsRepository.setUserCity(mSelectedCityLiveData);
            return mSelectedCityLiveData;
        }
        return mSelectedCityLiveData;
    }

    /**
     * Designes the new selected city to the current user city
     */
    public void setSelectedCity(@Nullable City city) {
        // A null city is ignored, leaving the stored id and analytics untouched.
        if (city != null) {
            // Calling not background context -> use apply
            mSharedPreferences.edit().putLong("CURRENT_CITY_ID", city.getId()).apply();
            // This also runs for the default city picked in refreshCities, not only for user
            // choices.
            mFirebaseAnalyticsRepository.setUserCity(city);

        }
    }
}
