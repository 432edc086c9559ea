/*
 * Robolectric tests that drive the add-timetable flows from the main screen. Activities are
 * started by hand from the intents the app fires, then paused, resumed and destroyed as the
 * activity stack would. next builds each requested activity over the one it covers and records its
 * controller. uncover delivers a finished activity's result downward, resumes the activity below
 * and destroys the finished one. Camera input is a QR image whose file path goes in a system
 * property, and permission answers are replayed through shadows.
 */
package com.tallaza.rennes1univtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tallaza.rennes1univtools.databases.entities.City;
import com.tallaza.rennes1univtools.repositories.CityRepository;
import com.tallaza.rennes1univtools.ui.easyaddactivity.EasyAddActivity;
import com.tallaza.rennes1univtools.ui.easyaddactivity.fragments.schoolfragment.SchoolChooserFragment;
import com.tallaza.rennes1univtools.ui.easyaddactivity.fragments.schoolgroupfragment.SchoolGroupChooserFragment;
import com.tallaza.rennes1univtools.ui.mainactivity.MainActivity;
import com.tallaza.rennes1univtools.ui.newedtactivity.NewEDTActivity;
import com.tallaza.rennes1univtools.ui.qrcodeactivity.QRCodeScannerActivity;
import com.tallaza.rennes1univtools.ui.tutorialqrcodeactivity.TutorialQRCodeActivity;

import org.junit.After;
import org.junit.Test;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adding a timetable from the timetable page's add button: by scanning a QR code (with the QR
 * tutorial on the first scan) and, in Nantes, by choosing a school's group.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddTimetableTest extends AppTest {

    /**
     * System property holding the path of the PNG that showToCamera writes.
     */
    private static final String CAMERA_IMAGE = "rennes1univtools.camera.image";

    /** The activities started here, paused and resumed as Android does when one covers another. */
    private final Map<Activity, ActivityController<? extends Activity>> mControllers = new HashMap<>();

    @After
    public void unplugCamera() {
        new ArrayList<>(mControllers.keySet()).forEach(this::pause); // a paused scanner closes its camera
        // Clearing it stops one test's QR image from being read in the next test.
        System.clearProperty(CAMERA_IMAGE);
    }

    @Test
    public void scanningAQrCodeAddsItsTimetable() throws Exception {
        // The address is on StandInHost, so the form's check of it against its server can pass.
        String address = StandInHost.address() + "/calendar/l3-informatique.ics";
        showToCamera(address);
        Activity main = launchMain();
        Activity scanner = openScannerPastTutorial(main);
        // With the camera granted, the scanner reads the QR image and opens the form filled with
        // the address.
        answerCamera(scanner, true);

        Activity newEdt = next(NewEDTActivity.class, scanner);
        EditText url = newEdt.findViewById(R.id.edit_text_edt_url);
        assertEquals(address, url.getText().toString());
        assertFalse("a scanned address is not edited", url.isEnabled());
        add(newEdt, "L3 scanned");
        // Results go down one level at a time, first to the scanner, then to the main screen,
        // which then shows the added timetable.
        uncover(newEdt, scanner, true);
        uncover(scanner, main, true);
        assertShows(main, text(R.string.title_edt_added), "L3 scanned");
    }

    @Test
    public void typedAddressStaysWhenTheFormComesBack() throws Exception {
        Activity scanner = openScannerPastTutorial(launchMain());
        scanner.findViewById(R.id.tv_addUrlCalendar).performClick();
        Activity newEdt = next(NewEDTActivity.class, scanner);
        EditText url = newEdt.findViewById(R.id.edit_text_edt_url);
        String address = StandInHost.address() + "/calendar/l3-informatique.ics";
        url.setText(address);
        // Pausing and resuming the form, as when something covers it, must not reset the typed
        // address.
        pause(newEdt);
        mControllers.get(newEdt).resume();
        AppDriver.settle(300);
        assertEquals(address, url.getText().toString());
    }

    @Test
    public void firstScanShowsTheQrTutorialOnlyOnce() throws Exception {
        Activity main = launchMain();
        Activity scanner = openScanner(main);
        Activity tutorial = next(TutorialQRCodeActivity.class, scanner);
        assertShows(tutorial, text(R.string.tips_authorization_qrcode));
        // Five NEXT taps reach the slide with the fifth sentence, where DONE is tapped.
        for (int slide = 1; slide <= 5; slide++) {
            click(tutorial, "NEXT");
        }
        assertShows(tutorial, text(R.string.tutorial_qrcode_rennes_fifth_sentence));
        click(tutorial, "DONE");
        // false: the tutorial hands no result to the scanner; the scanner only resumes.
        uncover(tutorial, scanner, false);

        // startedActivities drains the intents fired so far, so an empty list means the resumed
        // scanner did not open the tutorial again.
        assertTrue("no second tutorial", startedActivities().isEmpty());
        assertNotNull("back from the tutorial, the scanner asks for the camera", shadowOf(scanner).getLastRequestedPermission());
    }

    @Test
    public void scannerOpensNothingWithoutTheCameraOrForATextQrCode() throws Exception {
        // Plain text rather than an address, so a successful scan should open nothing.
        showToCamera("Room B12, second floor");
        Activity main = launchMain();
        Activity scanner = openScannerPastTutorial(main);

        // Refused first: the scanner must show the permission message.
        answerCamera(scanner, false);
        assertShows(scanner, text(R.string.toast_QRCode_Permission));
        // Back from the refusal the scanner asks again; allowed, the camera shows a code that is no address.
        answerCamera(scanner, true);
        // A longer wait than elsewhere leaves time for the image to be scanned.
        AppDriver.settle(1500);
        assertTrue("nothing opened", startedActivities().isEmpty());
        // Resumed four times by now, the scanner watches its scanned address and its errors once.
        assertEquals(1, observers(viewModelData(scanner, "mUrlLiveData")));
        assertEquals(1, observers(viewModelData(scanner, "mErrorLiveData")));
    }

    @Test
    public void easyAddInNantesAddsTheChosenGroupsTimetable() throws Exception {
        Activity main = launchMain();
        // With Nantes selected, the add button shows a dialog whose positive button opens
        // EasyAddActivity instead of the scanner.
        chooseCity("Nantes");
        main.findViewById(R.id.btnAddEDT).performClick();
        AppDriver.settle(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        FragmentActivity easyAdd = next(EasyAddActivity.class, main);
        pick(easyAdd, SchoolChooserFragment.class, "Faculté des Sciences et Techniques");
        click(easyAdd, "NEXT");
        pick(easyAdd, SchoolGroupChooserFragment.class, "L2 Mathématiques");
        click(easyAdd, "DONE");

        Activity newEdt = next(NewEDTActivity.class, easyAdd);
        // EasyAdd fills the form with a calendar address for the chosen group, which the user
        // never types.
        assertEquals(StandInHost.address() + "/calendar/ics?timetables[0]=4302",
                ((EditText) newEdt.findViewById(R.id.edit_text_edt_url)).getText().toString());
        add(newEdt, "L2 maths");
        uncover(newEdt, easyAdd, true);
        uncover(easyAdd, main, true);
        assertShows(main, text(R.string.title_edt_added), "L2 maths");
    }

    /** A live data that the scanner's view model keeps in this field. */
    private static LiveData<?> viewModelData(Activity scanner, String field) throws Exception {
        Object viewModel = ((QRCodeScannerActivity) scanner).mViewModel;
        // The field is read by name through reflection, so renaming it in the view model makes
        // this throw NoSuchFieldException.
        Field data = viewModel.getClass().getDeclaredField(field);
        data.setAccessible(true);
        return (LiveData<?>) data.get(viewModel);
    }

    /** Puts before the camera a QR code of this text: an image file that the camera stand-in reads. */
    private static void showToCamera(String text) throws Exception {
        // Encoded at 300 by 300 pixels, then drawn pixel by pixel: black where the matrix bit is
        // set, white elsewhere.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = File.createTempFile("qr-code", ".png");
        // The file is removed only when the JVM exits, not at the end of the test, so it exists
        // for as long as the scanner may read it.
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty(CAMERA_IMAGE, file.getAbsolutePath());
    }

    private Activity launchMain() throws Exception {
        AppDriver.launch();
        // null: the first activity covers nothing.
        Activity main = next(MainActivity.class, null);
        startedActivities(); // the first-run tutorial is passed over: the first city served stays selected
        return main;
    }

    /** Taps the timetable page's add button; outside Nantes it opens the scanner. */
    private Activity openScanner(Activity main) {
        main.findViewById(R.id.btnAddEDT).performClick();
        return next(QRCodeScannerActivity.class, main);
    }

    /** The first scan opens the QR tutorial over the scanner: the user leaves it at once. */
    private Activity openScannerPastTutorial(Activity main) {
        Activity scanner = openScanner(main);
        Activity tutorial = next(TutorialQRCodeActivity.class, scanner);
        // Back finishes the tutorial without going through its slides.
        tutorial.onBackPressed();
        uncover(tutorial, scanner, false);
        return scanner;
    }

    /** Selects the city as the app's settings do (a city that the tutorial's wheel offers). */
    private static void chooseCity(String name) {
        CityRepository cities = KoinJavaComponent.get(CityRepository.class);
        LiveData<List<City>> served = cities.getCities();
        // A city is selected only if one has exactly this name; an unknown name changes nothing
        // and raises no error.
        Observer<List<City>> choose = list -> list.stream().filter(city -> name.equals(city.getName())).findFirst().ifPresent(cities::setSelectedCity);
        served.observeForever(choose);
        AppDriver.settle(1500);
        // Removing the observer keeps later emissions of the list from selecting the city again.
        served.removeObserver(choose);
    }

    /** The system's permission dialog covers the scanner while the user answers it. */
    private void answerCamera(Activity scanner, boolean allow) {
        // The request recorded by the shadow; null means the scanner never asked, and the
        // assertion then fails.
        ShadowActivity.PermissionsRequest request = shadowOf(scanner).getLastRequestedPermission();
        assertNotNull("the scanner asks for the camera", request);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // The scanner is paused while the system dialog is up, so the resume below runs its resume
        // path again, as on a device.
        pause(scanner);
        if (allow) {
            shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CAMERA);
        } else {
            shadowOf(AppDriver.app()).denyPermissions(Manifest.permission.CAMERA);
        }
        // The result is delivered by hand, with a grant code that matches the permission just set
        // on the shadow application.
        scanner.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        mControllers.get(scanner).resume();
        AppDriver.settle(300);
    }

    private static void add(Activity newEdt, String name) {
        ((EditText) newEdt.findViewById(R.id.edit_text_edt_name)).setText(name);
        // The add button waits for the address to be checked against its server.
        for (int i = 0; i < 50 && !newEdt.isFinishing(); i++) {
            AppDriver.settle(200);
            newEdt.findViewById(R.id.button_add_edt).performClick();
        }
        assertTrue("the timetable is added", newEdt.isFinishing());
    }

    /** Taps the row of the slide's wheel with this label until it is the selected (middle) row. */
    private static void pick(FragmentActivity activity, Class<? extends Fragment> slide, String label) {
        ViewGroup wheel = null;
        // If several fragments match, the last one wins; if none does, wheel stays null and the
        // loop below fails with a NullPointerException.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            wheel = slide.isInstance(fragment) ? fragment.requireView().findViewById(R.id.wheel_layout_view) : wheel;
        }
        long end = System.currentTimeMillis() + 15000;
        // Child 1 is taken as the middle, selected row; the loop gives up after 15 seconds and
        // leaves the failure to the assertion.
        while (!label.contentEquals(((TextView) wheel.getChildAt(1)).getText()) && System.currentTimeMillis() < end) {
            // find skips hidden views, so a row that is not shown yet gives null and the loop just
            // waits another round.
            View row = find(wheel, label);
            if (row != null) {
                row.performClick();
            }
            AppDriver.settle(200);
        }
        assertEquals(label, ((TextView) wheel.getChildAt(1)).getText().toString());
    }

    /** Taps the shown, enabled view with this text, waiting for it a while. */
    private static void click(Activity activity, String text) {
        long end = System.currentTimeMillis() + 15000;
        View view;
        while ((view = find(activity.getWindow().getDecorView(), text)) == null && System.currentTimeMillis() < end) {
            AppDriver.settle(100);
        }
        assertNotNull("no " + text + " to tap", view);
        view.performClick();
        AppDriver.settle(300);
    }

    private static View find(View view, String text) {
        // A match must be a shown, enabled TextView whose text equals this exactly.
        View found = view.isShown() && view instanceof TextView && view.isEnabled() && text.contentEquals(((TextView) view).getText()) ? view : null;
        // Searches depth-first and stops at the first match; children of a hidden group are never
        // searched.
        for (int i = 0; found == null && view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    private static String text(int id) {
        return AppDriver.app().getString(id);
    }

    private static void assertShows(Activity activity, String... texts) {
        List<String> shown = AppDriver.visibleTexts(activity);
        for (String text : texts) {
            // The failure message lists every visible text, so it shows what was there instead.
            assertTrue(activity.getClass().getSimpleName() + " shows \"" + text + "\": " + shown, shown.contains(text));
        }
    }

    // Android's side, the activity stack: an activity is paused while another covers it.

    /** Starts the activity of this type that the app asked for (others are passed over), over the covered one. */
    private <T extends Activity> T next(Class<T> type, Activity covered) {
        // Polls for up to 20 seconds, settling 100 ms between looks.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; AppDriver.settle(100)) {
            // Intents read in a round are used up: any other intents in that batch are dropped,
            // not kept for a later call.
            for (Intent intent : startedActivities()) {
                if (type.getName().equals(intent.getComponent().getClassName())) {
                    if (covered != null) {
                        // The covered activity is paused before the new one is set up, the order
                        // Android follows.
                        pause(covered);
                    }
                    // setup runs the whole start sequence, up to resumed and visible.
                    ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
                    mControllers.put(controller.get(), controller);
                    AppDriver.settle(300);
                    return controller.get();
                }
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not opened");
    }

    /** The app's own activities that it asked to start since the last look. */
    private static List<Intent> startedActivities() {
        List<Intent> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(AppDriver.app()).getNextStartedActivity()) != null; ) {
            // Only intents aimed at the app's own package count; those without a component or
            // aimed at other packages are drained and dropped.
            if (intent.getComponent() != null && AppDriver.app().getPackageName().equals(intent.getComponent().getPackageName())) {
                started.add(intent);
            }
        }
        return started;
    }

    /** The finished activity on top goes; the one below gets its result, if it asked for one, and resumes. */
    private void uncover(Activity top, Activity below, boolean forResult) {
        // Only an activity that has called finish may be uncovered.
        assertTrue(top.getClass().getSimpleName() + " is finished", top.isFinishing());
        pause(top);
        ActivityController<? extends Activity> topController = mControllers.remove(top);
        if (forResult) {
            // Hands down the top activity's result code and intent, as if the activity below had
            // started it for a result.
            shadowOf(below).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
        }
        // An activity below that finished on receiving the result is not resumed.
        if (!below.isFinishing()) {
            mControllers.get(below).resume();
        }
        // The top activity is stopped and destroyed only after the one below has resumed, matching
        // the order on a device.
        topController.stop().destroy();
        AppDriver.settle(300);
    }

    private void pause(Activity activity) {
        // Only a resumed activity is paused, so calling this on one that is already paused does
        // nothing.
        if (((FragmentActivity) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            mControllers.get(activity).pause();
        }
    }
}
