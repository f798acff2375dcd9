package unnamed;

import android.content.Context;
import android.media.AudioManager;

/**
 * Helpers shared by the app's players.
 */
public class PlayerUtils {

    /**
     * Called when a video source is set: takes the music audio focus, so other apps' music pauses
     * while the video plays.
     */
    public static void record(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }
}
