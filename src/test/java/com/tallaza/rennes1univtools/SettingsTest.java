/*
 * Opens the settings screen from the main screen's drawer and checks notification switches and
 * thresholds with the background work they enqueue, cancel or hand a state to; the city and campus
 * change screen; the ads consent dialog; the Izly account with its encrypted storage and drawer
 * header; and the move of credentials out of the Paper store. openSettings must run first in every
 * test, because it sets mMain and mFragment, which the preference helpers read. A preference is
 * found by key through the fragment, its row is found through the adapter and clicked as a view,
 * and results are read back from the default SharedPreferences and WorkManager. Dialogs are
 * reached through Robolectric's ShadowDialog, and views inside them through the depth-first find.
 */
package com.tallaza.rennes1univtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.daltano.materialpreference.IndicatorPreference;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.michaelflisar.gdprdialog.GDPRConsent;
import com.michaelflisar.gdprdialog.GDPRConsentState;
import com.tallaza.rennes1univtools.databases.entities.City;
import com.tallaza.rennes1univtools.repositories.CityRepository;
import com.tallaza.rennes1univtools.ui.settingsactivity.SettingsActivity;
import com.tallaza.rennes1univtools.ui.settingschangecitycampusactivity.SettingsChangeCityCampusActivity;
import com.tallaza.rennes1univtools.ui.tutorialmainactivity.fragment.campuschoose.CampusChooserFragment;
import com.tallaza.rennes1univtools.ui.tutorialmainactivity.fragment.citychoose.CityChooserFragment;
import com.tallaza.rennes1univtools.utils.NetworkUtils;
import com.tallaza.rennes1univtools.utils.SecurityUtils;

import org.junit.Test;
import org.koin.java.KoinJavaComponent;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import io.paperdb.Paper;

/** The settings screen and the Izly account, each reached from the drawer's settings entry. */
public class SettingsTest extends AppTest {

    /**
     * The main activity, set by openSettings and used for the drawer header and analytics.
     */
    private Activity mMain;
    /**
     * The settings screen's preference fragment; it is null until openSettings runs.
     */
    private PreferenceFragmentCompat mFragment;

    // Job 1: each switch and threshold is stored and starts or stops its work.
    @Test
    public void switchesAndThresholdsAreStoredAndStartOrStopTheirWork() throws Exception {
        // After the settings screen opens, both unique works are enqueued and the scheduler work
        // holds the lesson state.
        openSettings();
        assertTrue(states("IZLY_WORKER").contains(WorkInfo.State.ENQUEUED));
        assertTrue(states("EDT_WORKER").contains(WorkInfo.State.ENQUEUED));
        assertEquals("START_LESSON_SCHEDULER", schedulerState());
        // A tap in the middle of each bar stores 15 for the exam threshold and 30 for the lesson
        // threshold. Each change hands the scheduler the start state for its own kind of
        // notification.
        assertEquals(15, slide(R.string.PREF_EMPLOI_DU_TEMPS_NOTIFICATIONS_EXAM_THRESHOLD, 0.5f));
        assertEquals("START_EXAM_SCHEDULER", schedulerState());
        assertEquals(30, slide(R.string.PREF_EMPLOI_DU_TEMPS_NOTIFICATIONS_THRESHOLD, 0.5f));
        assertEquals("START_LESSON_SCHEDULER", schedulerState());

        // toggle returns the stored boolean after one click, so false means the switch went from
        // on to off. Each switch turned off cancels its unique work or hands the scheduler a
        // cancel state.
        assertFalse(toggle(R.string.PREF_IZLY_NOTIFICATIONS));
        assertTrue(states("IZLY_WORKER").stream().allMatch(s -> s == WorkInfo.State.CANCELLED));
        assertFalse(toggle(R.string.PREF_EMPLOI_DU_TEMPS_NOTIFICATIONS_UPDATE));
        assertTrue(states("EDT_WORKER").stream().allMatch(s -> s == WorkInfo.State.CANCELLED));
        assertFalse(toggle(R.string.PREF_EMPLOI_DU_TEMPS_NOTIFICATIONS_EXAM));
        assertEquals("CANCEL_EXAM_SCHEDULER", schedulerState());
        assertFalse(toggle(R.string.PREF_EMPLOI_DU_TEMPS_NOTIFICATIONS));
        assertEquals("CANCEL_LESSON_SCHEDULER", schedulerState());
        // Turning the Izly switch on again enqueues its work again.
        assertTrue(toggle(R.string.PREF_IZLY_NOTIFICATIONS));
        assertTrue(states("IZLY_WORKER").contains(WorkInfo.State.ENQUEUED));

        // A threshold change never switches its notifications back on.
        assertEquals(0, slide(R.string.PREF_EMPLOI_DU_TEMPS_NOTIFICATIONS_EXAM_THRESHOLD, 0f));
        assertEquals(0, slide(R.string.PREF_EMPLOI_DU_TEMPS_NOTIFICATIONS_THRESHOLD, 0f));
        assertEquals("CANCEL_LESSON_SCHEDULER", schedulerState());
    }

    // Job 2: the city and campus entries open the wheel screen; the choice is stored and shown.
    @Test
    public void cityAndCampusEntriesOpenTheWheelAndTheChoiceIsStoredAndShown() throws Exception {
        openSettings();
        assertEquals("Rennes", summary(R.string.settings_general_city_key));
        assertEquals("Beaulieu", summary(R.string.settings_general_campus_key));
        // The city entry asks for SettingsChangeCityCampusActivity; started takes that intent from
        // the queue and launches it.
        click(R.string.settings_general_city_key);
        Activity change = started(SettingsChangeCityCampusActivity.class);
        // Row 2 of the city wheel is the one below the selected city; here that choice stores city
        // 2, Nantes. NEXT leads to the campus slide and DONE ends the screen.
        click(wheelRow(change, CityChooserFragment.class, 2));
        clickText(change.getWindow().getDecorView(), "NEXT");
        clickText(change.getWindow().getDecorView(), "DONE");
        assertTrue(change.isFinishing());
        assertEquals(2, prefs().getLong("CURRENT_CITY_ID", -1));
        // The summaries follow the stored choice: the new city and its campus.
        assertEquals("Nantes", summary(R.string.settings_general_city_key));
        assertEquals("Lombarderie", summary(R.string.settings_general_campus_key));

        // The campus entry shows the campus wheel alone.
        click(R.string.settings_general_campus_key);
        change = started(SettingsChangeCityCampusActivity.class);
        // Opened from the campus entry, the screen has no NEXT, only the campus wheel; row 2
        // stores campus 20, Tertre.
        assertFalse(AppDriver.visibleTexts(change).contains("NEXT"));
        click(wheelRow(change, CampusChooserFragment.class, 2));
        clickText(change.getWindow().getDecorView(), "DONE");
        assertEquals(20, prefs().getLong("CURRENT_CAMPUS_ID", -1));
        assertEquals("Tertre", summary(R.string.settings_general_campus_key));
    }

    // Job 2's screen, left and come back to twice, watches the city as often as before.
    @Test
    public void screenComingBackWatchesTheCityOnce() throws Exception {
        openSettings();
        // The selected city LiveData comes from the CityRepository that Koin provides. The count
        // taken before the pauses is the baseline, so any observer added by resuming shows as a
        // difference.
        LiveData<City> city = KoinJavaComponent.get(CityRepository.class).getSelectedCity();
        int watchers = observers(city);
        pauseAndResume(mFragment);
        pauseAndResume(mFragment);
        assertEquals(watchers, observers(city));
    }

    // Job 3: the consent entry resets the consent, asks again and stores the new answer.
    @Test
    public void consentEntryAsksAgainAndStoresTheNewAnswer() throws Exception {
        openSettings();
        // The consent dialog is already showing after the settings screen opens. The answer is
        // stored as Gson JSON of GDPRConsentState under PREF_GDPR_CONSENT.
        clickInDialog("Non-personalised ads only");
        assertEquals(GDPRConsent.NON_PERSONAL_CONSENT_ONLY, storedConsent());
        IndicatorPreference gdpr = (IndicatorPreference) pref(R.string.settings_general_gdpr_key);
        // The entry's indicator is the grey check for non-personal consent and the full check
        // after personal consent.
        assertEquals(R.drawable.ic_check_circle_grey, shadowOf(gdpr.getDrawable()).getCreatedFromResId());
        click(R.string.settings_general_gdpr_key);
        clickInDialog("Yes, personalised ads");
        assertEquals(GDPRConsent.PERSONAL_CONSENT, storedConsent());
        assertEquals(R.drawable.ic_check_circle, shadowOf(gdpr.getDrawable()).getCreatedFromResId());
    }

    // Job 4: the account (the username field keeps 10 digits) is stored encrypted and checked on
    // the log-on page; the drawer header shows the balance, and its warning at or below the
    // threshold; the account-state entry shows OK, KO or loading.
    @Test
    public void izlyAccountIsStoredEncryptedCheckedAndItsBalanceShownInTheDrawer() throws Exception {
        openSettings();
        // The 12 typed digits are stored as their first 10, as the username assertion shows. The
        // password that follows starts the account check against the log-on page.
        type(R.string.settings_izly_user_key, "061234567899");
        type(R.string.settings_izly_password_key, "123456");
        awaitAccount("OK");
        assertEquals(text(R.string.pref_status_info_text_ok), summary(R.string.settings_izly_account_state_key));
        // Analytics gets the account state under its own property; the city's stays the city's.
        Map<String, String> analytics = FirebaseAnalytics.getInstance(mMain).getUserProperties();
        assertEquals("OK", analytics.get("user_izly_account_state"));
        assertNotEquals("OK", analytics.get("user_city"));
        // The password summary is masked with one dot per character: 6 dots for "123456".
        assertEquals("••••••", summary(R.string.settings_izly_password_key));
        assertEquals("0612345678", decrypted(R.string.pref_username));
        assertEquals("123456", decrypted(R.string.pref_password));
        TextView balance = header().findViewById(R.id.textView_izlySolde);
        assertEquals(View.VISIBLE, balance.getVisibility());
        // The log-on page returns a balance of 12.50 €, which is above the default threshold, so
        // the warning stays hidden.
        assertEquals("12.50 €", balance.getText().toString());
        assertEquals(View.GONE, header().findViewById(R.id.imageViewSoldeWarning).getVisibility());
        type(R.string.settings_izly_alert_threshold_key, "20");
        // The threshold is stored as a float and compared with a delta of 0. 20 is not below
        // 12.50, so both the header warning and the drawer badge appear.
        assertEquals(20f, prefs().getFloat(text(R.string.PREF_IZLY_NOTIFICATIONS_AMOUNT_THRESHOLD), 0f), 0f);
        assertEquals(View.VISIBLE, header().findViewById(R.id.imageViewSoldeWarning).getVisibility());
        assertEquals(View.VISIBLE, mMain.findViewById(R.id.TextView_NavMenu_BadgeCount).getVisibility());

        // A wrong password: the log-on page shows no balance, the account is KO.
        type(R.string.settings_izly_password_key, "99999");
        awaitAccount("KO");
        assertEquals(text(R.string.pref_status_info_text_bad), summary(R.string.settings_izly_account_state_key));
        click(R.string.settings_izly_account_state_key);
        // Clicking the state entry opens a dialog whose text is the bad-status string; find
        // searches the dialog's views for it.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                v -> v instanceof TextView && text(R.string.pref_status_info_text_bad).equals(((TextView) v).getText().toString())));
        assertEquals(View.GONE, balance.getVisibility());
        assertEquals(View.GONE, header().findViewById(R.id.imageViewIzlyLogo).getVisibility());

        // While the log-on page does not answer, the entry shows loading; no answer is KO.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty(NetworkUtils.SERVER_PROPERTY, "http://127.0.0.1:" + silent.getLocalPort());
            type(R.string.settings_izly_password_key, "123456");
            awaitAccount("LOADING");
            assertEquals(text(R.string.pref_status_info_text_loading), summary(R.string.settings_izly_account_state_key));
        } finally {
            System.setProperty(NetworkUtils.SERVER_PROPERTY, StandInHost.address());
        }
        awaitAccount("KO");
    }

    // Job 5: credentials kept by the old Paper store move into the encrypted settings.
    @Test
    public void oldPaperCredentialsMoveIntoTheEncryptedSettings() throws Exception {
        // Old entries in the Paper store. Opening the app moves them: the preferences then hold
        // them encrypted, the Paper keys hold empty strings, and the account check succeeds.
        writeOldCredentials();
        openSettings();
        awaitAccount("OK");
        assertEquals("0698765432", decrypted(R.string.pref_username));
        assertEquals("654321", decrypted(R.string.pref_password));
        assertEquals("", Paper.book().read("IZLY_USERNAME"));
        assertEquals("", Paper.book().read("IZLY_PASSWORD"));
        assertEquals(text(R.string.pref_status_info_text_ok), summary(R.string.settings_izly_account_state_key));
    }

    // Job 5's rule: the move runs once; after a run that made it, old credentials stay put.
    @Test
    public void oldCredentialsAreNotMovedAgainOnceTheMoveHasRun() throws Exception {
        // commit writes synchronously, so the flag is set before the app starts. With the flag set
        // nothing moves: the username preference stays empty, Paper keeps its values, and the
        // account state is bad.
        prefs().edit().putBoolean("MIGRATION_OLD_PREF_DONE", true).commit();
        writeOldCredentials();
        openSettings();
        // Nothing is awaited because nothing should change; the fixed settle gives any move time
        // to show.
        AppDriver.settle(1000);
        assertEquals("", prefs().getString(text(R.string.pref_username), ""));
        assertEquals("0698765432", Paper.book().read("IZLY_USERNAME"));
        assertEquals(text(R.string.pref_status_info_text_bad), summary(R.string.settings_izly_account_state_key));
    }

    private void openSettings() throws Exception {
        AppDriver.launch();
        mMain = AppDriver.awaitNext(20000);
        // Lets the main screen finish starting before the drawer's settings item is run.
        AppDriver.settle(500);
        ((NavigationView) mMain.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.menu_nav_settings, 0);
        AppCompatActivity settings = (AppCompatActivity) started(SettingsActivity.class);
        mFragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.preference_container);
    }

    /** Starts the activity of this class that the app asked for, passing over the others. */
    private Activity started(Class<? extends Activity> type) throws Exception {
        Intent intent;
        // Each call pops one intent; intents for other classes are dropped, so the activity wanted
        // must be asked for after any earlier ones.
        while ((intent = shadowOf(AppDriver.app()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                Activity activity = AppDriver.start(intent);
                AppDriver.settle(500);
                return activity;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    private static String text(int id) {
        return AppDriver.app().getString(id);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppDriver.app());
    }

    private Preference pref(int keyId) {
        return mFragment.findPreference(text(keyId));
    }

    private String summary(int keyId) {
        // String.valueOf turns a null summary into "null" instead of throwing.
        return String.valueOf(pref(keyId).getSummary());
    }

    private View header() {
        return ((NavigationView) mMain.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    private static String decrypted(int keyId) {
        // The stored value must not be empty. It is decrypted with the preference key as the first
        // argument to SecurityUtils.
        String stored = prefs().getString(text(keyId), "");
        assertNotEquals("", stored);
        return SecurityUtils.getInstance(AppDriver.app()).decrypt(text(keyId), stored);
    }

    private static GDPRConsent storedConsent() {
        return new Gson().fromJson(prefs().getString("PREF_GDPR_CONSENT", null), GDPRConsentState.class).getConsent();
    }

    private static void writeOldCredentials() {
        // An account set up with its low-balance notification left off.
        Paper.book().write("IZLY_SET_OK", true);
        Paper.book().write("IZLY_NOTIFICATION_ENABLE", false);
        Paper.book().write("IZLY_USERNAME", "0698765432");
        Paper.book().write("IZLY_PASSWORD", "654321");
    }

    /** Lets the account check run until the stored account state is this one. */
    private static void awaitAccount(String state) {
        for (int i = 0; i < 100 && !state.equals(prefs().getString("IS_IZLY_ACCOUNT_CORRECT", null)); i++) {
            AppDriver.settle(100);
        }
        AppDriver.settle(300);
        assertEquals(state, prefs().getString("IS_IZLY_ACCOUNT_CORRECT", null));
    }

    /** The row that shows this preference, scrolled into view. */
    private View row(int keyId) {
        RecyclerView list = mFragment.getListView();
        // The list's adapter implements PreferencePositionCallback, which maps a key to an adapter
        // position. Scrolling and then settling lets the row be laid out, because
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(text(keyId));
        list.scrollToPosition(position);
        AppDriver.settle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void click(int keyId) {
        click(row(keyId));
    }

    private static void click(View view) {
        view.performClick();
        AppDriver.settle(300);
    }

    private boolean toggle(int keyId) {
        click(keyId);
        // A missing key reads as true.
        return prefs().getBoolean(text(keyId), true);
    }

    /** Taps the row's seek bar at this fraction of its width; gives the value then stored. */
    private int slide(int keyId, float fraction) {
        SeekBar bar = (SeekBar) find(row(keyId), SeekBar.class::isInstance);
        // x is that fraction of the bar's width: 0.5 is the middle and 0 the left edge. Down and
        // up land on the same point, 50 ms apart, at half the bar's height.
        float x = bar.getWidth() * fraction;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        AppDriver.settle(300);
        // Gives -1 if no value was stored.
        return prefs().getInt(text(keyId), -1);
    }

    /** Opens the row's text dialog, types the text and presses OK. */
    private void type(int keyId, String value) {
        click(keyId);
        // The dialog that the click opened is the latest one; its first EditText gets the value,
        // and its button is found by the platform's OK string.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) find(dialog, EditText.class::isInstance)).setText(value);
        clickText(dialog, text(android.R.string.ok));
    }

    private static void clickInDialog(String label) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs that are still showing are searched; the first one with a visible
            // matching label gets the click.
            if (dialog.isShowing() && clickText(dialog.getWindow().getDecorView(), label)) {
                return;
            }
        }
        throw new AssertionError("No dialog shows " + label);
    }

    /** A row of the wheel on that slide: 0 above the selected one, 2 below. */
    private static View wheelRow(Activity change, Class<? extends Fragment> slide, int row) {
        for (Fragment fragment : ((AppCompatActivity) change).getSupportFragmentManager().getFragments()) {
            if (slide.isInstance(fragment)) {
                // Index 0 is the row above the selected one and 2 the row below.
                return ((ViewGroup) fragment.getView().findViewById(R.id.wheel_layout_view)).getChildAt(row);
            }
        }
        throw new AssertionError("No slide " + slide.getSimpleName());
    }

    private static boolean clickText(View root, String label) {
        // Matches only a TextView that is shown and whose text equals the label exactly.
        View view = find(root, v -> v.isShown() && v instanceof TextView && label.equals(((TextView) v).getText().toString()));
        if (view != null) {
            click(view);
        }
        return view != null;
    }

    /** The first view of this tree that passes the test, depth first. */
    private static View find(View view, Predicate<View> test) {
        // The loop does not run when the node itself passes, so a node is chosen before its
        // children and children are searched in order.
        for (int i = 0; !test.test(view) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return test.test(view) ? view : null;
    }

    private static List<WorkInfo.State> states(String name) throws Exception {
        // get blocks until WorkManager gives the WorkInfos for the unique name; a name may have
        // more than one item, so every state is returned.
        return WorkManager.getInstance(AppDriver.app()).getWorkInfosForUniqueWork(name).get().stream()
                .map(WorkInfo::getState).collect(Collectors.toList());
    }

    /** The state handed to the live notification scheduler work (read off the main thread, as Room asks). */
    private static String schedulerState() throws Exception {
        for (WorkInfo info : WorkManager.getInstance(AppDriver.app()).getWorkInfosForUniqueWork("NOTIFICATION_SCHEDULER_WORKER").get()) {
            // Only an unfinished item counts. Its input data is read through the WorkSpec DAO on
            // another thread, and FutureTask.get waits for the result. The method returns null
            // when no unfinished item exists.
            if (!info.getState().isFinished()) {
                FutureTask<String> read = new FutureTask<>(() -> WorkManagerImpl.getInstance(AppDriver.app()).getWorkDatabase()
                        .workSpecDao().getWorkSpec(info.getId().toString()).input.getString("KEY_NOTIFICATION_SCHEDULER_STATE"));
                new Thread(read).start();
                return read.get();
            }
        }
        return null;
    }
}
