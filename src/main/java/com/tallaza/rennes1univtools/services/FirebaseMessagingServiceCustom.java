/*
 * Shows a system notification for each incoming Firebase message that has a notification payload
 * with a body, as long as Firebase notifications are enabled in the configuration. The config flag
 * is read twice: once from the injected ConfigRepository and once from the repository held by the
 * injected NotificationUtils. NotificationUtils also supplies the Context used for the pending
 * intent, the notification service and the builder.
 */
package com.tallaza.rennes1univtools.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.tallaza.rennes1univtools.repositories.ConfigRepository;
import com.tallaza.rennes1univtools.utils.NotificationUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class FirebaseMessagingServiceCustom extends FirebaseMessagingService {

    /**
     * Koin resolves these lazily, on the first getValue call, and not when the service is built.
     */
    public Lazy<NotificationUtils> mNotificationUtils = KoinJavaComponent.inject(NotificationUtils.class);
    public Lazy<ConfigRepository> mConfigRepository = KoinJavaComponent.inject(ConfigRepository.class);

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null && mConfigRepository.getValue().isFirebaseNotificationEnable()) {
            // Only the body is used. It becomes both the content text and the ticker.
            String body = remoteMessage.getNotification().getBody();
            if (body != null) {
                NotificationUtils notificationUtils = mNotificationUtils.getValue();
                if (notificationUtils.mConfigRepository.isFirebaseNotificationEnable()) {
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
                    // message and updates its extras.
                    PendingIntent pendingIntent = PendingIntent.getActivity(notificationUtils.mContext, 0, new Intent(),
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationManager notificationManager = (NotificationManager) notificationUtils.mContext
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null) {
                        // Notification channels exist only from API 26. Creating a channel whose
                        // id already exists leaves that channel in place, so repeating this call
                        // for each message is harmless.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationManager.createNotificationChannel(new NotificationChannel("FIREBASE_CHANNEL",
                                    "FIREBASE_NOTIFICATION", NotificationManager.IMPORTANCE_HIGH));
                        }
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(notificationUtils.mContext,
                                "FIREBASE_CHANNEL");
                        builder.setContentText(body).setTicker(body)
                                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS)
                                .setContentIntent(pendingIntent)
                                .setSmallIcon(2131689472).setVibrate(NotificationUtils.VIBRATION_COMMON);
                        // A random id makes each message post its own notification. Only a
                        // repeated id would replace an earlier one.
                        notificationManager.notify(new Random().nextInt(), builder.build());
                    }
                }
            }
        }
    }
}
