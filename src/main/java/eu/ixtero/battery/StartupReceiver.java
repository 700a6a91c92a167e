package eu.ixtero.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import eu.ixtero.battery.heart.R;

/**
 * Receives intents indicating that the system has booted, and starts the service if the user has
 * opted to be notified in the notification bar.
 */
public class StartupReceiver extends BroadcastReceiver {

    private static final String TAG = StartupReceiver.class.getSimpleName();

    /**
     * Starts the battery service if the user has opted to be notified in the status bar.
     */
    private void startServiceIfEnabled(Context context) {
        Log.i(TAG, "startBatteryServiceIfEnabled()");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isNotificationsEnabled = prefs.getBoolean(context.getString(R.string.pref_bool_notifications), false);
        if (isNotificationsEnabled) {
            // From Android 8 a background start needs startForegroundService. The started service
            // then has to call startForeground promptly or the system stops it.
            ContextCompat.startForegroundService(context, new Intent(context, BatteryService.class));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive: " + intent.getAction());
        final String action = intent.getAction();
        // Every action other than boot completion is ignored.
        if (action != null && Intent.ACTION_BOOT_COMPLETED.equals(action))
            startServiceIfEnabled(context);

    }


}
