/*
 * Drives the app from its launch through AppDriver and checks the start and main screens through
 * their visible views, the default shared preferences and the shadows' records of started
 * activities and shown dialogs. Each test opens the app itself with launch and awaitNext. It then
 * reaches views by their text (find, click), by their fragment (wheel, currentPage) or by their id
 * (addPrompt). The drawer and the tap-target prompt move on only while frames are drawn, so
 * openDrawer and click draw the window into a bitmap between settles. Dialogs are read from
 * ShadowDialog's list of shown dialogs, so a count taken after a second opening still includes the
 * dialogs of the first.
 */
package com.tallaza.rennes1univtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.tallaza.rennes1univtools.databases.DatabaseHelper;
import com.tallaza.rennes1univtools.databases.entities.Campus;
import com.tallaza.rennes1univtools.repositories.EDTRepository;
import com.tallaza.rennes1univtools.ui.mainactivity.MainActivity;
import com.tallaza.rennes1univtools.ui.mainactivity.fragment.crous.CrousFragment;
import com.tallaza.rennes1univtools.ui.mainactivity.fragment.edt.EDTFragment;
import com.tallaza.rennes1univtools.ui.mainactivity.fragment.maps.MapsFragment;
import com.tallaza.rennes1univtools.ui.settingsactivity.SettingsActivity;
import com.tallaza.rennes1univtools.ui.tutorialmainactivity.TutorialMainActivity;
import com.tallaza.rennes1univtools.ui.tutorialmainactivity.fragment.campuschoose.CampusChooserFragment;
import com.tallaza.rennes1univtools.ui.tutorialmainactivity.fragment.citychoose.CityChooserFragment;
import com.tallaza.rennes1univtools.utils.NetworkUtils;

import org.junit.Test;
import org.koin.java.KoinJavaComponent;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

/** The start (splash, first-run tutorial) and the main screen: drawer, pages, consent, ads, prompts. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest extends AppTest {

    @Test
    public void firstStartOpensMainOnceAndTheTutorialStoresCityAndCampus() throws Exception {
        // The splash shows its loading text before it hands over.
        Activity splash = AppDriver.launch();
        assertTrue(AppDriver.visibleTexts(splash).contains(splash.getString(R.string.splash_loading)));
        // The splash hands over to MainActivity and finishes itself.
        Activity main = AppDriver.awaitNext(20000);
        assertTrue(main instanceof MainActivity);
        assertTrue(splash.isFinishing());
        // follow returns what MainActivity started next, here the tutorial. A second follow
        // returning null shows that nothing else, in particular a second MainActivity, was
        // started.
        Activity tutorial = AppDriver.follow();
        assertTrue(tutorial instanceof TutorialMainActivity);
        assertNull("MainActivity opened once", AppDriver.follow());

        // The tutorial's first slide is a location tip, so one NEXT reaches the city wheel.
        click(tutorial, "NEXT"); // past the location tip
        ViewGroup cities = wheel(tutorial, CityChooserFragment.class);
        // Row 1 shows the first city. Clicking row 2 picks the next one, and the stored city id 2
        // later confirms it.
        assertEquals("Rennes", rowText(cities, 1));
        cities.getChildAt(2).performClick();
        click(tutorial, "NEXT");
        ViewGroup campuses = wheel(tutorial, CampusChooserFragment.class);
        // The campus wheel refills after the city changes, so the test polls for at most 30 × 100
        // ms = 3 s.
        for (int i = 0; i < 30 && !"Lombarderie".equals(rowText(campuses, 1)); i++) {
            AppDriver.settle(100); // the campuses of the chosen city
        }
        assertEquals("Lombarderie", rowText(campuses, 1));
        assertEquals("Tertre", rowText(campuses, 2));
        // A later change to the first city's campuses (Rennes, selected at first) leaves Nantes' on the wheel.
        KoinJavaComponent.get(DatabaseHelper.class).mMonarchy.runTransactionSync(realm -> realm.where(Campus.class).equalTo("mCityId", 1L).findAll().deleteAllFromRealm());
        // This gives the deletion time to reach the wheel's data. The wheel must stay shown and
        // still list the chosen city's campuses.
        AppDriver.settle(500);
        assertTrue(campuses.isShown());
        assertEquals("Lombarderie", rowText(campuses, 1));
        // Row 2, Tertre, is picked. Its campus id is the 20 checked below.
        campuses.getChildAt(2).performClick();
        click(tutorial, "DONE");
        assertTrue(tutorial.isFinishing());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppDriver.app());
        // With -1 as the default, a missing key fails the check instead of matching.
        assertEquals(2L, prefs.getLong("CURRENT_CITY_ID", -1));
        assertEquals(20L, prefs.getLong("CURRENT_CAMPUS_ID", -1));

        // This is the second start. It gets no tutorial, since the city and campus are now stored.
        MainActivity main2 = openMain();
        assertNull("no tutorial on the next start", AppDriver.follow());
        // From then on the add prompt shows over the timetable page's Add button until dismissed.
        View prompt = addPrompt(main2);
        assertNotNull("add prompt shown at start", prompt);
        assertTrue(main2.findViewById(R.id.btnAddEDT).isShown());
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN is sent. It lands in the prompt view's bottom-right corner, 2 px in
        // from each edge, and the test expects that touch to dismiss the prompt and store the
        // fact.
        prompt.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, prompt.getWidth() - 2, prompt.getHeight() - 2, 0));
        AppDriver.settle(1000);
        // With true as the default, a missing key fails this check.
        assertFalse(prefs.getBoolean("IS_FIRST_ADD_EDT_HELP_SHOW", true));
        assertNull("no prompt once dismissed", addPrompt(openMain()));
    }

    @Test
    public void splashShowsTheDownloadErrorAndStays() throws Exception {
        // The current value is kept so that finally can restore it. The loopback address makes the
        // splash's download fail.
        String server = System.getProperty(NetworkUtils.SERVER_PROPERTY);
        System.setProperty(NetworkUtils.SERVER_PROPERTY, "http://127.0.0.1:9");
        // The logo pulses until the data is there, so frames must follow the clock, not run ahead
        // of it (until the end of the test: Robolectric resets this setting after it).
        ShadowChoreographer.setPaused(true);
        try {
            Activity splash = AppDriver.launch();
            String error = splash.getString(R.string.dialog_error_unknown);
            // The test polls for at most 50 × 100 ms = 5 s for the error text.
            for (int i = 0; i < 50 && !AppDriver.visibleTexts(splash).contains(error); i++) {
                AppDriver.settle(100);
            }
            assertTrue(AppDriver.visibleTexts(splash).contains(error));
            // The splash starts nothing and does not finish, so it stays on the error.
            assertNull(AppDriver.follow());
            assertFalse(splash.isFinishing());
        } finally {
            System.setProperty(NetworkUtils.SERVER_PROPERTY, server);
        }
    }

    @Test
    public void drawerHeaderShowsCityAndCampusAndBottomNavigationSwitchesPages() throws Exception {
        MainActivity main = openMain();
        openDrawer(main);
        TextView campus = main.findViewById(R.id.textViewCampusName);
        TextView city = main.findViewById(R.id.textViewCampusCity);
        assertTrue(campus.isShown());
        assertEquals("Beaulieu", campus.getText().toString());
        assertEquals("Rennes", city.getText().toString());
        ImageView thumbnail = main.findViewById(R.id.circleImageViewCampusLogo);
        // The campus logo loads after the texts, so the test polls for at most 3 s.
        for (int i = 0; i < 30 && thumbnail.getDrawable() == null; i++) {
            AppDriver.settle(100);
        }
        assertNotNull("thumbnail loaded", thumbnail.getDrawable());

        ViewGroup navigation = main.findViewById(R.id.bottom_navigation);
        // The timetable page is the default. Children 0, 1 and 2 of the bottom bar map to the
        // timetable, CROUS and map pages.
        assertTrue(currentPage(main) instanceof EDTFragment);
        navigation.getChildAt(1).performClick();
        assertTrue(currentPage(main) instanceof CrousFragment);
        navigation.getChildAt(2).performClick();
        assertTrue(currentPage(main) instanceof MapsFragment);
        navigation.getChildAt(0).performClick();
        assertTrue(currentPage(main) instanceof EDTFragment);
    }

    @Test
    public void drawerShowsTheAddPromptOpensSettingsAndMailsTheTimetables() throws Exception {
        MainActivity main = openMain();
        // The added timetable must appear in the proposal mail's body as name:url.
        String url = StandInHost.address() + "/calendar/l3-informatique.ics";
        KoinJavaComponent.get(EDTRepository.class).addEDT("L3 Informatique", url, Color.BLUE);
        // Registers an activity that answers ACTION_SENDTO with a mailto scheme, so that the app's
        // mail intent resolves to something.
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        ShadowPackageManager packages = shadowOf(AppDriver.app().getPackageManager());
        packages.addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        packages.addIntentFilterForActivity(mail, filter);
        // Empties the queue of started activities. After this, each getNextStartedActivity returns
        // what the drawer itself started.
        while (shadowOf(AppDriver.app()).getNextStartedActivity() != null) {
            // drop the tutorial that the first start asked for
        }

        openDrawer(main);
        click(main, main.getString(R.string.main_menu_add_edt));
        View prompt = addPrompt(main);
        assertNotNull("tap-target prompt shown", prompt);
        // The prompt's text is checked through its accessibility node info, not through child
        // TextViews.
        AccessibilityNodeInfo info = prompt.createAccessibilityNodeInfo();
        assertTrue(String.valueOf(info.getText()).contains(main.getString(R.string.main_prompt_add_edt_primary)));

        openDrawer(main);
        click(main, main.getString(R.string.main_menu_settings));
        Intent settings = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());

        openDrawer(main);
        click(main, main.getString(R.string.main_menu_proposal));
        Intent email = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The mail has no recipient: the data is the bare scheme.
        assertEquals("mailto:", email.getDataString());
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("Android Version: "));
        // The body must carry the device's Android version and each timetable as name:url, for
        // example "L3 Informatique:" followed by its address.
        assertTrue(body, body.contains("L3 Informatique:" + url));
    }

    @Test
    public void consentAnswerIsStoredAndNotAskedAgain() throws Exception {
        MainActivity main = openMain();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // Nothing is stored until the consent dialog is answered.
        assertNull(prefs.getString("PREF_GDPR_CONSENT", null));
        // Any AlertDialog is counted. Exactly one, the consent dialog, must have been shown at
        // this point.
        List<Dialog> asked = dialogs(AlertDialog.class, null);
        assertEquals(1, asked.size());
        ((AlertDialog) asked.get(0)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle(300);
        String stored = prefs.getString("PREF_GDPR_CONSENT", null);
        // The stored value is a string that holds the quoted PERSONAL_CONSENT constant after a
        // positive answer.
        assertTrue(stored, stored.contains("\"PERSONAL_CONSENT\""));
        assertTrue(main.findViewById(R.id.banner_view).isShown());

        main = openMain();
        // The first opening's dialog is still in the list, so a second consent dialog would make
        // the count 2.
        assertEquals("no second consent dialog", 1, dialogs(AlertDialog.class, null).size());
        assertEquals(stored, prefs.getString("PREF_GDPR_CONSENT", null));
        assertTrue(main.findViewById(R.id.banner_view).isShown());
    }

    @Test
    public void whatsNewAndTheRatingPromptShowAtStart() throws Exception {
        // The rating prompt has counted nine starts: this one is its tenth.
        AppDriver.app().getSharedPreferences("generate_rate", Context.MODE_PRIVATE).edit().putInt("launch_count", 9).commit();
        MainActivity main = openMain();
        // The what's-new dialog is found by its title text.
        assertEquals(1, dialogs(Dialog.class, main.getString(R.string.whats_new_title)).size());
        String rate = main.getString(R.string.main_rate_message);
        // An error snackbar shown at the same time is shown first; the prompt follows it.
        for (int i = 0; i < 40 && !AppDriver.visibleTexts(main).contains(rate); i++) {
            AppDriver.settle(200);
        }
        assertTrue(AppDriver.visibleTexts(main).contains(rate));
        assertTrue(AppDriver.visibleTexts(main).contains(main.getString(R.string.main_rate_positive)));
    }

    /**
     * Launches and waits at most 20000 ms for the next activity. The test fails unless that
     * activity is MainActivity, so a start that shows the tutorial first does not get past this
     * point.
     */
    private static MainActivity openMain() throws Exception {
        AppDriver.launch();
        Activity main = AppDriver.awaitNext(20000);
        assertTrue(main instanceof MainActivity);
        return (MainActivity) main;
    }

    /** Opens the drawer with the toolbar's drawer button. */
    private static void openDrawer(MainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Clicks every ImageButton in the toolbar. The drawer toggle is expected to be among them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Draws at most 40 frames of 50 ms each, about 2 s, while the drawer slides open.
        for (int i = 0; i < 40 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            drawFrame(main);
        }
        assertTrue("drawer open", drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Draws the window as the screen does; the drawer slides on while it is drawn. */
    private static void drawFrame(Activity activity) {
        AppDriver.settle(50);
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so a window not yet laid out gets a 1 × 1
        // bitmap.
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888)));
    }

    /** Clicks the shown view with this text (or its clickable parent), as a tap would. */
    private static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        // Walks up to the first clickable ancestor, because the text view of a menu row or button
        // is often not clickable itself.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Ten drawn frames let the click's animations and page changes move forward before the
        // caller checks the result.
        for (int i = 0; i < 10; i++) {
            drawFrame(activity);
        }
    }

    /**
     * Depth-first, pre-order search that returns the first shown TextView whose characters equal
     * text. A hidden view's whole subtree is skipped, and contentEquals ignores any spans in the
     * text.
     */
    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the wheel of the first tutorial fragment of the given slide class, and asserts that
     * the wheel is on screen.
     */
    private static ViewGroup wheel(Activity tutorial, Class<? extends Fragment> slide) {
        for (Fragment fragment : ((TutorialMainActivity) tutorial).getSupportFragmentManager().getFragments()) {
            if (slide.isInstance(fragment)) {
                ViewGroup wheel = fragment.requireView().findViewById(R.id.wheel_layout_view);
                assertTrue(wheel.isShown());
                return wheel;
            }
        }
        throw new AssertionError("no slide " + slide.getSimpleName());
    }

    private static String rowText(ViewGroup wheel, int row) {
        // The row index is the wheel's child index, and each child is expected to be a TextView.
        return ((TextView) wheel.getChildAt(row)).getText().toString();
    }

    private static Fragment currentPage(MainActivity main) {
        // The 200 ms settle lets a page switch finish before the current item is read.
        AppDriver.settle(200);
        int item = main.mViewPager.getCurrentItem();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". Item 1,
        // for example, finds the page tagged with the pager's id and ":1".
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager_activity_main + ":" + item);
    }

    /** The add-timetable tap-target prompt, if it shows. */
    private static View addPrompt(MainActivity main) {
        // The prompt view is looked up in the whole window. The result is null when no prompt is
        // showing.
        return main.getWindow().getDecorView().findViewById(uk.co.samuelwall.materialtaptargetprompt.R.id.material_target_prompt_view);
    }

    /** The shown dialogs of this type that show this text (any text when null). */
    private static List<Dialog> dialogs(Class<? extends Dialog> type, String text) {
        List<Dialog> found = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog is kept when it is of the given type and, if text is set, shows a visible
            // view with that text.
            if (type.isInstance(dialog) && (text == null || find(dialog.getWindow().getDecorView(), text) != null)) {
                found.add(dialog);
            }
        }
        return found;
    }
}
