/*
 * Posts lesson or exam notifications for a set of lesson UIDs. The matching setting is checked
 * first. Each UID that resolves to a visible lesson gets a notification that opens
 * DetailLessonActivity, on a channel created from Android O onward, under a fresh id from a static
 * counter. The periodic scheduler worker for that kind is then restarted once for each such
 * lesson.
 */
package com.tallaza.rennes1univtools.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.databases.entities.Lesson;
import com.tallaza.rennes1univtools.repositories.ConfigRepository;
import com.tallaza.rennes1univtools.repositories.IzlyRepository;
import com.tallaza.rennes1univtools.repositories.LessonRepository;
import com.tallaza.rennes1univtools.ui.detail_lesson_activity.DetailLessonActivity;

public class NotificationUtils {
    /**
     * The counter is shared by every instance and incremented before each use, so the first id is
     * 101. Distinct ids keep earlier notifications on screen, and the count starts again at 100 in
     * each new process.
     */
    public static int NOTIFICATION_IDS = 100;

    public LessonRepository mLessonRepository;
    public ConfigRepository mConfigRepository;
    public IzlyRepository mIzlyRepository;
    public Context mContext;
    public WorkerUtils mWorkerUtils;

    public NotificationUtils(Context context, LessonRepository lessonRepository, ConfigRepository configRepository, IzlyRepository izlyRepository, WorkerUtils workerUtils) {
        mLessonRepository = lessonRepository;
        mContext = context;
        mConfigRepository = configRepository;
        mIzlyRepository = izlyRepository;
        mWorkerUtils = workerUtils;
    }

    /**
     * An empty pattern: no timings are given.
     */
    public static final long[] VIBRATION_COMMON = new long[]{};

    public void lessonNotification(@NonNull String[] lessonUIDs, boolean isExamNotification) {
        // Lesson notifications need isEDTNotificationEnable and exam notifications need
        // isEDTNotificationExamEnable. Otherwise the method returns before any lookup.
        if (!((!isExamNotification && mConfigRepository.isEDTNotificationEnable()) || (isExamNotification && mConfigRepository.isEDTNotificationExamEnable()))) {
            return;
        }

        for (String uid : lessonUIDs) {
            // A UID with no visible lesson is skipped: no notification and no worker restart.
            Lesson lesson = mLessonRepository.getLessonVisibleFromUID(uid);
            if (lesson != null) {
                NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    Intent gotoDetailLessonActivity = new Intent(mContext, DetailLessonActivity.class);
                    gotoDetailLessonActivity.putExtra("EXTRA_LESSON_UID", lesson.getUID());
                    // NEW_TASK allows the activity to be started from a context that is not an
                    // activity.
                    gotoDetailLessonActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // One request code per lesson, so a later notification does not replace this one's UID.
                    PendingIntent pendingIntent = PendingIntent.getActivity(mContext, lesson.getUID().hashCode(), gotoDetailLessonActivity, PendingIntent.FLAG_UPDATE_CURRENT);
                    // Both kinds use this one channel id, so they share a channel and only the
                    // name passed when creating it differs.
                    String CHANNEL_ID = "EDT_CHANNEL";
                    // Channels exist only from API 26. On older versions the builder's channel id
                    // is not used.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel channel;
                        if (isExamNotification) {
                            channel = new NotificationChannel(CHANNEL_ID, "EXAM_NOTIFICATION", NotificationManager.IMPORTANCE_HIGH);
                        } else {
                            channel = new NotificationChannel(CHANNEL_ID, "EDT_NOTIFICATION", NotificationManager.IMPORTANCE_HIGH);
                        }
                        notificationManager.createNotificationChannel(channel);
                    }

                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID);

                    // The title depends on the kind. The lesson's informations text is the body,
                    // shown in full when expanded through BigTextStyle.
                    notificationBuilder.setContentTitle((isExamNotification) ? mContext.getString(R.string.exam_notification) : mContext.getString(R.string.lesson_notification))
                            .setContentText(lesson.getInformations())
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(lesson.getInformations()))
                            .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS)
                            .setContentIntent(pendingIntent)
                            .setSmallIcon(R.drawable.ic_notify)
                            .setVibrate(VIBRATION_COMMON);

                    notificationManager.notify(++NOTIFICATION_IDS, notificationBuilder.build());
                }

                // This runs for each visible lesson, even when no NotificationManager was
                // available.
                if (isExamNotification) {
                    mWorkerUtils.startNotificationExamSchedulerWorkerPeriodically(true);
                } else {
                    mWorkerUtils.startNotificationLessonSchedulerWorkerPeriodically(true);
                }
            }
        }
    }
}
