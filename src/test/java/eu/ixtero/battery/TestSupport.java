/*
 * Helpers that every test here uses. Battery readings go out as sticky ACTION_BATTERY_CHANGED
 * broadcasts, and the main looper is then idled, so receivers have run when the call returns.
 * Preferences go through the default shared preferences, keyed by string resources, and unset keys
 * read false. startWorkManager swaps in an instance that runs everything inline and must be paired
 * with stopWorkManager, so no instance or tracker crosses from one test's app to the next.
 */
package eu.ixtero.battery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import eu.ixtero.battery.heart.R;

import org.robolectric.RuntimeEnvironment;

/** What the tests share: the app, WorkManager's start, battery intents and settings. */
public final class TestSupport {

    private TestSupport() {
    }

    public static Application app() {
        // Robolectric gives each test a fresh application, so state kept on it does not carry
        // between tests.
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts a new WorkManager for the test's app, as the app's InitializationProvider would, on
     * executors that run work on the calling thread.
     */
    public static void startWorkManager() {
        // Clears any instance left from before, so trackers built for an earlier app are not
        // reused.
        stopWorkManager();
        // Both executors run tasks on the calling thread, so enqueueing and its bookkeeping finish
        // before the call returns.
        Configuration configuration = new Configuration.Builder()
                .setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        // Installed as the delegate, so WorkManager.getInstance returns this instance instead of
        // one built by the startup provider.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app(), configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
    }

    /** Drops WorkManager and its battery trackers, which would outlive the test's app. */
    public static void stopWorkManager() {
        WorkManagerImpl.setDelegate(null);
        // Clearing the shared trackers makes the next WorkManager build new ones for its own app.
        Trackers.setInstance(null);
    }

    public static Intent batteryIntent(int level, int status, int plugged) {
        // With a scale of 100, the level is already a percentage: level 76 over scale 100 is 76%.
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
    }

    public static void sendBattery(int level, int status, int plugged) {
        sendBattery(batteryIntent(level, status, plugged));
    }

    /** Sends a sticky ACTION_BATTERY_CHANGED, as the system does, and runs what it starts. */
    public static void sendBattery(Intent intent) {
        // Kept as the sticky value, so a later register for this action gets it at once, as on a
        // device.
        app().sendStickyBroadcast(intent);
        // Runs the receivers queued on the main looper, so the views have changed when the call
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void setPreference(int keyId, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putBoolean(app().getString(keyId), value).commit();
    }

    public static boolean getPreference(int keyId) {
        // An unset key reads false, the same state as a row that has never been checked.
        return PreferenceManager.getDefaultSharedPreferences(app()).getBoolean(app().getString(keyId), false);
    }
}
