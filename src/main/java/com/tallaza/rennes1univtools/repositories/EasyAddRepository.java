/*
 * Keeps the locally stored schools, and the groups of each school, in step with a remote EasyAdd
 * service. Each get method queues a background refresh and then returns the database's LiveData at
 * once. A refresh runs on the shared executor. It calls the service only when the database has no
 * data or the last saved update time is older than the cutoff from NetworkUtils. A successful
 * non-empty answer is written to the database and its time is saved in SharedPreferences; any
 * other outcome is posted as a GenericError through the parent class.
 */
package com.tallaza.rennes1univtools.repositories;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.tallaza.rennes1univtools.api.models.RestUnivNantesEasyAdd;
import com.tallaza.rennes1univtools.common.GenericErrorRepository;
import com.tallaza.rennes1univtools.databases.DatabaseHelper;
import com.tallaza.rennes1univtools.databases.entities.School;
import com.tallaza.rennes1univtools.databases.entities.SchoolGroup;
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

/**
 * @brief
 * The Repository of EasyAdd :
 *      - Manage the access to the API of EasyAdd
 *      - Manage the access to the Database
 */

public class EasyAddRepository extends GenericErrorRepository {

    /**
     * Executor service use in the Repository
     */
    public ExecutorService mExecutor;

    /**
     * Local store that the get methods read and the refresh callbacks write.
     */
    public DatabaseHelper mDatabaseHelper;

    /**
     * Retrofit service whose calls are enqueued, so the executor thread does not wait for the
     * answer.
     */
    public RestUnivNantesEasyAdd mRestUnivNantesEasyAdd;

    /**
     * Holds the last successful update times: one key for schools and one key per school id for
     * groups.
     */
    public SharedPreferences mSharedPreferences;


    public EasyAddRepository(ExecutorService executorService, final DatabaseHelper databaseHelper, RestUnivNantesEasyAdd restUnivNantesEasyAdd, SharedPreferences sharedPreferences) {
        mExecutor = executorService;
        mDatabaseHelper = databaseHelper;
        this.mRestUnivNantesEasyAdd = restUnivNantesEasyAdd;
        this.mSharedPreferences = sharedPreferences;
    }

    /**
     * The key embeds the id, so school 42 reads "LAST_SCHOOL_GROUPS_UPDATE_DATE42". A school never
     * refreshed yields the Long.MIN_VALUE default, which is handed to FunctionUtils for
     * conversion.
     */
    public final Date getLastSchoolGroupUpdateDate(long schoolId) {
        long lastUpdate = mSharedPreferences.getLong("LAST_SCHOOL_GROUPS_UPDATE_DATE" + schoolId, Long.MIN_VALUE);
        return FunctionUtils.converteLongTimeToDate(lastUpdate);
    }

    public final Date getLastSchoolUpdateDate() {
        long lastUpdate = mSharedPreferences.getLong("LAST_SCHOOL_UPDATE_DATE", Long.MIN_VALUE);
        return FunctionUtils.converteLongTimeToDate(lastUpdate);
    }

    /**
     * @return LiveData<List<School>> The Schools list (LiveData)
     * @brief Get a Schools list
     */
    public LiveData<List<School>> getSchools() {
        // The refresh is only queued here, so the returned LiveData first holds whatever the
        // database already has.
        refreshSchools();

        return mDatabaseHelper.getSchools();
    }

    /**
     * @return LiveData<List < schoolGroup>> The Schools Groups (LiveData)
     * @brief Get a Schools Groups
     */
    public LiveData<List<SchoolGroup>> getSchoolsGroupsBySchoolId(long schoolId) {
        // Same pattern as getSchools, but limited to the groups of the given school.
        refreshSchoolsGroups(schoolId);
        return mDatabaseHelper.getSchoolsGroupsBySchoolId(schoolId);
    }

    /**
     * @brief Refresh the Schools list in local database
     */
    public final void refreshSchools() {
        mExecutor.execute(() -> {
            Logutils.i("RrefreshSchools");
            boolean hasData = mDatabaseHelper.hasSchools();
            // The saved time is compared with a cutoff computed from now. A refresh happens when
            // the table is empty or the saved time falls before that cutoff.
            boolean needRefresh = getLastSchoolUpdateDate().before(NetworkUtils.Companion.getMaxRefreshTime(new Date()));
            if (!hasData || needRefresh) {
                mRestUnivNantesEasyAdd.getSchools().enqueue(new Callback<List<School>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<School>> call,
                                           @NonNull Response<List<School>> response) {

                        // A null or empty list counts as an error, so a blank server answer never
                        // replaces the stored schools or moves the update time forward.
                        if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                            mDatabaseHelper.insertSchools(response.body());
                            Date now = new Date();
                            // The time is saved only after the insert, so a failed or empty call
                            // leaves it unchanged and the next request tries again.
                            mSharedPreferences.edit().putLong("LAST_SCHOOL_UPDATE_DATE", now.getTime()).apply();
                        } else {
                            genericErrorPostValue(new GenericError("refreshSchools", new ServerResponseEmpty(response.toString())));
                        }
                    }

                    // Network or parsing failures land here; the database and the saved time stay
                    // as they were.
                    @Override
                    public void onFailure(@NonNull Call<List<School>> call,
                                          @NonNull Throwable throwable) {
                        // Notify the ViewModel with a GenericError to generate an error message to UI
                        genericErrorPostValue(new GenericError(throwable));
                    }
                });
            }
        });
    }

    /**
     * @param schoolId The id of the School
     */
    public final void refreshSchoolsGroups(long schoolId) {
        mExecutor.execute(() -> {


            Logutils.i("Refresh Schhols Groups : " + schoolId);

            boolean hasData = mDatabaseHelper.hasSchoolsGroups(schoolId);
            // Uses this school's own timestamp, so refreshing one school's groups does not delay
            // the refresh of another school.
            boolean needRefresh = getLastSchoolGroupUpdateDate(schoolId).before(NetworkUtils.Companion.getMaxRefreshTime(new Date()));
            if (!hasData || needRefresh) {
                mRestUnivNantesEasyAdd.getSchoolsGroups(schoolId).enqueue(new Callback<List<SchoolGroup>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<SchoolGroup>> call,
                                           @NonNull Response<List<SchoolGroup>> response) {

                        if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                            // The school id is passed so the stored groups are tied to the school
                            // they were requested for.
                            mDatabaseHelper.insertSchoolsGroups(response.body(), schoolId);
                            Date now = new Date();
                            // The per-school key is written only on success, mirroring the rule
                            // for schools.
                            mSharedPreferences.edit().putLong("LAST_SCHOOL_GROUPS_UPDATE_DATE" + schoolId, now.getTime()).apply();
                        } else {
                            // Notify the ViewModel with a GenericError to generate an error message to UI
                            genericErrorPostValue(new GenericError("refreshSchoolsGroups", new ServerResponseEmpty(response.toString())));
                        }
                    }

                    // As with schools, a transport failure leaves this school's groups and
                    // timestamp unchanged and reports the throwable.
                    @Override
                    public void onFailure(@NonNull Call<List<SchoolGroup>> call,
                                          @NonNull Throwable throwable) {
                        // Notify the ViewModel with a GenericError to generate an error message to UI
                        genericErrorPostValue(new GenericError(throwable));
                    }
                });
            }
        });
    }
}
