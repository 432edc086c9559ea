/*
 * Background job that, each time it runs, asks the lazily injected lesson repository to refresh
 * lessons from the server synchronously, logging before and after.
 */
package com.tallaza.rennes1univtools.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.tallaza.rennes1univtools.repositories.EDTRepository;
import com.tallaza.rennes1univtools.utils.Logutils;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class EDTWorker extends Worker {

    /**
     * Resolved from the Koin container on the first getValue() call, so the lookup happens only
     * inside doWork.
     */
    public Lazy<EDTRepository> mEDTRepository = KoinJavaComponent.inject(EDTRepository.class);

    public EDTWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Logutils.i("Worker: EDTWorker start work");
        mEDTRepository.getValue().refreshLessonsFromServerProcessSync();
        Logutils.i("Worker: EDTWorker end work");
        // The refresh call's outcome is not used, so success is reported whenever that call
        // returns.
        return Result.success();
    }
}
