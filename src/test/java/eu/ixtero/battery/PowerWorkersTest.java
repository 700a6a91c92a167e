/*
 * Tests what happens on plugging in, both through WorkManager and through the receiver. With sound
 * and autostart on, a plugged worker waits while the battery charges, then plays the sound and
 * opens the app. An unplugged worker is retried while the battery still charges, succeeds once
 * unplugged, and by then a second plugged worker exists, so the two alternate. With the
 * notification bar on, the plugged worker skips the sound and the app but the chain goes on.
 * Called directly, the receiver follows each setting on its own and still opens the app when the
 * sound cannot load.
 */
package eu.ixtero.battery;

import static eu.ixtero.battery.TestSupport.sendBattery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import eu.ixtero.battery.heart.R;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"androidx.work"})
public class PowerWorkersTest {

    private PlayedSounds sounds;
    private ShadowApplication application;

    @Before
    public void startWorkManager() {
        TestSupport.startWorkManager();
        sounds = PlayedSounds.record();
        application = shadowOf(TestSupport.app());
        TestSupport.setPreference(R.string.pref_bool_sound_notification, true);
        TestSupport.setPreference(R.string.pref_bool_autostart, true);
    }

    @After
    public void stopWorkManager() {
        TestSupport.stopWorkManager();
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The battery as the system reports it: the sticky intent and the charging broadcast. */
    private static void plug(boolean plugged) {
        // Both are sent because a sticky intent reaches whoever registers later, while the
        // charging broadcast reaches receivers already listening.
        sendBattery(50, plugged ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING,
                plugged ? BatteryManager.BATTERY_PLUGGED_AC : 0);
        TestSupport.app().sendBroadcast(new Intent(plugged ? BatteryManager.ACTION_CHARGING : BatteryManager.ACTION_DISCHARGING));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<WorkInfo> work(String tag) throws Exception {
        // The executors run inline, so the future is already done and get() does not wait.
        return WorkManager.getInstance(TestSupport.app()).getWorkInfosByTag(tag).get();
    }

    @Test
    public void pluggedAndUnpluggedWorkersAlternate() throws Exception {
        // Setting up the activity is what enqueues the first plugged worker in this test; the next
        // test enqueues it directly.
        Robolectric.buildActivity(MainActivity.class).setup();
        plug(true);
        // 4 s after plugging in, the plugged worker is still waiting, and no sound has played; by
        // 6 s it has run.
        idleFor(4);
        assertEquals(WorkInfo.State.ENQUEUED, work(PowerPluggedWorker.TAG).get(0).getState());
        assertEquals(0, sounds.started());

        idleFor(2);
        assertEquals(WorkInfo.State.SUCCEEDED, work(PowerPluggedWorker.TAG).get(0).getState());
        assertEquals(1, sounds.started());
        Intent launch = application.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // The flags are exactly NEW_TASK, the flag needed to start an activity from a non-activity
        // context.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, launch.getFlags());

        // Still plugged in: the unplugged worker asks to be retried.
        WorkInfo unplugged = work(PowerUnPluggedWorker.TAG).get(0);
        assertEquals(WorkInfo.State.ENQUEUED, unplugged.getState());
        // One attempt ran and asked to be retried, so the work is back in ENQUEUED instead of
        // failing.
        assertEquals(1, unplugged.getRunAttemptCount());

        plug(false);
        // After unplugging, 11 simulated seconds are enough for the retried worker to run again
        // and succeed.
        idleFor(11);
        assertEquals(WorkInfo.State.SUCCEEDED, work(PowerUnPluggedWorker.TAG).get(0).getState());
        List<WorkInfo> plugged = work(PowerPluggedWorker.TAG);
        // The first plugged worker, now succeeded, and a new one, so a plug-in after this is
        // handled again.
        assertEquals(2, plugged.size());
    }

    @Test
    public void notificationBarSkipsThePlugInActionsButGoesOn() throws Exception {
        TestSupport.setPreference(R.string.pref_bool_notifications, true);
        // Enqueued directly, with no activity, after the notification bar is turned on.
        PowerPluggedWorker.scheduleWork(TestSupport.app());
        plug(true);
        idleFor(6);
        assertEquals(WorkInfo.State.SUCCEEDED, work(PowerPluggedWorker.TAG).get(0).getState());
        assertEquals(0, sounds.started());
        assertNull(application.getNextStartedActivity());
        // A single unplugged worker shows the chain continued even though the actions were
        // skipped.
        assertEquals(1, work(PowerUnPluggedWorker.TAG).size());
    }

    @Test
    public void receiverFollowsTheSoundAndAutostartSettings() {
        TestSupport.setPreference(R.string.pref_bool_autostart, false);
        // Called directly rather than broadcast, so no looper idling is needed; with autostart
        // off, only the sound plays.
        new PowerPluggedReceiver().onReceive(TestSupport.app(), new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals(1, sounds.started());
        assertNull(application.getNextStartedActivity());

        TestSupport.setPreference(R.string.pref_bool_sound_notification, false);
        TestSupport.setPreference(R.string.pref_bool_autostart, true);
        new PowerPluggedReceiver().onReceive(TestSupport.app(), new Intent(Intent.ACTION_POWER_CONNECTED));
        // Still 1: the first player keeps playing for its long duration, and no new one starts
        // with sound off.
        assertEquals(1, sounds.started());
        assertEquals(MainActivity.class.getName(), application.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void receiverStillOpensTheAppWhenTheSoundCannotBeLoaded() {
        PlayedSounds.failToLoad();
        new PowerPluggedReceiver().onReceive(TestSupport.app(), new Intent(Intent.ACTION_POWER_CONNECTED));
        // Loading the sound throws, so nothing plays, yet the app is opened.
        assertEquals(0, sounds.started());
        assertEquals(MainActivity.class.getName(), application.getNextStartedActivity().getComponent().getClassName());
    }
}
