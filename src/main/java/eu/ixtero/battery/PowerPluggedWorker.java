/*
 * Runs in the background once the device is charging. When status-bar notifications are off, it
 * repeats PowerPluggedReceiver's sound and launch logic, and it then schedules
 * PowerUnPluggedWorker. scheduleWork enqueues one instance. WorkManager runs doWork once the
 * charging constraint holds, and each run hands over to the unplugged worker whichever branch was
 * taken.
 */
package eu.ixtero.battery;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import eu.ixtero.battery.heart.R;

import java.util.concurrent.TimeUnit;

public class PowerPluggedWorker extends Worker {
    public static final String TAG = PowerPluggedWorker.class.getSimpleName();


    public PowerPluggedWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    /**
     * Schedules this worker with the WorkManager API.
     * @param context application context
     */
    public static void scheduleWork(Context context) {
        Log.i(TAG, "scheduleWorkManager()");

        // WorkManager holds the request until the device reports charging, and the 5-second delay
        // is counted from enqueueing.
        Constraints constraints = new Constraints.Builder()
                .setRequiresCharging(true)
                .build();

        OneTimeWorkRequest runWork =
                new OneTimeWorkRequest.Builder(PowerPluggedWorker.class)
                        .setConstraints(constraints)
                        .setInitialDelay(5, TimeUnit.SECONDS)
                        .addTag(TAG)
                        .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
                        .build();

        // Each call adds a new, independent request, because plain enqueue does not replace
        // earlier work that has the same tag.
        WorkManager.getInstance(context)
                .enqueue(runWork);
    }

    @Override
    public @NonNull ListenableWorker.Result doWork() {
        Log.i(TAG, "doWork()");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean isNotificationsEnabled = prefs.getBoolean(getApplicationContext().getString(R.string.pref_bool_notifications), false);
        // With notifications enabled, the receiver's actions are skipped. The intent passed to it
        // is empty because onReceive reads only preferences.
        if (!isNotificationsEnabled) {
            PowerPluggedReceiver receiver = new PowerPluggedReceiver();
            receiver.onReceive(getApplicationContext(), new Intent());
        }

        // Indicate whether the work finished successfully with the Result
        Log.i(TAG, "doWork() done -> scheduling PowerUnpluggedWorker");
        // Scheduled on every run, before success is reported.
        PowerUnPluggedWorker.scheduleWork(getApplicationContext());
        return ListenableWorker.Result.success();
    }
}
