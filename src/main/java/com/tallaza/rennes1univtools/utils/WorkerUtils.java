/*
 * Schedules the app's background jobs with WorkManager, each gated on a flag from
 * ConfigRepository. The EDT and Izly sync workers run every 6 hours under unique names, and only
 * with a network connection. The notification scheduler worker runs every 20 minutes under one
 * unique name, and its input data tells it which job to do: start or cancel lessons, exams or
 * both. Every enqueue uses REPLACE, so a later request for the same name replaces the earlier one.
 * That includes start and cancel requests for the notification scheduler, which share one name.
 */
package com.tallaza.rennes1univtools.utils;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.tallaza.rennes1univtools.repositories.ConfigRepository;
import com.tallaza.rennes1univtools.workers.EDTWorker;
import com.tallaza.rennes1univtools.workers.IzlyWorker;
import com.tallaza.rennes1univtools.workers.NotificationSchedulerWorker;
import com.tallaza.rennes1univtools.workers.NotificationSchedulerWorkerState;

import java.util.concurrent.TimeUnit;

import org.koin.java.KoinJavaComponent;

public class WorkerUtils {
    /**
     * The unit for the 6-hour sync period. The notification scheduler uses minutes instead.
     */
    public static final TimeUnit REPEATE_INTERVAL_TIME = TimeUnit.HOURS;
    public WorkManager mWorkManager;
    public ConfigRepository mConfigRepository;

    /**
     * With a null repository, the ConfigRepository is taken from Koin.
     */
    public WorkerUtils(Context context, @Nullable ConfigRepository configRepository) {
        if (configRepository == null) {
            configRepository = (KoinJavaComponent.<ConfigRepository>inject(ConfigRepository.class)).getValue();
        }
        this.mConfigRepository = configRepository;
        mWorkManager = WorkManager.getInstance(context);
    }

    /**
     * Sync workers wait until some network connection is available. The notification scheduler
     * request sets no constraints.
     */
    public static final Constraints CONSTRAINT_NETWORK = new Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build();


    /**
     * Start all Worker
     * Only periodic Worker !
     */
    public void initWorkers() {
        Logutils.i("Init Workers");
        startEDTWorkerPeriodicaly();
        startIzlyWorkerPeriodicaly();
        // start the Scheduler at start
        startNotificationBothSchedulerWorkerPeriodically(false);
    }

    public void startEDTWorkerPeriodicaly() {
        if (mConfigRepository.isEDTSyncEnable()) {
            final PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(EDTWorker.class, 6, REPEATE_INTERVAL_TIME)
                    .addTag("EDT_WORKER")
                    .setConstraints(CONSTRAINT_NETWORK);

            // REPLACE cancels any existing EDT_WORKER request and restarts its 6-hour period from
            // now.
            mWorkManager.enqueueUniquePeriodicWork("EDT_WORKER", ExistingPeriodicWorkPolicy.REPLACE, builder.build());
        } else {
            Logutils.i("EDT sync not enable");
        }
    }

    public void startIzlyWorkerPeriodicaly() {
        if (mConfigRepository.isIzlyNotificationEnable()) {
            final PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(IzlyWorker.class, 6, REPEATE_INTERVAL_TIME)
                    .addTag("IZLY_WORKER")
                    .setConstraints(CONSTRAINT_NETWORK);

            // Same policy as the EDT worker, under its own unique name and tag.
            mWorkManager.enqueueUniquePeriodicWork("IZLY_WORKER", ExistingPeriodicWorkPolicy.REPLACE, builder.build());
        } else {
            Logutils.i("Izly Notification not enable");
        }
    }


    /**
     * Start the NotificationSchedulerWorker Lesson and Exam Worker
     *
     * @param recreateScheduler passed to the worker as KEY_RECREATE_FROM_NOTIFICATION
     */
    public void startNotificationBothSchedulerWorkerPeriodically(boolean recreateScheduler) {
        // Either flag is enough, and the request is START_BOTH_SCHEDULER even when only one of the
        // two flags is on.
        if (mConfigRepository.isEDTNotificationEnable() || mConfigRepository.isEDTNotificationExamEnable()) {
            createNotificationSchedulerWorker(NotificationSchedulerWorkerState.START_BOTH_SCHEDULER, recreateScheduler);
        } else {
            Logutils.i("Notification Both Scheduler not enable");
        }
    }

    public void startNotificationLessonSchedulerWorkerPeriodically(boolean recreateScheduler) {
        if (mConfigRepository.isEDTNotificationEnable()) {
            createNotificationSchedulerWorker(NotificationSchedulerWorkerState.START_LESSON_SCHEDULER, recreateScheduler);
        } else {
            Logutils.i("Notification Lesson Scheduler not enable");
        }
    }

    public void startNotificationExamSchedulerWorkerPeriodically(boolean recreateScheduler) {
        if (mConfigRepository.isEDTNotificationExamEnable()) {
            createNotificationSchedulerWorker(NotificationSchedulerWorkerState.START_EXAM_SCHEDULER, recreateScheduler);
        } else {
            Logutils.i("Notification Exam Scheduler not enable");
        }
    }

    /**
     * The stop methods skip the config check. They still enqueue the periodic scheduler, now
     * carrying a cancel state.
     */
    public void stopNotificationLessonSchedulerWorkerPeriodically() {
        createNotificationSchedulerWorker(NotificationSchedulerWorkerState.CANCEL_LESSON_SCHEDULER, false);
    }

    public void stopNotificationExamSchedulerWorkerPeriodically() {
        createNotificationSchedulerWorker(NotificationSchedulerWorkerState.CANCEL_EXAM_SCHEDULER, false);
    }

    /**
     * Passes the state by its toString name, with no initial delay. Because every call uses the
     * name NOTIFICATION_SCHEDULER_WORKER with REPLACE, only the latest request survives. For
     * example, startLesson followed by stopExam leaves only the CANCEL_EXAM_SCHEDULER request.
     */
    public final void createNotificationSchedulerWorker(NotificationSchedulerWorkerState notificationSchedulerWorkerState, boolean recreateFromNotification) {
        final Data inputData = new Data.Builder()
                .putString("KEY_NOTIFICATION_SCHEDULER_STATE", notificationSchedulerWorkerState.toString())
                .putBoolean("KEY_RECREATE_FROM_NOTIFICATION", recreateFromNotification)
                .build();
        //todo as oneTimeWorkRequest ?
        final PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(NotificationSchedulerWorker.class, 20, TimeUnit.MINUTES)
                .setInputData(inputData).setInitialDelay(0, TimeUnit.MILLISECONDS)
                .addTag("NOTIFICATION_SCHEDULER_WORKER");
        //maybe use "pendingintent" instead
        mWorkManager.enqueueUniquePeriodicWork("NOTIFICATION_SCHEDULER_WORKER", ExistingPeriodicWorkPolicy.REPLACE, builder.build());

    }

    /**
     * Cancels by tag. The tag matches the unique name used when enqueuing, so the periodic request
     * is removed.
     */
    public void stopEDTWorker() {
        mWorkManager.cancelAllWorkByTag("EDT_WORKER");
    }

    /**
     * Cancels the Izly request the same way, by its tag.
     */
    public void stopIzlyWorker() {
        mWorkManager.cancelAllWorkByTag("IZLY_WORKER");
    }

}
