/*
 * A WorkManager job that completes only after the device is off external power, then hands over to
 * PowerPluggedWorker. scheduleWork enqueues a one-time request tagged with the class name. doWork
 * reads the sticky battery intent and returns retry while a plug source is reported, so
 * WorkManager runs it again after a linear backoff. Once the device runs on battery, it schedules
 * the next PowerPluggedWorker and succeeds.
 */
package eu.ixtero.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

/**
 * One-shot worker that waits for the device to run on battery again, then schedules
 * PowerPluggedWorker, so plugged and unplugged work alternate.
 */
public class PowerUnPluggedWorker extends Worker {
    public static final String TAG = PowerUnPluggedWorker.class.getSimpleName();

    public PowerUnPluggedWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    /**
     * Schedules this worker with the WorkManager API.
     * @param context application context
     */
    public static void scheduleWork(Context context) {
        Log.i(TAG, "scheduleWorkManager()");

        // WorkManager has no constraint for running on battery: while the device is still
        // plugged in, doWork asks to be retried with this backoff.
        OneTimeWorkRequest runWork =
                new OneTimeWorkRequest.Builder(PowerUnPluggedWorker.class)
                        .addTag(TAG)
                        .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
                        .build();

        // Uses plain enqueue, not unique work, so each call adds another request even if one is
        // already waiting.
        WorkManager.getInstance(context)
                .enqueue(runWork);
    }

    @Override
    public @NonNull ListenableWorker.Result doWork() {
        Log.i(TAG, "doWork()");

        // A null receiver only reads the current sticky ACTION_BATTERY_CHANGED intent and
        // registers nothing.
        Intent battery = getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // EXTRA_PLUGGED is 0 on battery and a BATTERY_PLUGGED_* value otherwise. If there is no
        // battery intent at all, the device is treated as unplugged and the handover happens.
        if (battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0) {
            return ListenableWorker.Result.retry();
        }

        Log.i(TAG, "doWork() done -> scheduling PowerPluggedWorker");
        PowerPluggedWorker.scheduleWork(getApplicationContext());
        return ListenableWorker.Result.success();
    }
}
