/*
 * Dispatches received broadcasts by action. A lesson-notification action passes lesson ids and an
 * exam flag to the notification helper. Boot completion, or replacement of this app's own package,
 * re-initializes workers through the worker helper. Both helpers come from Koin as Lazy values, so
 * each is resolved on the first getValue call.
 */
package com.tallaza.rennes1univtools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.Utils2;

import com.tallaza.rennes1univtools.utils.Logutils;
import com.tallaza.rennes1univtools.utils.NotificationUtils;
import com.tallaza.rennes1univtools.utils.WorkerUtils;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class RennesUnivToolsBroadcastReceiver extends BroadcastReceiver {

    public Lazy<NotificationUtils> mNotificationUtils = KoinJavaComponent.inject(NotificationUtils.class);
    public Lazy<WorkerUtils> mWorkerUtils = KoinJavaComponent.inject(WorkerUtils.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with no action are skipped, because a switch on a null string would throw.
        if (intent.getAction() != null) {
            Logutils.i(Utils2.newBuilderWith("Broadcast received").append(intent.getAction()).toString());
            switch (intent.getAction()) {
                case "com.tallaza.rennes1univtools.lesson_notification_action":
                    // Nothing is sent unless both extras are present, so the false default below
                    // only applies if the flag's stored value can't be read as a boolean.
                    if (intent.hasExtra("LESSON_NOTIFICATION_IDS") && intent.hasExtra("LESSON_NOTIFICATION_IS_EXAM")){
                        String[] ids = intent.getStringArrayExtra("LESSON_NOTIFICATION_IDS");
                        boolean isExam = intent.getBooleanExtra("LESSON_NOTIFICATION_IS_EXAM", false);
                        mNotificationUtils.getValue().lessonNotification(ids, isExam);
                    }
                    break;
                case Intent.ACTION_BOOT_COMPLETED:
                    mWorkerUtils.getValue().initWorkers();
                    break;
                case Intent.ACTION_PACKAGE_REPLACED:
                    // Only react when this app itself was replaced
                    if (intent.getData() != null && context.getPackageName().equals(intent.getData().getSchemeSpecificPart())){
                        mWorkerUtils.getValue().initWorkers();
                    }
            }
        }
    }
}
