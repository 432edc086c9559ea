/*
 * Manages timetable subscriptions (EDT entries, each with a title, ICS URL and color): it stores
 * them in the database, downloads each URL, parses the calendar into lessons and saves them. Two
 * lazily created MutableLiveData objects carry state: one blocks overlapping refreshes and the
 * other reports the result of checking a new URL as a CheckURLState. A URL check rejects
 * duplicates, then checks the syntax, then sends a HEAD request that must answer with a calendar
 * content type. After each full sync the notification workers are scheduled again through
 * WorkerUtils.
 */
package com.tallaza.rennes1univtools.repositories;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tallaza.rennes1univtools.common.GenericErrorRepository;
import com.tallaza.rennes1univtools.databases.DatabaseHelper;
import com.tallaza.rennes1univtools.databases.entities.EDT;
import com.tallaza.rennes1univtools.databases.entities.Lesson;
import com.tallaza.rennes1univtools.exception.EDTAlreadyDefineException;
import com.tallaza.rennes1univtools.exception.ServerResponseEmpty;
import com.tallaza.rennes1univtools.utils.ICSUtils;
import com.tallaza.rennes1univtools.utils.Logutils;
import com.tallaza.rennes1univtools.utils.WorkerUtils;
import com.tallaza.rennes1univtools.utils.models.GenericError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EDTRepository extends GenericErrorRepository {
    public ExecutorService mExecutor;
    public DatabaseHelper mDatabaseHelper;
    /**
     * Created lazily by getIsRefershingEDTLessons; read it through that getter, because this field
     * stays null until the first call.
     */
    public MutableLiveData<Boolean> mLiveDataIsRefershingEDTLessons;
    public WorkerUtils mWorkerUtils;
    public Context mContext;
    public OkHttpClient mOkHttpClient;
    public MutableLiveData<CheckURLState> mLiveDataIsURLValid;


    public EDTRepository(Context context, ExecutorService executor, DatabaseHelper databaseHelper, SharedPreferences sharedPreferences, OkHttpClient okHttpClient, WorkerUtils workerUtils) {
        mExecutor = executor;
        mDatabaseHelper = databaseHelper;
        mWorkerUtils = workerUtils;
        mOkHttpClient = okHttpClient;
        mContext = context;

    }

    /**
     * After inserting, it starts a refresh of every stored timetable, not only the new one, and
     * does nothing more if a refresh is already running.
     */
    public void addEDT(String title, String url, int color) {
        mDatabaseHelper.insertEDT(new EDT(title, url, color));
        refreshLessonsFromServer();
    }

    /**
     * The returned LiveData is shared across calls, so an observer may first see the previous
     * check's state until LOADING is posted from the executor.
     */
    public LiveData<CheckURLState> checkURLEDTLiveData(String url) {
        updateCheckURL(url);
        return getLiveDataIsUrlValid();
    }

    public void deleteEDT(EDT edt) {
        mDatabaseHelper.deleteEDT(edt);
    }

    public LiveData<EDT> getEDTFromLessonUID(String lessonUID) {
        return mDatabaseHelper.getEDTFromLessonUID(lessonUID);
    }

    public LiveData<List<EDT>> getEDTList() {
        return mDatabaseHelper.getEDTList();
    }

    public List<EDT> getEDTListSync() {
        return mDatabaseHelper.getEDTListSync();
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; setValue on creation
     * must run on the main thread, as LiveData requires.
     */
    @NonNull
    public synchronized MutableLiveData<Boolean> getIsRefershingEDTLessons() {
        if (mLiveDataIsRefershingEDTLessons == null) {
            mLiveDataIsRefershingEDTLessons = new MutableLiveData<>();
            mLiveDataIsRefershingEDTLessons.setValue(false);
        }
        return mLiveDataIsRefershingEDTLessons;
    }

    public boolean isEDTAlreadyDefine(String url) {
        return mDatabaseHelper.isEDTAlreadyDefine(url);
    }

    /**
     * The guard reads and sets the flag with getValue and setValue, which LiveData allows only on
     * the main thread, so this must be called from there; the flag is cleared with postValue once
     * the background sync returns.
     */
    public void refreshLessonsFromServer() {
        Logutils.i("Refresh EDTs");

        //Stop multiple sync
        if (getIsRefershingEDTLessons().getValue()) {
            return;
        }
        getIsRefershingEDTLessons().setValue(true);
        mExecutor.execute(() -> {
            refreshLessonsFromServerProcessSync();
            getIsRefershingEDTLessons().postValue(false);
        });
    }

    /**
     * Blocks the calling thread while each URL is downloaded in turn; a failing timetable posts an
     * error and the loop moves on to the next one.
     */
    public void refreshLessonsFromServerProcessSync() {
        Logutils.i("Refresh EDTs Sync");
        for (EDT edt : mDatabaseHelper.getEDTListSync()) {
            Request request = new Request.Builder().url(edt.getUrl()).build();
            Logutils.i("Refresh EDT item : " + edt.getUrl());
            try {
                Response response = mOkHttpClient.newCall(request).execute();
                String icsText;
                if (response.isSuccessful() && response.body() != null) {
                    icsText = response.body().string();
                    // An empty body is reported as an error, and no lessons are inserted for that
                    // timetable.
                    if (!icsText.isEmpty()) {
                        List<Lesson> lessons = ICSUtils.parse(mContext, icsText, edt);

                        //Add them to the database
                        mDatabaseHelper.insertLessons(lessons, edt);
                    } else {
                        genericErrorPostValue(new GenericError("edt url" + edt.getUrl(), new ServerResponseEmpty(response.toString())));
                    }
                } else {
                    // The unsuccessful response is closed before the error is built, and its
                    // description goes into the error.
                    response.close();
                    genericErrorPostValue(new GenericError("edt url" + edt.getUrl(), new ServerResponseEmpty(response.toString())));
                }

            } catch (IOException e) {
                genericErrorPostValue(new GenericError("edt url" + edt.getUrl(), e));
            }
        }

        // Runs after the loop whether or not any timetable failed.
        mWorkerUtils.startNotificationBothSchedulerWorkerPeriodically(false);
    }

    public void updateCheckURL(String url) {
        mExecutor.execute(() -> {
            // Everything here runs on the executor or on OkHttp threads, so each state is
            // published with postValue.
            getLiveDataIsUrlValid().postValue(new CheckURLState(CheckURLState.LOADING));

            // Duplicates are rejected before any syntax check or network request.
            if (isEDTAlreadyDefine(url)) {
                getLiveDataIsUrlValid().postValue(new CheckURLState(new GenericError(new EDTAlreadyDefineException())));
                return;
            }

            boolean isURL = URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url);

            boolean isURI = false;
            try {
                new URL(url).toURI();
                isURI = true;
            } catch (Exception e) {
                //nothing
            }

            if (!isURL || !isURI) {
                getLiveDataIsUrlValid().postValue(new CheckURLState(new GenericError("url:" + url, new MalformedURLException())));
                return;
            }

            // HEAD fetches only the headers; the verdict below uses just the status code and
            // Content-Type.
            Request request = new Request.Builder()
                .head()
                .url(url)
                .addHeader("Accept-Encoding", "")
                .build();

            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    getLiveDataIsUrlValid().postValue(new CheckURLState(new GenericError("url:" + url, e)));

                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    // Requires exactly 200 and a Content-Type containing "text/calendar", so
                    // "text/calendar; charset=utf-8" passes while a redirect code or "text/html"
                    // gives the MalformedURLException state.
                    if (response.code() == 200 && response.body() != null && response.header("Content-Type") != null && response.header("Content-Type").contains("text/calendar")) {
                        getLiveDataIsUrlValid().postValue(new CheckURLState(CheckURLState.SUCCESS));
                    } else {
                        getLiveDataIsUrlValid().postValue(new CheckURLState(new GenericError("url:" + url, new MalformedURLException())));

                    }
                    // Closed after either outcome has been posted.
                    response.close();
                }
            });

        });
    }

    public void updateEDT(EDT edt) {
        mDatabaseHelper.updateEDT(edt);
    }

    public void updateEDTColor(EDT edt) {
        mDatabaseHelper.updateEDTColor(edt);
    }

    /**
     * The initial FAIL is set with postValue, so it arrives asynchronously; a LOADING value posted
     * right after creation can arrive after it, and observers may briefly see FAIL first.
     */
    public final synchronized MutableLiveData<CheckURLState> getLiveDataIsUrlValid() {
        if (mLiveDataIsURLValid == null) {
            mLiveDataIsURLValid = new MutableLiveData<>();
            mLiveDataIsURLValid.postValue(new CheckURLState(CheckURLState.FAIL));
        }
        return mLiveDataIsURLValid;
    }

    /**
     * Codes: LOADING 0, FAIL 1, SUCCESS 2, EXCEPTION 3. The error constructor always sets
     * EXCEPTION, and mExceptionError is null for the other states. As an inner class, each
     * instance needs an EDTRepository instance.
     */
    public class CheckURLState {
        public static final int FAIL = 1;
        public static final int SUCCESS = 2;
        static final int LOADING = 0;
        public static final int EXCEPTION = 3;
        public int mCheckState;
        public GenericError mExceptionError;

        public CheckURLState(int checkState) {
            mCheckState = checkState;
        }

        public CheckURLState(GenericError exceptionError) {
            mExceptionError = exceptionError;
            mCheckState = EXCEPTION;
        }

    }
}
