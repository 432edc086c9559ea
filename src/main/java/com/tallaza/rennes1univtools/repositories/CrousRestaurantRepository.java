/*
 * Serves restaurant lists and menu dates for the Crous restaurants from the local database and
 * refreshes them from the Crous REST API in the background. Each getter first starts a refresh,
 * then returns the database query right away, so its result comes from what is already stored
 * while fetched rows are written into the same tables. The restaurant refresh is skipped when the
 * database has data and the region's saved update time is recent; that time is kept in
 * SharedPreferences per region. Empty or failed responses are reported through
 * genericErrorPostValue instead of being thrown.
 */
package com.tallaza.rennes1univtools.repositories;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.tallaza.rennes1univtools.api.RestApiCrous;
import com.tallaza.rennes1univtools.common.GenericErrorRepository;
import com.tallaza.rennes1univtools.databases.DatabaseHelper;
import com.tallaza.rennes1univtools.databases.entities.CrousRestaurant;
import com.tallaza.rennes1univtools.databases.entities.CrousRestaurantMenuDate;
import com.tallaza.rennes1univtools.exception.ServerResponseEmpty;
import com.tallaza.rennes1univtools.utils.FunctionUtils;
import com.tallaza.rennes1univtools.utils.Logutils;
import com.tallaza.rennes1univtools.utils.NetworkUtils;
import com.tallaza.rennes1univtools.utils.models.GenericError;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CrousRestaurantRepository extends GenericErrorRepository {
    public ExecutorService mExecutor;
    public DatabaseHelper mDatabaseHelper;
    public RestApiCrous mRestApiCrous;
    public SharedPreferences mSharedPreferences;

    /**
     * Key prefix with the region id appended, e.g. region 5 is stored under
     * "LAST_CROUS_RESTAURANT_UPDATE_DATE5", so each region has its own timestamp.
     */
    private static final String LAST_CROUS_RESTAURANT_UPDATE_DATE = "LAST_CROUS_RESTAURANT_UPDATE_DATE";

    public CrousRestaurantRepository(ExecutorService executor, DatabaseHelper databaseHelper, RestApiCrous restApiCrous, SharedPreferences sharedPreferences) {
        mExecutor = executor;
        mDatabaseHelper = databaseHelper;
        mRestApiCrous = restApiCrous;
        mSharedPreferences = sharedPreferences;
    }


    /**
     * regionId only selects what to fetch; the returned query is filtered by zone and the favorite
     * flag, and it does not wait for the refresh to finish.
     */
    public LiveData<List<CrousRestaurant>> getCrousRestaurantsByZoneOnlyFavoriteOrNot(long regionId, String zone, boolean onlyFavorite) {

        //1 get infos
        refreshCrousRestaurants(regionId);

        //2 db query
        return mDatabaseHelper.getCrousRestaurantsByZoneOnlyFavoriteOrNot(zone, onlyFavorite);
    }

    /**
     * Unlike the restaurant list, the menu refresh started here has no freshness check, so every
     * call makes a network request.
     */
    public LiveData<List<CrousRestaurantMenuDate>> getCrousRestaurantMenuDate(long regionId, long restaurantId, Date date) {
        //1 get infos
        refreshCrousRestaurantMenuDate(regionId, restaurantId);

        //2 db query
        return mDatabaseHelper.getCrousRestaurantMenuDate(restaurantId, date);
    }

    /**
     * Only the restaurant's id is passed on; the rest of the object is not written.
     */
    public void changeCrousRestaurantFavorite(CrousRestaurant crousRestaurant, boolean newState) {
        mDatabaseHelper.changeCrousRestaurantFavorite(crousRestaurant.getId(), newState);
    }

    public final void refreshCrousRestaurants(long regionId) {
        // The database checks run on the executor so that they stay off the caller's thread;
        // enqueue then hands the network call to Retrofit's own asynchronous dispatch.
        mExecutor.execute(() -> {
            Logutils.i("Refresh Crous Restaurants : " + regionId);

            // restaurantsExist holds whether the database has any restaurants at all, across
            // regions.
            boolean restaurantsExist = mDatabaseHelper.hasCrousRestaurants();
            // With no saved time the lookup yields Long.MIN_VALUE before conversion; the
            // comparison is against a cutoff derived from the current date by NetworkUtils.
            boolean dataNotUpToDate = getLastCrousRestaurantUpdateDate(regionId).before(NetworkUtils.Companion.getMaxRefreshTime(new Date()));

            // Fetches when the database has no restaurants at all or this region's data is older
            // than the cutoff; otherwise nothing happens and no error is posted.
            if (!restaurantsExist || dataNotUpToDate) {

                mRestApiCrous.getCrousRestaurants(regionId).enqueue(new Callback<List<CrousRestaurant>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<CrousRestaurant>> call, @NonNull Response<List<CrousRestaurant>> response) {
                        // An empty list counts as a failure: no rows are inserted and the
                        // timestamp is left unchanged, so the next call tries again.
                        if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                            for (CrousRestaurant crousRestaurant : response.body()) {
                                // Each restaurant is tagged with the requested region before
                                // insertion, whatever the server put in that field.
                                crousRestaurant.setRegionId(regionId);

                            }
                            mDatabaseHelper.insertCrousRestaurants(response.body(), regionId);
                            // The timestamp is saved only after a successful insert, in
                            // milliseconds, for the freshness check above.
                            mSharedPreferences.edit().putLong(LAST_CROUS_RESTAURANT_UPDATE_DATE + regionId, new Date().getTime()).apply();

                        } else {
                            genericErrorPostValue(new GenericError("getCrousRestaurants", new ServerResponseEmpty(response.toString())));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<CrousRestaurant>> call, @NonNull Throwable t) {
                        // Network or parsing failure; the timestamp is left as it was, so a later
                        // call retries.
                        genericErrorPostValue(new GenericError(t));
                    }
                });

            }

        });
    }

    public final void refreshCrousRestaurantMenuDate(long regionId, long restaurantId) {
        mExecutor.execute(() -> mRestApiCrous.getCrousRestaurantMenuDate(regionId, restaurantId).enqueue(new Callback<List<CrousRestaurantMenuDate>>() {
            @Override
            public void onResponse(@NonNull Call<List<CrousRestaurantMenuDate>> call, @NonNull Response<List<CrousRestaurantMenuDate>> response) {
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    for (CrousRestaurantMenuDate crousRestaurantMenuDate : response.body()) {
                        // Each menu date is linked to the requested restaurant before it is
                        // stored.
                        crousRestaurantMenuDate.setCrousRestaurantId(restaurantId);

                    }
                    mDatabaseHelper.insertCrousRestaurantMenuDate(response.body(), restaurantId);
                    // Writes the region's restaurant timestamp, the same key
                    // getLastCrousRestaurantUpdateDate reads for the restaurant-list freshness
                    // check.
                    mSharedPreferences.edit().putLong(LAST_CROUS_RESTAURANT_UPDATE_DATE + regionId, new Date().getTime()).apply();

                } else {
                    genericErrorPostValue(new GenericError("getCrousRestaurantMenuDate", new ServerResponseEmpty(response.toString())));
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<CrousRestaurantMenuDate>> call, @NonNull Throwable t) {
                genericErrorPostValue(new GenericError(t));

            }
        }));
    }

    public final Date getLastCrousRestaurantUpdateDate(long regionId) {
        // Long.MIN_VALUE is the default when this region was never saved; the long is turned into
        // a Date by FunctionUtils.
        return FunctionUtils.converteLongTimeToDate(mSharedPreferences.getLong(LAST_CROUS_RESTAURANT_UPDATE_DATE + regionId, Long.MIN_VALUE));
    }

}
