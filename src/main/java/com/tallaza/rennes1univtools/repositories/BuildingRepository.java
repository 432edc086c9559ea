package com.tallaza.rennes1univtools.repositories;

import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.ui.building.BuildingPostObserver;

import com.tallaza.rennes1univtools.api.RestApiRennesUnivtools;
import com.tallaza.rennes1univtools.common.GenericErrorRepository;
import com.tallaza.rennes1univtools.databases.DatabaseHelper;
import com.tallaza.rennes1univtools.databases.entities.Building;
import com.tallaza.rennes1univtools.exception.ServerResponseEmpty;
import com.tallaza.rennes1univtools.utils.FunctionUtils;
import com.tallaza.rennes1univtools.utils.NetworkUtils;
import com.tallaza.rennes1univtools.utils.models.GenericError;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Buildings are always read from the database. The network only refreshes the stored rows, and
 * failures are reported through genericErrorPostValue rather than thrown.
 */
public class BuildingRepository extends GenericErrorRepository {

    public RestApiRennesUnivtools mRestApiRennesUnivtools;
    public SharedPreferences mSharedPreferences;
    public ExecutorService mExecutor;
    public DatabaseHelper mDatabaseHelper;

    public BuildingRepository(RestApiRennesUnivtools apiHelper, SharedPreferences sharedPreferences, ExecutorService executor, DatabaseHelper dbHelper) {
        mRestApiRennesUnivtools = apiHelper;
        mSharedPreferences = sharedPreferences;
        mExecutor = executor;
        mDatabaseHelper = dbHelper;
    }

    /**
     * The database live data is wrapped in a new MediatorLiveData, so each call returns its own
     * instance. postValue lets values arrive from any thread.
     */
    public LiveData<Building> getBuildingById(long id) {
        MediatorLiveData<Building> liveData = new MediatorLiveData<>();
        // Forward every non-null building emitted by the database to the returned live data
        liveData.addSource(mDatabaseHelper.getBuildingById(id), new BuildingPostObserver(liveData));
        return liveData;
    }

    public LiveData<List<Building>> getBuildings() {
        // The refresh is only scheduled on the executor, so stored buildings are returned at once
        // without waiting for the network.
        refreshMapEntity();
        return mDatabaseHelper.getBuildings();
    }
    /**
     * Entry point of repository to get map entities for a specific campus
     */

    public LiveData<List<Building>> getBuildingsByCampusIdAndBuildingType(long currentCampusId, List<String> filterBuildingType) {
        // The refresh ignores the campus and type filters: it always reloads every building.
        refreshMapEntity();
        return mDatabaseHelper.getBuildingsByCampusIdAndBuildingType(currentCampusId, filterBuildingType);
    }

    /**
     * Returns the date of the last update of the building
     * The default value is set to Long.MIN_VALUE to make sure the following condition
     * in refreshMapEntity() is true
     */
    public final Date getLastBuildingUpdateDate() {
        return FunctionUtils.converteLongTimeToDate(mSharedPreferences.getLong("LAST_BUILDING_UPDATE_DATE", Long.MIN_VALUE));
    }

    /**
     * Refresh maps entities.
     * Condition to refreshing data is :
     * - Data not up to date
     * - or data does not exist
     *
     */
    public final void refreshMapEntity() {
        // The database check, the preference read and the network enqueue all run on the executor
        // rather than the caller's thread. The task ends once the call is enqueued.
        mExecutor.execute(() -> {
            // Check if data exist
            boolean mapEntitiesExist = mDatabaseHelper.hasBuildings();
            // Check if data is not up to date
            boolean dataNotUpToDate = this.getLastBuildingUpdateDate().before(NetworkUtils.Companion.getMaxRefreshTime(new Date()));

            // An empty table forces a download even if the stored date is recent.
            if (!mapEntitiesExist || dataNotUpToDate) {
                mRestApiRennesUnivtools.getBuildings().enqueue(new Callback<List<Building>>() {
                    @Override
                    public void onResponse(Call<List<Building>> call, Response<List<Building>> response) {
                        // A null or empty body counts as an error. This way an empty list never
                        // replaces stored buildings and never advances the update date.
                        if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                            mDatabaseHelper.insertMapEntities(response.body());
                            // Update date of the update
                            Date today = new Date();
                            // The date is written only after insertMapEntities returns, so a
                            // failed insert leaves the next call to retry.
                            mSharedPreferences.edit().putLong("LAST_BUILDING_UPDATE_DATE", today.getTime()).apply();
                        } else {
                            genericErrorPostValue(new GenericError("getBuildings", new ServerResponseEmpty(response.toString())));
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Building>> call, Throwable t) {
                        // No retry is scheduled here. The unchanged update date makes the next
                        // getBuildings call try again.
                        genericErrorPostValue(new GenericError(t));
                    }
                });
            }
        });
    }
}
