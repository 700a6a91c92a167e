/*
 * Checks when the battery service starts and what it does while it runs. A boot broadcast starts
 * it only once the notification-bar preference is on, and the startup receiver ignores other
 * actions. While running, the service keeps a foreground notification whose text follows each
 * sticky battery broadcast, and it plays the notification sound on power connect until it is
 * destroyed. Broadcasts sent through the app are delivered on the main looper, so each one is
 * followed by an idle before its effect is asserted.
 */
package eu.ixtero.battery;

import static eu.ixtero.battery.TestSupport.sendBattery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import eu.ixtero.battery.heart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class BatteryServiceTest {

    @Test
    public void bootStartsTheServiceOnlyWhenTheNotificationBarIsOn() {
        ShadowApplication application = shadowOf(TestSupport.app());
        TestSupport.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // The preference is still at its default, so the boot broadcast starts nothing.
        assertNull(application.getNextStartedService());

        TestSupport.setPreference(R.string.pref_bool_notifications, true);
        // Called directly with a non-boot action: even with the preference on, no service is
        // started.
        new StartupReceiver().onReceive(TestSupport.app(), new Intent(Intent.ACTION_POWER_CONNECTED));
        assertNull(application.getNextStartedService());

        TestSupport.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedService takes from a queue, and the earlier nulls show it was empty, so
        // this entry comes from this boot.
        assertEquals(BatteryService.class.getName(), application.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void serviceShowsTheLevelInTheForegroundAndRunsPlugInActions() {
        TestSupport.setPreference(R.string.pref_bool_sound_notification, true);
        // Recording must start before the service exists, so that any player it creates is caught
        // by the create listener.
        PlayedSounds sounds = PlayedSounds.record();
        // Sent before create, so the sticky reading is there when the service starts and it builds
        // "40% Discharging" from level 40 and the discharging status.
        sendBattery(40, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        ServiceController<BatteryService> service = Robolectric.buildService(BatteryService.class).create().startCommand(0, 1);

        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("40% Discharging", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        sendBattery(41, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        NotificationManager manager = (NotificationManager) TestSupport.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // A later change is not a new foreground call: it is read from the NotificationManager
        // under the same id the service went foreground with.
        notification = shadowOf(manager).getNotification(shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals("41% Charging", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        TestSupport.app().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        // The service's own receiver played the sound, so one player is in the started state.
        assertEquals(1, sounds.started());

        service.destroy();
        TestSupport.app().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        // The count stays at 1: after destroy, power connect plays nothing more.
        assertEquals(1, sounds.started());
    }
}
