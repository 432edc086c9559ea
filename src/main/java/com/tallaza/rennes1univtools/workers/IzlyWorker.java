/*
 * Background job that refreshes the stored izlySolde value synchronously and, only when that
 * refresh succeeds, may post a high-priority alert. The alert is sent when alerts are enabled in
 * config and the value is at or below the configured threshold. The notification helper supplies
 * the context, config and repository used for these checks. Tapping the alert opens the external
 * app named by the package string, or its store page when that app isn't installed. The refresh
 * result is returned unchanged, so retry or failure follows the repository.
 */
package com.tallaza.rennes1univtools.workers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.tallaza.rennes1univtools.repositories.IzlyRepository;
import com.tallaza.rennes1univtools.utils.Logutils;
import com.tallaza.rennes1univtools.utils.NotificationUtils;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class IzlyWorker extends Worker {

        /**
         * Both dependencies come lazily from Koin on the first getValue(), so they are resolved
         * only during doWork.
         */
        public Lazy<IzlyRepository> mIzlyRepository = KoinJavaComponent.inject(IzlyRepository.class);
        public Lazy<NotificationUtils> mNotificationUtils = KoinJavaComponent.inject(NotificationUtils.class);

        public IzlyWorker(@NonNull Context context, @NonNull WorkerParameters params) {
            super(context, params);
        }

        @NonNull
        @Override
        public Result doWork() {
            Logutils.i("Worker: IzlyWorker start work");
            Result result = mIzlyRepository.getValue().refreshIzlySoldeProcessSync(false);
            // Failure or retry results skip the whole alert path and go straight to the return
            // below.
            if(result.equals(Result.success())){
                NotificationUtils notificationUtils = mNotificationUtils.getValue();
                if (notificationUtils.mConfigRepository.isIzlyNotificationEnable()) {
                    float izlySolde = notificationUtils.mIzlyRepository.getIzlySolde();
                    // The threshold is inclusive: a value of 5.0 with a threshold of 5.0 still
                    // alerts, while 5.01 does not.
                    if (izlySolde <= notificationUtils.mConfigRepository.getIzlyAlertThreshold()) {
                        Context context = notificationUtils.mContext;
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage("fr.smoney.android.izly.REC");
                        if (intent == null) {
                            // Izly app not installed: open its store page instead
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=fr.smoney.android.izly.REC"));
                        }
                        // NEW_TASK is needed because the activity is started from a PendingIntent
                        // outside any activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching existing
                        // PendingIntent and refreshes its extras from this intent.
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        NotificationManager notificationManager = (NotificationManager) notificationUtils.mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                        // When no manager is available, the alert is silently skipped while the
                        // result is still returned.
                        if (notificationManager != null) {
                            // Channels exist only from Android O, and creating an existing channel
                            // id again has no effect, so this can run on every alert.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationManager.createNotificationChannel(new NotificationChannel("IZLY_CHANNEL",
                                        "IZLY_NOTIFICATION", NotificationManager.IMPORTANCE_HIGH));
                            }
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(notificationUtils.mContext,
                                    "IZLY_CHANNEL");
                            // The value is passed as a format argument, and the same text fills
                            // the content, big-text style and subtext.
                            String text = notificationUtils.mContext.getString(2131889262, Float.valueOf(izlySolde));
                            builder.setContentTitle(notificationUtils.mContext.getString(2131889263)).setContentText(text)
                                    .setSmallIcon(2131689472).setDefaults(NotificationCompat.DEFAULT_ALL)
                                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                                    .setContentIntent(pendingIntent).setSubText(text)
                                    .setVibrate(NotificationUtils.VIBRATION_COMMON);
                            // Pre-incrementing the shared static counter gives each alert a fresh
                            // id, so earlier alerts are not replaced.
                            notificationManager.notify(++NotificationUtils.NOTIFICATION_IDS, builder.build());
                        }
                    }
                }
            }
            Logutils.i("Worker: IzlyWorker end work :"+result);
            return result;
        }
}
