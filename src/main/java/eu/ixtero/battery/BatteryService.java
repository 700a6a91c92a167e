/*
 * Keeps one ongoing notification and every BatteryWidget instance current with the battery percent
 * and status text, for as long as the service lives. onCreate first creates the channel on Android
 * O and later. It then registers the battery receiver and uses the sticky intent that registration
 * returns to enter the foreground at once. Last, it registers PowerPluggedReceiver for power
 * connections. The receiver and startForeground post under the same NOTIFICATION_ID, so every
 * change replaces the notification in place. onDestroy undoes both registrations before leaving
 * the foreground.
 */
package eu.ixtero.battery;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import eu.ixtero.battery.common.BatteryWidget;
import eu.ixtero.battery.heart.R;
import eu.ixtero.battery.model.BatteryStatus;

/**
 * Foreground service that shows the battery level and status in the notification bar and keeps it,
 * and the home-screen widgets, current on each battery change. While it runs, a power connection
 * runs PowerPluggedReceiver's plug-in actions.
 */
public class BatteryService extends Service {

    private static final String TAG = BatteryService.class.getSimpleName();

    /**
     * Shared by startForeground and every notify in batteryReceiver, so each update replaces the
     * single notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 1;
    /**
     * Must match the channel created in onCreate; on Android O and later a notification posted to
     * a channel that does not exist is not shown.
     */
    private static final String CHANNEL_ID = "battery_level";

    private final BatteryTextFormatter formatter = new BatteryTextFormatter();
    private final PowerPluggedReceiver powerPluggedReceiver = new PowerPluggedReceiver();

    /**
     * Runs on the main thread for each battery change. It rebuilds the notification from the new
     * values and pushes a fresh layout to all widgets of BatteryWidget; for example, level 37 of
     * scale 50 shows 74 in both places.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BatteryStatus batteryStatus = new BatteryStatus(intent);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(NOTIFICATION_ID, buildNotification(batteryStatus));

            int percent = formatter.getPercent(context, batteryStatus.getLevel(), batteryStatus.getScale());
            AppWidgetManager.getInstance(context).updateAppWidget(
                    new ComponentName(context, BatteryWidget.class), BatteryWidget.buildWidget(context, percent));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate()");

        // Channels exist only from Android O; on older versions NotificationCompat ignores the
        // channel id given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.label_notification_channel), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }

        // The sticky battery intent comes back at once, so the service goes into the foreground
        // with the current level before the receiver is called.
        Intent battery = registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        startForeground(NOTIFICATION_ID, buildNotification(new BatteryStatus(battery)));

        // Registered only at runtime, so plug-in actions happen only while this service is alive;
        // onDestroy unregisters it.
        registerReceiver(powerPluggedReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
    }

    /**
     * The text is the whole percent, a percent sign and the status label, e.g. level 80 of 100
     * while charging gives "80% " followed by the charging label. setOngoing keeps the user from
     * swiping it away.
     */
    private Notification buildNotification(BatteryStatus batteryStatus) {
        String text = formatter.getPercent(this, batteryStatus.getLevel(), batteryStatus.getScale())
                + "% " + formatter.getStatusText(this, batteryStatus.getStatus());
        // Tapping the notification opens MainActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.image_status_battery)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it; onCreate then
        // registers both receivers and the notification again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        // Each receiver was registered exactly once in onCreate, so each is unregistered exactly
        // once here; unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        unregisterReceiver(batteryReceiver);
        unregisterReceiver(powerPluggedReceiver);
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; returning null refuses any bind.
        return null;
    }
}
