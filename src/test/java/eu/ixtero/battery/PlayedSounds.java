/*
 * Counts how often the default notification sound starts playing. record() gives Robolectric's
 * media player a known duration for that sound, so players can be prepared, and registers a create
 * listener that keeps every player made afterwards. started() counts those still playing.
 * failToLoad() makes loading that sound throw instead. record() must run before the code under
 * test creates its players.
 */
package eu.ixtero.battery;

import android.provider.Settings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Records the media players that play the default notification sound. */
final class PlayedSounds {

    /**
     * Filled only by the create listener, so players created before record() are not here.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    static PlayedSounds record() {
        PlayedSounds sounds = new PlayedSounds();
        // A 600 000 ms duration with no preparation delay: the sound outlasts the few simulated
        // seconds any test idles, so a started player is still counted when it is checked.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TestSupport.app(), Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // As on a device, a player that is not prepared throws on start.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            sounds.players.add(shadow);
        });
        return sounds;
    }

    /** Makes the default notification sound fail to load. */
    static void failToLoad() {
        ShadowMediaPlayer.addException(DataSource.toDataSource(TestSupport.app(), Settings.System.DEFAULT_NOTIFICATION_URI),
                new IOException("no sound"));
    }

    int started() {
        int started = 0;
        for (ShadowMediaPlayer player : players) {
            // Counts players still in STARTED; a player that finished, stopped or failed to start
            // is not counted.
            if (player.getState() == ShadowMediaPlayer.State.STARTED) {
                started++;
            }
        }
        return started;
    }
}
