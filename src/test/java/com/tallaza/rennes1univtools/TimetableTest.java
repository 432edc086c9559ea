/*
 * Drives the app from its launcher through real screens and checks both what the screens show and
 * what DatabaseHelper, taken from Koin, holds in Realm. startMain must run first, because it sets
 * mMain and mEdt. openForm then sets mScanner and mScannerRequest, which returnFrom needs to hand
 * results back along the Add chain by hand. Every wait goes through await, which polls a condition
 * while AppDriver.settle runs the main looper and the app's threads, and fails after 10 s. The
 * lesson counts asserted (8, 7, 3) come from the calendar's four days of two lessons each.
 */
package com.tallaza.rennes1univtools;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jaredrummler.android.colorpicker.ColorPanelView;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.tallaza.rennes1univtools.databases.DatabaseHelper;
import com.tallaza.rennes1univtools.databases.entities.EDT;
import com.tallaza.rennes1univtools.databases.entities.Lesson;
import com.tallaza.rennes1univtools.ui.detail_lesson_activity.DetailLessonActivity;
import com.tallaza.rennes1univtools.ui.mainactivity.fragment.edt.EDTFragment;

import org.junit.Test;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Timetables, from the app's start: adding one by typing the address of an iCalendar
 * file of the stand-in server (calendar/l2-mathematiques.ics: from tomorrow on, four days of
 * "Analyse" 08:00-09:00 and "Algèbre" 09:15-10:45), the week view, a lesson's detail, the
 * timetable list and the hidden lessons.
 */
@Config(qualifiers = "h800dp")
public class TimetableTest extends AppTest {

    /**
     * Used as the timetable's name, then expected verbatim on the main screen, in the lesson
     * detail and in the delete dialog's message.
     */
    private static final String NAME = "L2 Maths";
    /**
     * Compared with the form's address error as an exact string, so a wording change in the app
     * breaks these checks.
     */
    private static final String MALFORMED = "This address is not a valid timetable address.";

    private Activity mMain;
    private EDTFragment mEdt;
    private Activity mScanner;
    /**
     * Peeked before AppDriver.follow consumes it, so the main screen can later receive the
     * scanner's result against the request it actually sent.
     */
    private Intent mScannerRequest;

    @Test
    public void addsATimetableByItsAddressAndRefusesOthers() throws Exception {
        startMain();
        Activity form = openForm();
        // A check still in progress (a host that does not answer) is no refusal.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The socket is bound with a backlog of 1 and never accepts. The check therefore stays
            // pending, and accept sees no error; once the try closes the socket, the check ends in
            // the error awaited next.
            accept(form, "http://127.0.0.1:" + silent.getLocalPort() + "/l2.ics");
        }
        await(() -> urlError(form) != null);
        // Refused: no http(s) address, an address that answers no calendar, then an empty name.
        type(form, R.id.edit_text_edt_name, NAME);
        // The first address has the scheme "htp:/"; the second is the server's "/city" path, which
        // answers no calendar.
        for (String address : new String[]{"htp:/" + url(), StandInHost.address() + "/city"}) {
            // Resetting to a good address first clears the error, so the following await sees a
            // fresh MALFORMED rather than one left over from the previous address.
            accept(form, url());
            type(form, R.id.edit_text_edt_url, address);
            await(() -> MALFORMED.equals(urlError(form)));
            form.findViewById(R.id.button_add_edt).performClick();
            assertFalse(form.isFinishing());
        }
        accept(form, url());
        // The empty-name check only runs on the Add click, which is why it is tested after a valid
        // address.
        type(form, R.id.edit_text_edt_name, "");
        form.findViewById(R.id.button_add_edt).performClick();
        assertEquals("This field is required.", ((TextInputLayout) form.findViewById(R.id.text_input_edt_name)).getError().toString());
        assertFalse(form.isFinishing());

        type(form, R.id.edit_text_edt_name, NAME);
        form.findViewById(R.id.button_color).performClick();
        // The returned colour is what the stored timetable and its lessons are later expected to
        // carry.
        int colour = pickColour((FragmentActivity) form);
        form.findViewById(R.id.button_add_edt).performClick();
        returnFrom(form);
        assertTrue(AppDriver.visibleTexts(mMain).contains("Timetable added"));
        // 8 = four days × two lessons ("Analyse" and "Algèbre").
        await(() -> mEdt.mWeekViewEventList.size() == 8);
        assertTrue(AppDriver.visibleTexts(mMain).contains(NAME));
        EDT edt = edts().get(0);
        assertEquals(url(), edt.getUrl());
        assertEquals(colour, edt.getColor());
        assertEquals(8, lessons().size());
        // Index 7 checks that the colour reached lessons beyond the first too.
        assertEquals(colour, lessons().get(7).getColor());

        Activity again = openForm();
        type(again, R.id.edit_text_edt_name, "Again");
        type(again, R.id.edit_text_edt_url, url());
        // The duplicate check fires while typing, before Add is clicked; the stored count staying
        // at 1 proves the click was refused.
        await(() -> "This timetable has already been added.".equals(urlError(again)));
        again.findViewById(R.id.button_add_edt).performClick();
        assertFalse(again.isFinishing());
        assertEquals(1, edts().size());
    }

    // calendar/summer-school.ics, in UTC: a lesson in summer time with no place, and an all-day event.
    @Test
    public void readsSummerTimeAllDayEventsAndLessonsWithoutAPlace() throws Exception {
        startMain();
        Activity form = openForm();
        type(form, R.id.edit_text_edt_name, "Summer school");
        accept(form, StandInHost.address() + "/calendar/summer-school.ics");
        form.findViewById(R.id.button_add_edt).performClick();
        returnFrom(form);
        await(() -> lessons().size() == 2);
        Lesson lesson = lessons().stream().filter(l -> l.getMatiere().equals("Projet")).findFirst().orElseThrow();
        // 08:00 UTC on 15 June is 10:00 in Paris.
        assertEquals(10, lesson.getDebutCalendar().get(Calendar.HOUR_OF_DAY));
        // The one-hour lesson therefore ends at 11:00 local time.
        assertEquals(11, lesson.getFinCalendar().get(Calendar.HOUR_OF_DAY));
        assertEquals("", lesson.getLocation());
        Lesson day = lessons().stream().filter(l -> l.getMatiere().equals("Journée des projets")).findFirst().orElseThrow();
        // The all-day event is read as local midnight of the 16th, not shifted by the offset from
        // UTC.
        assertEquals(16, day.getDebutCalendar().get(Calendar.DAY_OF_MONTH));
        assertEquals(0, day.getDebutCalendar().get(Calendar.HOUR_OF_DAY));
        // Built by Lesson.getLocation from building and room joined by " - ".
        assertEquals("B05 - Hall", day.getLocation());
    }

    @Test
    public void weekViewShowsTheLessonsAndTheirDetail() throws Exception {
        startMain();
        addTimetable();
        // Day 1 is tomorrow, the first day with lessons; 08:30 falls inside "Analyse" 08:00-09:00,
        // and a tap opens its detail.
        touch(1, 8.5, false);
        // Built directly rather than through AppDriver.follow, so the controller is kept for the
        // pause and resume below.
        ActivityController<DetailLessonActivity> detailScreen = Robolectric.buildActivity(DetailLessonActivity.class, shadowOf(AppDriver.app()).getNextStartedActivity()).setup();
        Activity detail = detailScreen.get();
        AppDriver.settle(500);
        assertEquals("Analyse", text(detail, R.id.textview_title));
        // Only the ending is fixed, because the leading "weekday day month" depends on tomorrow's
        // date.
        assertTrue(text(detail, R.id.textview_time).endsWith(", 08:00 - 09:00"));
        assertEquals("B05 - 012", text(detail, R.id.textview_location));
        assertEquals("L2 Mathématiques - Mme Moreau", text(detail, R.id.textview_description));
        assertEquals(NAME, text(detail, R.id.textview_edt));
        RecyclerView same = detail.findViewById(R.id.recyclerview_empty_view_same_lesson);
        assertEquals(3, same.getChildCount());
        // List rows use the "dd/MM/yyyy HH:mm - HH:mm" form, so only the hours part is checked.
        assertTrue(((TextView) same.getChildAt(2).findViewById(R.id.textview_time_same_lesson)).getText().toString().endsWith(" 08:00 - 09:00"));

        View days = mEdt.getView().findViewById(R.id.btnChangeWeekViewDaysVisibility);
        // The button toggles between one visible day and five.
        days.performClick();
        assertEquals(1, mEdt.mWeekView.getNumberOfVisibleDays());
        AppDriver.settle(300);
        days.performClick();
        assertEquals(5, mEdt.mWeekView.getNumberOfVisibleDays());

        // The detail, left and come back to twice, redraws its list once when the lessons change.
        detailScreen.pause().resume().pause().resume();
        AppDriver.settle(300);
        // A one-element array, so the anonymous observer can increment it.
        int[] redraws = {0};
        same.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });

        // Lessons lost from the store come back with a pull to refresh at the top of the day.
        KoinJavaComponent.get(DatabaseHelper.class).mMonarchy.runTransactionSync(realm -> realm.where(Lesson.class).findAll().deleteAllFromRealm());
        await(() -> mEdt.mWeekViewEventList.isEmpty());
        AppDriver.settle(300);
        // Exactly one redraw shows that the two resumes did not add duplicate observers to the
        // detail.
        assertEquals(1, redraws[0]);
        for (int i = 0; i < 4; i++) {
            // Each drag moves 140 px; four of them bring the week view to the top of the day, so
            // the longer drag after them is taken as a pull to refresh.
            drag(20, 160);
        }
        drag(20, 300);
        await(() -> mEdt.mWeekViewEventList.size() == 8);

        // Back from other screens twice: the timetable's state is observed once.
        pauseAndResume(mEdt);
        pauseAndResume(mEdt);
        // Read through reflection on LiveData's observer map; a count above 1 would mean each
        // resume registered again.
        assertEquals(1, observers(mEdt.mViewModel.getEDTAndLessonsState()));
    }

    @Test
    public void timetableListShowsHidesRecoloursSharesAndDeletes() throws Exception {
        startMain();
        addTimetable();
        // Hiding the timetable empties the week view but keeps its lessons stored, and a second
        // tap shows all 8 again.
        row(R.id.imageViewVisibility_EDT).performClick();
        await(() -> mEdt.mWeekViewEventList.isEmpty());
        assertFalse(edts().get(0).isVisible());
        row(R.id.imageViewVisibility_EDT).performClick();
        await(() -> mEdt.mWeekViewEventList.size() == 8);

        row(R.id.imageViewNotification_EDT).performClick();
        AppDriver.settle(300);
        assertFalse(edts().get(0).isNotificationEnable());

        row(R.id.circleImageViewColor_EDT).performClick();
        int colour = pickColour((FragmentActivity) mMain);
        assertEquals(colour, edts().get(0).getColor());
        assertEquals(colour, lessons().get(0).getColor());
        // The row's colour dot must follow the new colour as well as the stored data.
        assertEquals(colour, ((ColorDrawable) ((ImageView) row(R.id.circleImageViewColor_EDT)).getDrawable()).getColor());

        row(R.id.imageViewShare_EDT).performClick();
        AlertDialog share = latestDialog();
        assertEquals("Scan to add this timetable", ((TextView) share.findViewById(R.id.alertTitle)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.imageViewQRCode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
        // Decodes the shown bitmap with ZXing: the QR code must hold exactly the timetable's
        // address.
        assertEquals(url(), new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
        share.getButton(BUTTON_NEGATIVE).performClick();
        AppDriver.settle(300);
        assertFalse(share.isShowing());

        row(R.id.imageViewDelete_EDT).performClick();
        AlertDialog delete = latestDialog();
        assertEquals("Delete the timetable \"" + NAME + "\" and its lessons?", ((TextView) delete.findViewById(android.R.id.message)).getText().toString());
        delete.getButton(BUTTON_POSITIVE).performClick();
        // Deleting removes the timetable and every one of its lessons, leaving the list's
        // empty-state text.
        await(() -> AppDriver.visibleTexts(mMain).contains("No timetable yet: tap Add."));
        assertTrue(edts().isEmpty());
        assertTrue(lessons().isEmpty());
        assertTrue(mEdt.mWeekViewEventList.isEmpty());
    }

    @Test
    public void hidesLessonsAndShowsThemAgain() throws Exception {
        startMain();
        addTimetable();
        touch(1, 8.5, true);
        // Long press on "Analyse" tomorrow; the neutral button hides only that one lesson, so 8
        // becomes 7.
        latestDialog().getButton(BUTTON_NEUTRAL).performClick();
        await(() -> mEdt.mWeekViewEventList.size() == 7);
        touch(2, 10, true);
        // 10:00 on day 2 lies inside "Algèbre" 09:15-10:45; the positive button hides every lesson
        // with that subject, all four, so 7 becomes 3.
        latestDialog().getButton(BUTTON_POSITIVE).performClick();
        await(() -> mEdt.mWeekViewEventList.size() == 3);

        mEdt.getView().findViewById(R.id.btnHiddenLessons).performClick();
        Activity hidden = AppDriver.follow();
        AppDriver.settle(500);
        assertEquals(1, count(hidden, "Analyse"));
        assertEquals(4, count(hidden, "Algèbre"));
        View search = hidden.findViewById(androidx.appcompat.R.id.search_button);
        assertTrue("no search in the toolbar", search != null && search.isShown());
        search.performClick();
        // "alg" matches "Algèbre" despite the lower-case a, so the search ignores case and matches
        // a part of the subject.
        type(hidden, androidx.appcompat.R.id.search_src_text, "alg");
        await(() -> count(hidden, "Analyse") == 0);
        assertEquals(4, count(hidden, "Algèbre"));
        type(hidden, androidx.appcompat.R.id.search_src_text, "");
        await(() -> count(hidden, "Analyse") == 1);

        // The neutral button brings back only this lesson, leaving the four "Algèbre" hidden.
        unhide(hidden, "Analyse", BUTTON_NEUTRAL);
        await(() -> count(hidden, "Analyse") == 0);
        assertEquals(4, count(hidden, "Algèbre"));
        // The positive button brings back all four "Algèbre", which empties the hidden list and
        // returns the week view to 8.
        unhide(hidden, "Algèbre", BUTTON_POSITIVE);
        await(() -> AppDriver.visibleTexts(hidden).contains(hidden.getString(R.string.hided_events_empty)));
        await(() -> mEdt.mWeekViewEventList.size() == 8);
    }

    private static String url() {
        return StandInHost.address() + "/calendar/l2-mathematiques.ics";
    }

    /** Launches the app up to its main screen; the first-run tutorial is passed over. */
    private void startMain() throws Exception {
        // The first activity launched is not the main screen; awaitNext waits up to 20 s for the
        // app to open it by itself.
        AppDriver.launch();
        mMain = AppDriver.awaitNext(20000);
        // Drops the tutorial's start request, so a later follow does not open the tutorial.
        passOverTutorial();
        mEdt = page(mMain, EDTFragment.class);
    }

    /** Add -> QR code scanner (its tutorial passed over) -> "type the address": the form. */
    private Activity openForm() throws Exception {
        mEdt.getView().findViewById(R.id.btnAddEDT).performClick();
        // peek leaves the intent queued for the follow on the next line.
        mScannerRequest = shadowOf(AppDriver.app()).peekNextStartedActivity();
        mScanner = AppDriver.follow();
        passOverTutorial();
        // Opens the address form instead of scanning with the camera.
        mScanner.findViewById(R.id.tv_addUrlCalendar).performClick();
        return AppDriver.follow();
    }

    private static void passOverTutorial() {
        Intent next;
        // Drains every queued start request without starting any, unlike AppDriver.follow, which
        // starts the first one from the app's package.
        do {
            next = shadowOf(AppDriver.app()).getNextStartedActivity();
        } while (next != null);
    }

    /** Hands the form's result to the scanner, and the scanner's to the main screen, as Android does. */
    private void returnFrom(Activity form) {
        assertTrue(form.isFinishing());
        // Only the result code is passed, with no data; the form's own intent stands for the
        // scanner's request.
        shadowOf(mScanner).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
        assertTrue(mScanner.isFinishing());
        // The main screen gets the scanner's code against mScannerRequest, the intent it sent, so
        // its request code matches.
        shadowOf(mMain).receiveResult(mScannerRequest, shadowOf(mScanner).getResultCode(), null);
        AppDriver.settle(200);
    }

    private void addTimetable() throws Exception {
        Activity form = openForm();
        type(form, R.id.edit_text_edt_name, NAME);
        accept(form, url());
        form.findViewById(R.id.button_add_edt).performClick();
        returnFrom(form);
        await(() -> mEdt.mWeekViewEventList.size() == 8);
    }

    /** Types an address that the form accepts, and lets its check end. */
    private static void accept(Activity form, String address) {
        // Waits for the error to clear, then settles 500 ms and checks again, so an error set late
        // by the pending check is caught.
        type(form, R.id.edit_text_edt_url, address);
        await(() -> urlError(form) == null);
        AppDriver.settle(500);
        assertNull(urlError(form));
    }

    /** Picks the third colour of the picker that the app opened, and confirms it. */
    private static int pickColour(FragmentActivity activity) {
        AppDriver.settle(300);
        // The app shows the picker as a fragment tagged "COLOR_PICKER_EDT"; the cast fails if
        // another kind of fragment holds that tag.
        ColorPickerDialog picker = (ColorPickerDialog) activity.getSupportFragmentManager().findFragmentByTag("COLOR_PICKER_EDT");
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        // Child 2 of the grid is the third preset colour.
        ColorPanelView panel = ((GridView) dialog.findViewById(R.id.gridView)).getChildAt(2).findViewById(R.id.cpv_color_panel_view);
        panel.performClick();
        dialog.getButton(BUTTON_POSITIVE).performClick();
        AppDriver.settle(300);
        return panel.getColor();
    }

    private View row(int id) {
        // Row 0 is the only timetable in these tests.
        return mEdt.mRecyclerViewEmptyViewEDTList.getChildAt(0).findViewById(id);
    }

    /**
     * A tap or a long press on the week view, in the day column (0 = today) at that hour; the
     * week view has a 48 dp hour column, a 32 dp day header and 48 dp per hour.
     */
    private void touch(int day, double hour, boolean longPress) {
        View view = mEdt.mWeekView;
        float dp = view.getResources().getDisplayMetrics().density;
        // Centre of the day's column. For example, density 1, width 528 and five visible days give
        // (528 − 48) / 5 = 96 px per day, so day 1 is at x = 48 + 1.5 × 96 = 192.
        float x = 48 * dp + (day + 0.5f) * (view.getWidth() - 48 * dp) / mEdt.mWeekView.getNumberOfVisibleDays();
        // For example, with a first visible hour of 7 and density 1, hour 8.5 gives y = 32 + 1.5 ×
        // 48 = 104.
        float y = (float) (32 * dp + (hour - mEdt.mWeekView.getFirstVisibleHour()) * 48 * dp);
        // Fails early when the hour is scrolled below the view, instead of touching the wrong
        // spot.
        assertTrue("hour " + hour + " is off the week view", y < view.getHeight());
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            // Holding past the long-press timeout fires the long click before ACTION_UP arrives.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.settle(300);
    }

    /** A finger drawn down the pull-to-refresh layout around the week view. */
    private void drag(float fromY, float toY) throws Exception {
        ViewGroup layout = mEdt.mSwipeRefreshLayoutEdt;
        float x = layout.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // Ten moves 10 ms apart; from 20 to 160 that is 14 px per step.
            layout.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * step / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, toY, 0));
        // Robolectric draws nothing, so the end of the spinner's animation, on which the layout
        // calls its refresh listener, is played here as Android's drawing would.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getAnimation() != null) {
                // onAnimationEnd is not public, so it is reached through reflection.
                Method end = View.class.getDeclaredMethod("onAnimationEnd");
                end.setAccessible(true);
                end.invoke(layout.getChildAt(i));
            }
        }
        AppDriver.settle(300);
    }

    /** Taps the eye of the hidden lesson with that subject, then the dialog's button. */
    private static void unhide(Activity hidden, String subject, int button) {
        RecyclerView list = hidden.findViewById(R.id.recycler_view_empty_view_hided_events);
        int i = 0;
        // Scans the laid-out rows in order; if no row has that subject, getChildAt returns null
        // and the loop throws a NullPointerException.
        while (!subject.equals(((TextView) list.getChildAt(i).findViewById(R.id.text_view_title_lesson)).getText().toString())) {
            i++;
        }
        list.getChildAt(i).findViewById(R.id.image_view_visibility_lesson).performClick();
        latestDialog().getButton(button).performClick();
        AppDriver.settle(300);
    }

    private static AlertDialog latestDialog() {
        // Settling first lets a dialog opened by the last click become the latest one.
        AppDriver.settle(300);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static int count(Activity activity, String text) {
        // Counts exact, trimmed matches among shown texts, so a hidden list row counts only while
        // it is shown.
        return Collections.frequency(AppDriver.visibleTexts(activity), text);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // Lets the text watchers and any check they start run before the caller reads the result.
        AppDriver.settle(100);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String urlError(Activity form) {
        CharSequence error = ((TextInputLayout) form.findViewById(R.id.text_input_edt_url)).getError();
        // null means the layout currently shows no error.
        return error == null ? null : error.toString();
    }

    private static List<EDT> edts() {
        return KoinJavaComponent.get(DatabaseHelper.class).getEDTListSync();
    }

    private static List<Lesson> lessons() {
        // The lessons are copied out of Realm, so they can be read after the query's Realm is
        // closed.
        return KoinJavaComponent.get(DatabaseHelper.class).mMonarchy.fetchAllCopiedSync(realm -> realm.where(Lesson.class));
    }

    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Fails once 10 s have passed; each loop gives the app about 100 ms to progress.
            assertTrue("timed out", System.currentTimeMillis() < end);
            AppDriver.settle(100);
        }
    }
}
