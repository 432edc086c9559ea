/*
 * Schedules exact wake-up alarms that broadcast lesson or exam reminders to the app's broadcast
 * receiver. doWork reads the requested NotificationSchedulerWorkerState from input data. It then
 * arms the next lesson alarm (request code 2001), the next exam alarm (2002) or both, or cancels
 * one of them. Arming queries the upcoming notifiable lessons from a start date and sets the
 * trigger to the earliest start minus the configured lead. Every lesson starting in that same
 * minute goes into one alarm. Cancelling builds a PendingIntent with the same receiver, action and
 * request code as the armed alarm.
 */
package com.tallaza.rennes1univtools.workers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.AlarmManagerCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.tallaza.rennes1univtools.RennesUnivToolsBroadcastReceiver;
import com.tallaza.rennes1univtools.databases.entities.Lesson;
import com.tallaza.rennes1univtools.repositories.ConfigRepository;
import com.tallaza.rennes1univtools.repositories.LessonRepository;
import com.tallaza.rennes1univtools.utils.Logutils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import java9.util.stream.Collectors;
import java9.util.stream.StreamSupport;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class NotificationSchedulerWorker extends Worker {

    public Lazy<LessonRepository> mLessonRepository = KoinJavaComponent.inject(LessonRepository.class);
    public Lazy<ConfigRepository> mConfigRepository = KoinJavaComponent.inject(ConfigRepository.class);
    /**
     * The system alarm service is fetched once in the constructor and shared by the scheduling and
     * cancelling paths.
     */
    public AlarmManager mAlarmManager;

    public NotificationSchedulerWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * The component and action must stay identical to those in createPendingIntentCreate, so that
     * the FLAG_NO_CREATE lookup in createAlarm can find alarms armed there.
     */
    public static Intent createIntent(Context context, String[] lessonUIDs, boolean isExamNotification){
        Intent intent = new Intent(context, RennesUnivToolsBroadcastReceiver.class);
        intent.putExtra("LESSON_NOTIFICATION_IDS", lessonUIDs);
        intent.putExtra("LESSON_NOTIFICATION_IS_EXAM", isExamNotification);
        intent.setAction("com.tallaza.rennes1univtools.lesson_notification_action");
        return intent;
    }

    /**
     * The exam flag is derived from the request code: 2002 means exam and any other code means
     * lesson. FLAG_CANCEL_CURRENT drops any existing PendingIntent for this code, so the UIDs
     * carried are the ones passed here.
     */
    public static PendingIntent createPendingIntentCreate(Context context, int rqCode, String[] lessonUIDs) {
        boolean isExamNotification = rqCode == 2002;
        Intent intent = new Intent(context, RennesUnivToolsBroadcastReceiver.class);
        intent.putExtra("LESSON_NOTIFICATION_IDS", lessonUIDs);
        intent.putExtra("LESSON_NOTIFICATION_IS_EXAM", isExamNotification);
        intent.setAction("com.tallaza.rennes1univtools.lesson_notification_action");
        return PendingIntent.getBroadcast(context, rqCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @NonNull
    @Override
    public Result doWork() {
        Logutils.i("NotificationSchedulerWorker start work");
        // A missing state fails the work, and an unknown non-null name makes valueOf throw.
        String paramState = getInputData().getString("KEY_NOTIFICATION_SCHEDULER_STATE");
        NotificationSchedulerWorkerState state;
        if(paramState !=null){
            state = NotificationSchedulerWorkerState.valueOf(getInputData().getString("KEY_NOTIFICATION_SCHEDULER_STATE"));
        }else{
            Logutils.e("KEY_NOTIFICATION_SCHEDULER_STATE NOT FOUNDED !");
            return Result.failure();
        }
        // Defaults to false when absent, in which case the lookups start from now.
        boolean recreateFromNotification = getInputData().getBoolean("KEY_RECREATE_FROM_NOTIFICATION", false);
        // CHECK_LESSON_SCHEDULER and CHECK_EXAM_SCHEDULER have no case here, so they do nothing
        // and still end as success.
        switch (state){
            case START_EXAM_SCHEDULER:
                prepareNextExamNotification(recreateFromNotification);
                break;
            case START_LESSON_SCHEDULER:
                prepareNextLessonNotification(recreateFromNotification);
                break;
            case START_BOTH_SCHEDULER:
                prepareNextLessonNotification(recreateFromNotification);
                prepareNextExamNotification(recreateFromNotification);
                break;
            case CANCEL_LESSON_SCHEDULER:
                // Request code 2001 is what ties this cancel to the lesson alarm, so the UIDs are
                // passed as null.
                mAlarmManager.cancel(createPendingIntentCreate(getApplicationContext(), 2001, null));
                break;
            case CANCEL_EXAM_SCHEDULER:
                mAlarmManager.cancel(createPendingIntentCreate(getApplicationContext(), 2002, null));
                break;
        }
        Logutils.i("NotificationSchedulerWorker end work");
        return Result.success();
    }

    /**
     * Synchronized on the worker instance, so this method and prepareNextExamNotification never
     * interleave their lookup and alarm replacement.
     */
    public final synchronized void prepareNextLessonNotification(boolean recreateFromNotification) {
        if(mConfigRepository.getValue().isEDTNotificationEnable()) {
            Logutils.i("Worker: prepareNextLessonNotification start worker");
            // The lead is configured in minutes: for example, 15 gives 15 * 1000 * 60 = 900000 ms.
            long intervalCheckMs = mConfigRepository.getValue().geEDTNotificationThreshold() * 1000L * 60;
            Date date = new Date();
            // Shifting the search start past the lead plus one minute skips the lesson just
            // notified. For example, with a 15-minute lead, an alarm firing at 9:45 for a 10:00
            // lesson searches from 10:01.
            if(recreateFromNotification){
                date.setTime(date.getTime()+intervalCheckMs+1000*60);
            }
            List<Lesson> lessonsList = mLessonRepository.getValue().getLessonsNextVisibleAllEDTAndVisibleAndNotificationFromDate(date);
            // With no upcoming lesson, no new alarm is armed and any existing one is left as is.
            if (lessonsList.isEmpty()) {
                return;
            }
            // Relies on the repository returning lessons earliest first, since index 0 sets the
            // trigger time.
            long eventTriggerMs = lessonsList.get(0).getDebut().getTime();
            // A negative lead is ignored, so the alarm fires at the start itself. A 10:00 start
            // with a 900000 ms lead triggers at 9:45.
            if(intervalCheckMs>=0) {
                eventTriggerMs -= intervalCheckMs;
            }
            createAlarm(lessonsList, 2001, eventTriggerMs);
        }
        else {
            Logutils.i("prepareNextLessonNotification Scheduler not enable");
        }
    }

    public final synchronized void prepareNextExamNotification(boolean recreateFromNotification) {
        if(mConfigRepository.getValue().isEDTNotificationExamEnable()) {
            Logutils.i("Worker: prepareNextLessonNotification start worker");
            // The exam lead is configured in days: for example, 2 gives 2 * 86400000 = 172800000
            // ms before the exam start.
            long intervalCheckDay = mConfigRepository.getValue().geEDTNotificationExamThreshold() * 1000L * 60 * 60 * 24;
            Date date = new Date();
            if(recreateFromNotification){
                date.setTime(date.getTime()+intervalCheckDay+1000*60);
            }
            // Same search shift as the lesson path, with the day-based lead plus one minute.
            List<Lesson> lessonsList = mLessonRepository.getValue().getLessonsExamNextVisibleAllEDTAndVisibleAndNotificationFromDate(date);
            if (lessonsList.isEmpty()) {
                return;
            }
            long eventTriggerMs = lessonsList.get(0).getDebut().getTime();
            if(intervalCheckDay>=0) {
                eventTriggerMs -= intervalCheckDay;
            }
            createAlarm(lessonsList, 2002, eventTriggerMs);
        }
        else {
            Logutils.i("prepareNextExamNotification Scheduler not enable");
        }
    }

    /**
     * Arms one exact RTC_WAKEUP alarm at time for the lessons that share the first lesson's start
     * minute. rqCodeAlert 2001 or 2002 selects lesson or exam and keeps the two alarms apart.
     */
    public final void createAlarm(List<Lesson> lessonsList, int rqCodeAlert, long time) {
        // Keep only the lessons starting at the same minute as the first one
        String[] uids = StreamSupport.stream(lessonsList)
                .filter((lesson) -> {
                    // Calendar.getInstance uses the device's default time zone, so the matching is
                    // done in local time. For example, 10:00 and 10:00:40 on the same day match,
                    // while 10:01 does not.
                    Date dateA = lesson.getDebut();
                    Date dateB = lessonsList.get(0).getDebut();
                    Calendar calendarA = Calendar.getInstance();
                    Calendar calendarB = Calendar.getInstance();
                    calendarA.set(Calendar.SECOND, 0);
                    calendarA.set(Calendar.MILLISECOND, 0);
                    calendarB.set(Calendar.SECOND, 0);
                    calendarB.set(Calendar.MILLISECOND, 0);
                    calendarA.setTime(dateA);
                    calendarB.setTime(dateB);
                    // Only YEAR, DAY_OF_YEAR, HOUR_OF_DAY and MINUTE are compared, so
                    // seconds and milliseconds never affect the match.
                    return calendarA.get(Calendar.DAY_OF_YEAR) == calendarB.get(Calendar.DAY_OF_YEAR) && calendarA.get(Calendar.YEAR) == calendarB.get(Calendar.YEAR) && calendarA.get(Calendar.HOUR_OF_DAY) == calendarB.get(Calendar.HOUR_OF_DAY) && calendarA.get(Calendar.MINUTE) == calendarB.get(Calendar.MINUTE);
                })
                .map(Lesson::getUID)
                .collect(Collectors.toList())
                .toArray(new String[0]);
        Logutils.i("prepareNextLessonNotification, next: " + new Date(time));
        Context context = getApplicationContext();
        // FLAG_NO_CREATE only looks up an existing matching PendingIntent and returns null when
        // there is none, so this step never creates one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, rqCodeAlert, createIntent(context, uids, rqCodeAlert == 2002), PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            // Cancelling first means re-arming replaces the earlier alarm instead of leaving it
            // pending alongside the new one.
            mAlarmManager.cancel(pendingIntent);
            Logutils.i("Alarm Already exist : " + time);
        }
        // The compat wrapper picks the closest exact-alarm call for the device's API level,
        // letting the alarm fire while idle where that is supported.
        AlarmManagerCompat.setExactAndAllowWhileIdle(mAlarmManager, AlarmManager.RTC_WAKEUP, time, createPendingIntentCreate(getApplicationContext(), rqCodeAlert, uids));
        Logutils.i("Worker: prepareNextLessonNotification end worker");
    }
}
