/*
 * Keeps an Izly account's credentials, balance, account state and last refresh time in
 * SharedPreferences. It refreshes the balance by posting the stored credentials to the Izly logon
 * page and reading the balance out of the returned HTML. Credentials are stored encrypted through
 * SecurityUtils, labelled by their preference name, and are read back decrypted either once or as
 * LiveData. refreshIzlySolde runs refreshIzlySoldeProcessSync on the executor. That sync method
 * writes the balance, the timestamp and, when override is set, the account state; these values
 * feed the warning MediatorLiveData built in isIzlyThresholdWarnning, and failures are reported
 * through genericErrorPostValue from the parent class.
 */
package com.tallaza.rennes1univtools.repositories;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;
import androidx.work.ListenableWorker;
import androidx.work.ListenableWorker.Result;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.common.GenericErrorRepository;
import com.tallaza.rennes1univtools.exception.IzlyValueError;
import com.tallaza.rennes1univtools.exception.ServerResponseEmpty;
import com.tallaza.rennes1univtools.repositories.models.IzlyAccountState;
import com.tallaza.rennes1univtools.utils.FunctionUtils;
import com.tallaza.rennes1univtools.utils.Logutils;
import com.tallaza.rennes1univtools.utils.MigrationUtils;
import com.tallaza.rennes1univtools.utils.NetworkUtils;
import com.tallaza.rennes1univtools.utils.SecurityUtils;
import com.tallaza.rennes1univtools.utils.models.GenericError;
import com.tallaza.rennes1univtools.utils.models.SharedPreferenceFloatLiveData;
import com.tallaza.rennes1univtools.utils.models.SharedPreferenceStringLiveData;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.ExecutorService;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class IzlyRepository extends GenericErrorRepository {
    /**
     * Preference keys: the update date is stored as epoch milliseconds, the balance as a float,
     * and the account state as the enum's string, which is read back with valueOf.
     */
    private static final String LAST_IZLY_UPDATE_DATE = "LAST_IZLY_UPDATE_DATE";
    private static final String CURRENT_IZLY_SOLDE = "CURRENT_IZLY_SOLDE";
    private static final String IS_IZLY_ACCOUNT_CORRECT = "IS_IZLY_ACCOUNT_CORRECT";

    public SharedPreferences mSharedPreferences;
    public ExecutorService mExecutor;
    public OkHttpClient mOkHttpClient;
    public Context mContext;
    /**
     * Created lazily by isIzlyThresholdWarnning and reused afterwards. checkIzlyThreshold posts to
     * it, so isIzlyThresholdWarnning must have run before checkIzlyThreshold is called.
     */
    public MediatorLiveData<Boolean> mIzlyThresholdWarnningLiveData;
    public ConfigRepository mConfigRepository;
    public MigrationUtils mMigrationUtils;
    public FirebaseAnalyticsRepository mFirebaseAnalyticsRepository;

    public IzlyRepository(@NonNull Context context,
                          @NonNull ExecutorService executor,
                          @NonNull SharedPreferences sharedPreferences,
                          @NonNull OkHttpClient okHttpClient,
                          @NonNull FirebaseAnalyticsRepository firebaseAnalyticsRepository,
                          @NonNull ConfigRepository configRepository) {
        this.mSharedPreferences = sharedPreferences;
        this.mExecutor = executor;
        this.mOkHttpClient = okHttpClient;
        this.mContext = context;
        this.mConfigRepository = configRepository;
        this.mMigrationUtils = new MigrationUtils(this);
        this.mFirebaseAnalyticsRepository = firebaseAnalyticsRepository;
        // All fields are assigned before this point because the migration is handed this
        // repository. It runs only while the config flag is unset, and setting the flag right
        // after makes later constructions skip it.
        if (!this.mConfigRepository.getIsMigrationOldPrefDone()) {
            this.mMigrationUtils.migrateIzlyAccount();
            mConfigRepository.setIsMigrationOldPrefDone(true);
        }
    }

    public String getIzlyUsername() {
        String encryptedValue = mSharedPreferences.getString(mContext.getString(R.string.pref_username), "");
        // An empty stored value means nothing was saved, so "" is returned directly instead of
        // being passed to decrypt; getIzlyPassword does the same.
        if (encryptedValue.length() == 0) {
            return "";
        }
        return SecurityUtils.getInstance(mContext).decrypt(mContext.getString(R.string.pref_username), encryptedValue);
    }

    public LiveData<String> getIzlyUsernameLiveData() {
        // Maps each change of the stored encrypted value to its decrypted text, using the
        // preference name as the same label that setIzlyUsername passes to encrypt.
        return Transformations.map(new SharedPreferenceStringLiveData(mSharedPreferences, mContext.getString(R.string.pref_username), ""), encryptedValue -> SecurityUtils.getInstance(mContext).decrypt(mContext.getString(R.string.pref_username), encryptedValue));
    }

    public void setIzlyUsername(String username) {
        // Null or empty input is ignored, so an existing stored username cannot be cleared through
        // this setter.
        if (username != null && username.length() != 0) {
            String encryptedValue = SecurityUtils.getInstance(mContext).encrypt(mContext.getString(R.string.pref_username), username);
            mSharedPreferences.edit().putString(mContext.getString(R.string.pref_username), encryptedValue).apply();
        }
    }

    public String getIzlyPassword() {
        String encryptedValue = mSharedPreferences.getString(mContext.getString(R.string.pref_password), "");
        if (encryptedValue.length() == 0) {
            return "";
        }
        return SecurityUtils.getInstance(mContext).decrypt(mContext.getString(R.string.pref_password), encryptedValue);
    }

    public LiveData<String> getIzlyPasswordLiveData() {
        return Transformations.map(new SharedPreferenceStringLiveData(mSharedPreferences, mContext.getString(R.string.pref_password), ""), encryptedValue -> SecurityUtils.getInstance(mContext).decrypt(mContext.getString(R.string.pref_password), encryptedValue));
    }

    public void setIzlyPassword(String password) {
        // As with the username, null or empty input leaves the stored password untouched.
        if (password != null && password.length() != 0) {
            String encryptedValue = SecurityUtils.getInstance(mContext).encrypt(mContext.getString(R.string.pref_password), password);
            mSharedPreferences.edit().putString(mContext.getString(R.string.pref_password), encryptedValue).apply();
        }
    }

    @NonNull
    public LiveData<IzlyAccountState> getIzlyAccountCorrect() {
        // Falls back to KO when the key has never been written. The stored string is turned back
        // into the enum with valueOf.
        return Transformations.map(new SharedPreferenceStringLiveData(mSharedPreferences, IS_IZLY_ACCOUNT_CORRECT, IzlyAccountState.KO.toString()), IzlyAccountState::valueOf);
    }

    @NonNull
    public final IzlyAccountState getIzlyAccountCorrectNoLiveData() {
        return IzlyAccountState.valueOf(mSharedPreferences.getString(IS_IZLY_ACCOUNT_CORRECT, IzlyAccountState.KO.toString()));
    }

    public final void setIzlyAccountCorrect(IzlyAccountState izlyAccountCorrect) {
        // Besides persisting the state, it mirrors the state to the analytics user property so
        // that both stay in step.
        mSharedPreferences.edit().putString(IS_IZLY_ACCOUNT_CORRECT, izlyAccountCorrect.toString()).apply();
        mFirebaseAnalyticsRepository.setUserIzlyAccountState(izlyAccountCorrect);
    }

    public float getIzlySolde() {
        // Returns 0 when no balance has been stored yet.
        return mSharedPreferences.getFloat(CURRENT_IZLY_SOLDE, 0);
    }

    public void setIzlySolde(float soldeIzly) {
        mSharedPreferences.edit().putFloat(CURRENT_IZLY_SOLDE, soldeIzly).apply();
    }

    public LiveData<Float> getIzlySoldeLiveData() {
        return new SharedPreferenceFloatLiveData(mSharedPreferences, CURRENT_IZLY_SOLDE, 0.0F);
    }

    public final Date getLastIzlyUpdateDate() {
        // When no refresh has been recorded, Long.MIN_VALUE is converted in place of a stored
        // epoch-millisecond time.
        return FunctionUtils.converteLongTimeToDate(mSharedPreferences.getLong(LAST_IZLY_UPDATE_DATE, Long.MIN_VALUE));
    }

    public LiveData<Boolean> isIzlyThresholdWarnning() {
        // Returns the same mediator on later calls, so its three sources are added only once.
        if (mIzlyThresholdWarnningLiveData != null)
            return mIzlyThresholdWarnningLiveData;

        mIzlyThresholdWarnningLiveData = new MediatorLiveData<>();
        // Each source recomputes the warning from its own new value and reads the other two inputs
        // directly. A change in account state, balance or threshold therefore each triggers a
        // fresh check.
        mIzlyThresholdWarnningLiveData.addSource(getIzlyAccountCorrect(), izlyAccount -> checkIzlyThreshold(getIzlySolde(), mConfigRepository.getIzlyAlertThreshold(), izlyAccount));
        mIzlyThresholdWarnningLiveData.addSource(getIzlySoldeLiveData(), solde -> checkIzlyThreshold(solde, mConfigRepository.getIzlyAlertThreshold(), getIzlyAccountCorrectNoLiveData()));
        mIzlyThresholdWarnningLiveData.addSource(mConfigRepository.getIzlyAlertThresholdLiveData(), threshold -> checkIzlyThreshold(getIzlySolde(), threshold, getIzlyAccountCorrectNoLiveData()));
        return mIzlyThresholdWarnningLiveData;
    }

    public final void checkIzlyThreshold(float soldeIzly, float threshold, IzlyAccountState izlyAccountState) {
        // Warns only for an OK account whose balance is at or below the threshold. For example, a
        // balance of 2.5 with a threshold of 3 gives true, while the same balance with a KO or
        // LOADING account gives false. postValue allows callers on any thread.
        if (izlyAccountState.equalsState(IzlyAccountState.OK) && soldeIzly <= threshold)
            mIzlyThresholdWarnningLiveData.postValue(true);
        else
            mIzlyThresholdWarnningLiveData.postValue(false);
    }

    /**
     * Refresh the global Izly solde from the Izly website and store it in the shared preferences
     *
     * @param override : if false, only refresh when the account is correct and the last refresh is old enough
     */
    public void refreshIzlySolde(boolean override) {
        Logutils.i("Refresh Izly + override :" + override);
        // The network call blocks, so it runs on the executor; the Result it returns is discarded
        // here.
        mExecutor.execute(() -> refreshIzlySoldeProcessSync(override));
    }

    /**
     * Synchronize refresh izly solde process
     */
    public ListenableWorker.Result refreshIzlySoldeProcessSync(boolean override) {
        Logutils.i("Refresh Izly Sync + override :" + override);
        String username = getIzlyUsername();
        String password = getIzlyPassword();
        boolean isCorrectAccount = getIzlyAccountCorrectNoLiveData().equalsState(IzlyAccountState.OK);
        //Check if account is set correctly
        boolean isAccountValueCorrect = (username != null && !username.isEmpty() && password != null && !password.isEmpty());
        //Check if the last refresh is old enough
        boolean isTimeRefreshCorrect = (getLastIzlyUpdateDate().before(NetworkUtils.Companion.getMaxRefreshTime(new Date())));

        // Missing credentials fail at once, and only a forced refresh also marks the account KO.
        if (!isAccountValueCorrect) {
            if (override)
                setIzlyAccountCorrect(IzlyAccountState.KO);
            return Result.failure();
        } else if ((isCorrectAccount && isTimeRefreshCorrect) || override) {
            // The credentials are form-encoded by add, while returnUrl is inserted already
            // encoded.
            RequestBody formBody = new FormBody.Builder()
                    .addEncoded("returnUrl", "/")
                    .add("username", username)
                    .add("password", password)
                    .build();

            // The URL passes through NetworkUtils.remoteAddress, and the headers match those a
            // desktop browser sends when submitting the logon form.
            Request request = new Request.Builder().url(NetworkUtils.Companion.remoteAddress("https://mon-espace.izly.fr/Home/Logon"))
                    .addHeader("Origin", "https://mon-espace.izly.fr")
                    .addHeader("Accept-Encoding", "gzip, deflate, br")
                    .addHeader("Accept-Language", "fr-FR,fr;q=0.9,en-US;q=0.8,en;q=0.7")
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/62.0.3202.75 Safari/537.36")
                    .addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8")
                    .addHeader("Referer", "https://mon-espace.izly.fr/")
                    .addHeader("Host", "mon-espace.izly.fr")
                    .addHeader("Cache-Control", "no-cache")
                    .post(formBody)
                    .build();

            // LOADING is set only for forced refreshes, because those are the only ones that later
            // set the final OK or KO state.
            if (override)
                setIzlyAccountCorrect(IzlyAccountState.LOADING);

            try {
                Response response = mOkHttpClient.newCall(request).execute();
                if (response.isSuccessful() && response.body() != null) {
                    String bodyStr = response.body().string();
                    Document doc = Jsoup.parse(bodyStr);
                    Element tagSolde = doc.select("div.sold-value").first();
                    if (tagSolde != null) {
                        // The balance text is turned into a float by dropping the euro sign and
                        // replacing the decimal comma, so "12,50€" becomes 12.50. Text that still
                        // fails to parse throws NumberFormatException, which the catch below
                        // handles.
                        float soldeValue = Float.parseFloat(tagSolde.text().replace("€", "").replace(",","."));
                        setIzlySolde(soldeValue);
                        Date currentDate = new Date();
                        // The timestamp is written only after a balance has been parsed. Failed
                        // attempts therefore keep the old date, and a later non-forced refresh
                        // still passes the age check.
                        mSharedPreferences.edit().putLong(LAST_IZLY_UPDATE_DATE, currentDate.getTime()).apply();
                        if (override)
                            setIzlyAccountCorrect(IzlyAccountState.OK);
                        return Result.success();
                    } else {
                        if (override)
                            setIzlyAccountCorrect(IzlyAccountState.KO);
                        // A successful response without a div.sold-value element counts as a
                        // failure, and the full page body is carried in the IzlyValueError.
                        genericErrorPostValue(new GenericError("Izly", new IzlyValueError(bodyStr)));
                    }
                } else {
                    // The response body is closed unread; response.toString below still works
                    // because it uses only the status line and URL.
                    response.close();
                    if (override)
                        setIzlyAccountCorrect(IzlyAccountState.KO);
                    genericErrorPostValue(new GenericError("Izly", new ServerResponseEmpty(response.toString())));
                }
            } catch (IOException | NumberFormatException e) {
                if (override)
                    setIzlyAccountCorrect(IzlyAccountState.KO);
                genericErrorPostValue(new GenericError(e));
            }
        }
        // Reached when the refresh was skipped or any failure path was taken.
        return Result.failure();
    }
}
