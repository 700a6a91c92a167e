/*
 * Reacts to the device being plugged in, or to PowerPluggedWorker calling it directly, by checking
 * two boolean preferences: one plays the default notification sound, the other brings up
 * MainActivity. Both preferences default to false, so nothing happens until the user turns them
 * on. The two checks are independent, so one event can do both.
 */
package eu.ixtero.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import eu.ixtero.battery.heart.R;

import java.io.IOException;

public class PowerPluggedReceiver extends BroadcastReceiver {
    private static final String TAG = PowerPluggedReceiver.class.getSimpleName();

    /**
     * Holds the player from its creation until the completion callback releases it and clears the
     * field.
     */
    private MediaPlayer player;

    private void playSound(Context context, Uri soundUri) {
        if (soundUri == null) {
            return;
        }

        player = new MediaPlayer();
        // Plays on the notification stream, so the notification volume applies rather than the
        // media volume.
        player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
        try {
            player.setDataSource(context, soundUri);
            player.prepare();
            player.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Registered after playback has started; once the sound finishes, the player is released
        // and the field is cleared.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                player.release();
                player = null;
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive()...");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean soundNotification = prefs.getBoolean(context.getString(R.string.pref_bool_sound_notification), false);

        Log.i(TAG, "onReceive()... - soundNotification : " + soundNotification);

        if (soundNotification) {
            Uri soundUri = Settings.System.DEFAULT_NOTIFICATION_URI;
            playSound(context, soundUri);
        }

        boolean autoStartEnabled = prefs.getBoolean(context.getString(R.string.pref_bool_autostart), false);
        if (autoStartEnabled) {
            Intent launch = new Intent(context, MainActivity.class);
            // The receiver's context is not an activity, so starting one from it needs a new task.
            launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Marks this launch with a boolean extra that MainActivity can read.
            launch.putExtra("jgfgh5rfg7h7j", true);
            context.startActivity(launch);
        }
    }
}
