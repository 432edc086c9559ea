/*
 * Drives the app's background work and checks what it leaves behind: unique periodic work in
 * WorkManager, alarms in the shadow AlarmManager, notifications in the shadow NotificationManager,
 * and lessons in the app's Realm database. Most tests first call addTimetable, which blocks until
 * the timetable's 46 lessons are stored. They then arm the workers with a launch or a
 * BOOT_COMPLETED broadcast and run one job with runJob. runJob waits until JobScheduler holds a
 * job with no minimum latency for the work's current id, starts that work through WorkManagerImpl,
 * and treats a change of periodStartTime as the end of the run.
 */
package com.tallaza.rennes1univtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.work.NetworkType;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.google.firebase.messaging.RemoteMessage;
import com.tallaza.rennes1univtools.databases.DatabaseHelper;
import com.tallaza.rennes1univtools.databases.entities.EDT;
import com.tallaza.rennes1univtools.databases.entities.Lesson;
import com.tallaza.rennes1univtools.repositories.EDTRepository;
import com.tallaza.rennes1univtools.repositories.IzlyRepository;
import com.tallaza.rennes1univtools.repositories.models.IzlyAccountState;
import com.tallaza.rennes1univtools.services.FirebaseMessagingServiceCustom;
import com.tallaza.rennes1univtools.utils.WorkerUtils;

import org.junit.Test;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Background work: WorkManager's jobs, the lesson alarms, the boot and update
 * broadcasts, the Izly worker and push messages, each started the way Android starts it.
 */
public class BackgroundWorkTest extends AppTest {

    /**
     * Unique work names under which the app enqueues its three periodic workers; workId and spec
     * look the work up by these names.
     */
    private static final String EDT = "EDT_WORKER", IZLY = "IZLY_WORKER", SCHEDULER = "NOTIFICATION_SCHEDULER_WORKER";

    @Test
    public void splashArmsTheWorkersAndTheTimetableJobDownloadsItAgain() throws Exception {
        // The timetable is added and downloaded first, then its lessons are wiped, so the 46
        // lessons counted at the end can only come from the EDT job's own download.
        addTimetable();
        KoinJavaComponent.get(DatabaseHelper.class).mMonarchy.runTransactionSync(realm -> realm.where(Lesson.class).findAll().deleteAllFromRealm());
        // Launching the splash screen is what enqueues the three workers in this test; no
        // broadcast is sent here.
        AppDriver.launch();
        WorkSpec edt = spec(EDT), izly = spec(IZLY), scheduler = spec(SCHEDULER);
        // Both sync workers need a connected network and repeat every 6 hours, which is 21,600,000
        // ms.
        for (WorkSpec sync : new WorkSpec[]{edt, izly}) {
            assertEquals(NetworkType.CONNECTED, sync.constraints.getRequiredNetworkType());
            assertEquals(TimeUnit.HOURS.toMillis(6), sync.intervalDuration);
        }
        // The notification scheduler runs without any network every 20 minutes (1,200,000 ms) and
        // gets its start mode in its input data; the default true passed to getBoolean makes the
        // check fail if the key is absent.
        assertEquals(NetworkType.NOT_REQUIRED, scheduler.constraints.getRequiredNetworkType());
        assertEquals(TimeUnit.MINUTES.toMillis(20), scheduler.intervalDuration);
        assertEquals("START_BOTH_SCHEDULER", scheduler.input.getString("KEY_NOTIFICATION_SCHEDULER_STATE"));
        assertFalse(scheduler.input.getBoolean("KEY_RECREATE_FROM_NOTIFICATION", true));
        // Only a real download by the EDT job can bring the count back to 46, since the lessons
        // were deleted before the launch.
        runJob(EDT);
        assertEquals(46, lessons().size());
    }

    @Test
    public void lessonAndExamAlarmsPostNotificationsThatOpenTheLesson() throws Exception {
        // Taken before the timetable is added, so a lesson starting at or after this instant
        // counts as upcoming in the check below.
        long from = System.currentTimeMillis();
        addTimetable();
        runJob(SCHEDULER);
        // alarm(false) picks the first lesson alarm whose intent sets the exam flag to false, and
        // alarm(true) the first that sets it to true; each throws AssertionError if none matches.
        ScheduledAlarm lessonAlarm = alarm(false), examAlarm = alarm(true);
        Lesson lesson = lesson(lessonAlarm), exam = lesson(examAlarm);
        // No upcoming lesson may start before the alarmed one, so the lesson alarm targets the
        // next lesson from now.
        for (Lesson other : lessons()) {
            assertFalse(other.getMatiere(), other.getDebut().getTime() >= from && other.getDebut().before(lesson.getDebut()));
        }
        // A lesson alarm goes off 15 minutes before the start: a lesson at 10:00 gives a trigger
        // at 9:45.
        assertEquals(lesson.getDebut().getTime() - TimeUnit.MINUTES.toMillis(15), lessonAlarm.triggerAtTime);
        assertTrue(exam.getMatiere().startsWith("Examen"));
        // An exam alarm goes off a week ahead, 604,800,000 ms before the exam's start.
        assertEquals(exam.getDebut().getTime() - TimeUnit.DAYS.toMillis(7), examAlarm.triggerAtTime);

        // Firing delivers each alarm's PendingIntent; settle then lets the receivers post their
        // notifications.
        alarms().fireAlarm(lessonAlarm);
        alarms().fireAlarm(examAlarm);
        AppDriver.settle(300);
        for (Lesson shown : new Lesson[]{lesson, exam}) {
            // Each notification is found by its title. Its text must equal the lesson's
            // informations, and its content intent must open DetailLessonActivity showing the
            // subject.
            Notification notification = notification(shown == exam ? "Upcoming exam" : "Next lesson");
            assertEquals(shown.getInformations(), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // The saved intent of the notification's PendingIntent is started as Android would
            // start it when the user taps the notification.
            Activity detail = AppDriver.start(shadowOf(notification.contentIntent).getSavedIntent());
            assertEquals("DetailLessonActivity", detail.getClass().getSimpleName());
            assertTrue("opens " + shown.getMatiere(), AppDriver.visibleTexts(detail).contains(shown.getMatiere()));
        }
    }

    @Test
    public void bootAndThisPackageReplacedReArmTheWorkers() throws Exception {
        // An update of another package must not arm anything, so no unfinished work may exist
        // under any of the three names.
        broadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:org.example.other")));
        assertTrue(workId(EDT) == null && workId(IZLY) == null && workId(SCHEDULER) == null);
        // Boot completion arms all three workers.
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(workId(EDT) != null && workId(IZLY) != null && workId(SCHEDULER) != null);
        // All work is cancelled and the future is waited on, so the next check can only pass if
        // this package's own replacement enqueues the work again.
        WorkManager.getInstance(AppDriver.app()).cancelAllWork().getResult().get();
        broadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + AppDriver.app().getPackageName())));
        assertTrue(workId(EDT) != null && workId(IZLY) != null && workId(SCHEDULER) != null);
    }

    @Test
    public void izlyJobPostsTheLowBalanceAlertAtTheThreshold() throws Exception {
        // Credentials plus an OK state, as the settings leave them after a successful check.
        izlyAccount("0698765432", "654321");
        // The threshold is 2.1 and the expected text shows a balance of 2.10 €, so a balance equal
        // to the threshold already triggers the alert.
        prefs().edit().putFloat(AppDriver.app().getString(R.string.PREF_IZLY_NOTIFICATIONS_AMOUNT_THRESHOLD), 2.1f).apply();
        // The boot broadcast enqueues the Izly work, so runJob can find it.
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        runJob(IZLY);
        Notification notification = notification("Low Izly balance");
        assertEquals("Your Izly balance is low: 2.10 €", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
    }

    @Test
    public void pushMessageIsShownOnlyWhilePushNotificationsAreOn() {
        // The service is built through Robolectric so it has a context; its callback is then
        // called directly, as Firebase would call it.
        FirebaseMessagingServiceCustom service = Robolectric.buildService(FirebaseMessagingServiceCustom.class).create().get();
        service.onMessageReceived(pushMessage("Cours de demain annulé"));
        // With push notifications at their default setting, the first message is posted with its
        // body as the text.
        assertEquals(1, notifications().size());
        assertEquals("Cours de demain annulé", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Once the preference is off, the second message posts nothing, so the count stays at 1.
        prefs().edit().putBoolean(AppDriver.app().getString(R.string.PREF_FIREBASE_NOTIFICATIONS), false).apply();
        service.onMessageReceived(pushMessage("Salle changée"));
        assertEquals(1, notifications().size());
    }

    @Test
    public void schedulerLeavesOutTimetablesAndKindsWithNotificationsOff() throws Exception {
        addTimetable();
        EDTRepository repository = KoinJavaComponent.get(EDTRepository.class);
        // The only stored timetable is switched off through the repository before the scheduler
        // runs, so no lesson alarm is left.
        EDT timetable = repository.getEDTListSync().get(0);
        timetable.setNotificationEnable(false);
        repository.updateEDT(timetable);
        runJob(SCHEDULER);
        assertTrue(lessonAlarms().isEmpty());

        timetable.setNotificationEnable(true);
        repository.updateEDT(timetable);
        // With the timetable back on but lesson notifications off in the preferences, the single
        // alarm left must be the exam one, which alarm(true) confirms.
        prefs().edit().putBoolean(AppDriver.app().getString(R.string.PREF_EMPLOI_DU_TEMPS_NOTIFICATIONS), false).apply();
        // The boot broadcast has the workers enqueued again, as in
        // bootAndThisPackageReplacedReArmTheWorkers, before the scheduler runs a second time.
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        runJob(SCHEDULER);
        assertEquals(1, lessonAlarms().size());
        assertNotNull(alarm(true));
    }

    @Test
    public void stoppingExamNotificationsCancelsTheExamAlarm() throws Exception {
        addTimetable();
        runJob(SCHEDULER);
        // An exam alarm exists before exam notifications are stopped, so the final check cannot
        // pass trivially.
        assertNotNull(alarm(true));
        // What the settings do when exam notifications are turned off.
        KoinJavaComponent.get(WorkerUtils.class).stopNotificationExamSchedulerWorkerPeriodically();
        // After the second run, no lesson alarm may carry the exam flag; an intent without the
        // flag counts as not an exam.
        runJob(SCHEDULER);
        assertTrue(lessonAlarms().stream().noneMatch(alarm -> shadowOf(alarm.operation).getSavedIntent()
                .getBooleanExtra("LESSON_NOTIFICATION_IS_EXAM", false)));
    }

    @Test
    public void izlyJobStaysSilentOverTheThreshold() throws Exception {
        izlyAccount("0612345678", "123456");
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        runJob(IZLY);
        // The stored balance of 12.5 shows that the job ran and read the account; no notification
        // is posted because that balance lies over the threshold.
        assertEquals(12.5f, KoinJavaComponent.get(IzlyRepository.class).getIzlySolde(), 0.001f);
        assertTrue(notifications().isEmpty());
    }

    // The timetable of the stand-in server, added as the app adds one, and its first download.
    private static void addTimetable() {
        // The calendar address is built from the running server's address, so the download goes to
        // that server.
        String url = StandInHost.address() + "/calendar/l3-informatique.ics";
        // Adding a timetable is what starts its first download.
        KoinJavaComponent.get(EDTRepository.class).addEDT("L3 Informatique", url, 0xFF3F51B5);
        // Polls up to 100 times, each settle taking at least 100 ms, and stops as soon as any
        // lesson is stored.
        for (int i = 0; i < 100 && lessons().isEmpty(); i++) {
            AppDriver.settle(100);
        }
        assertEquals(46, lessons().size());
    }

    // An Izly account checked in the settings, whose balance was last read over a day ago.
    private static void izlyAccount(String username, String password) {
        IzlyRepository izly = KoinJavaComponent.get(IzlyRepository.class);
        izly.setIzlyUsername(username);
        izly.setIzlyPassword(password);
        // Marking the account OK records the outcome of the settings' check without running it.
        izly.setIzlyAccountCorrect(IzlyAccountState.OK);
    }

    /**
     * Runs WorkManager's job for this unique work as JobScheduler does once it is due (it hands
     * the job to WorkManager, which starts the worker), and waits for its end.
     */
    private static void runJob(String name) throws Exception {
        String id = null;
        boolean due = false;
        // Polls up to 100 times. The id is read again on each pass because it is null until the
        // work is enqueued. The work is due once JobScheduler holds a job whose extras name that
        // id and whose minimum latency is zero.
        for (int i = 0; i < 100 && !due; i++) {
            AppDriver.settle(50);
            id = workId(name);
            for (JobInfo job : AppDriver.app().getSystemService(JobScheduler.class).getAllPendingJobs()) {
                // |= keeps due true once one matching job has been seen; a job with a nonzero
                // minimum latency is not yet due.
                due |= id != null && id.equals(job.getExtras().getString("EXTRA_WORK_SPEC_ID")) && job.getMinLatencyMillis() == 0;
            }
        }
        assertTrue(name + " is not due", due);
        // A periodic work's periodStartTime moves on when a run ends, so the value read here marks
        // the run about to start.
        long periodStart = spec(name).periodStartTime;
        // Starting the work by id through WorkManagerImpl does what the JobScheduler service does
        // for a due job.
        WorkManagerImpl.getInstance(AppDriver.app()).startWork(id);
        // Waits up to 200 passes of at least 50 ms each for periodStartTime to change.
        for (int i = 0; i < 200 && spec(name).periodStartTime == periodStart; i++) {
            AppDriver.settle(50);
        }
        assertTrue(name + " did not end", spec(name).periodStartTime != periodStart);
        // Extra settling lets whatever the job handed to the main looper finish before the test
        // checks.
        AppDriver.settle(100);
    }

    // WorkManager's record of the unique work's pending request (its database is read off the main thread).
    private static WorkSpec spec(String name) throws Exception {
        String id = workId(name);
        // The DAO query runs on a common-pool thread through CompletableFuture because the Room
        // database rejects queries on the main thread, where the test runs.
        return CompletableFuture.supplyAsync(() -> WorkManagerImpl.getInstance(AppDriver.app()).getWorkDatabase().workSpecDao().getWorkSpec(id)).get();
    }

    private static String workId(String name) throws Exception {
        // Of all the work under the unique name, the first unfinished entry gives the id; the
        // result is null when nothing is enqueued or all of it has finished, which the re-arm test
        // relies on.
        return WorkManager.getInstance(AppDriver.app()).getWorkInfosForUniqueWork(name).get().stream()
                .filter(info -> !info.getState().isFinished()).map(info -> info.getId().toString()).findFirst().orElse(null);
    }

    /** Hands the intent to the receivers that the manifest declares for it, as Android does. */
    private static void broadcast(Intent intent) {
        // Only this package's receivers get the intent, each addressed by explicit component as
        // the manifest declares; the copy keeps the original's action and data.
        for (ResolveInfo receiver : AppDriver.app().getPackageManager().queryBroadcastReceivers(intent, 0)) {
            if (receiver.activityInfo.packageName.equals(AppDriver.app().getPackageName())) {
                AppDriver.app().sendBroadcast(new Intent(intent).setComponent(
                        new ComponentName(receiver.activityInfo.packageName, receiver.activityInfo.name)));
            }
        }
        AppDriver.settle(300);
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) AppDriver.app().getSystemService(Context.ALARM_SERVICE));
    }

    private static List<ScheduledAlarm> lessonAlarms() {
        // Lesson alarms are told apart from other alarms by the action of the intent saved in
        // their PendingIntent.
        return alarms().getScheduledAlarms().stream().filter(alarm -> "com.tallaza.rennes1univtools.lesson_notification_action"
                .equals(shadowOf(alarm.operation).getSavedIntent().getAction())).collect(Collectors.toList());
    }

    private static ScheduledAlarm alarm(boolean exam) {
        // Because the default is !exam, an intent lacking the flag never matches: for exam=true a
        // missing flag reads false, and for exam=false it reads true.
        return lessonAlarms().stream().filter(alarm -> shadowOf(alarm.operation).getSavedIntent()
                .getBooleanExtra("LESSON_NOTIFICATION_IS_EXAM", !exam) == exam).findFirst().orElseThrow(AssertionError::new);
    }

    private static Lesson lesson(ScheduledAlarm alarm) {
        // The alarm's intent lists lesson UIDs; the first one is matched against the stored
        // lessons, and AssertionError is thrown if no lesson has it.
        String uid = shadowOf(alarm.operation).getSavedIntent().getStringArrayExtra("LESSON_NOTIFICATION_IDS")[0];
        return lessons().stream().filter(lesson -> lesson.getUID().equals(uid)).findFirst().orElseThrow(AssertionError::new);
    }

    private static List<Lesson> lessons() {
        // All lessons of every timetable, read through the app's Monarchy instance.
        return KoinJavaComponent.get(DatabaseHelper.class).mMonarchy.fetchAllCopiedSync(realm -> realm.where(Lesson.class));
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Notification notification(String title) {
        // Throws an AssertionError naming the title when no posted notification has that title.
        return notifications().stream().filter(notification -> title.equals(notification.extras.getString(Notification.EXTRA_TITLE)))
                .findFirst().orElseThrow(() -> new AssertionError("no notification " + title));
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppDriver.app());
    }

    // A message with a notification payload, as Firebase hands it to the service.
    private static RemoteMessage pushMessage(String body) {
        // The bundle carries its keys as Firebase delivers them; the body is the text the
        // notification must show.
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.notification.body", body);
        return new RemoteMessage(bundle);
    }
}
