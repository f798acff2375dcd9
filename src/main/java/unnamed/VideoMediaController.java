package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The control views a video view drives (see KidsVideoView.setMediaController): play/pause button,
 * position and duration texts, progress bar and the controller panel that hides itself after
 * getAutoHideInterval ms. The state callbacks do nothing by default.
 */
public interface VideoMediaController {

    View getControllerView();

    View getPauseBtn();

    /**
     * May be null when there is no fullscreen button.
     */
    View getFullscreenBtn();

    TextView getDurationTextView();

    TextView getCurTimeTextView();

    /**
     * A SeekBar here also lets the user seek.
     */
    ProgressBar getProgressBar();

    /**
     * Milliseconds the controller stays shown after a touch; 0 or less keeps it shown.
     */
    int getAutoHideInterval();

    void onControllerVisibilityChanged(boolean visible);

    default void updatePlayButton(boolean isPlaying) {
    }

    default void onPlayingChanged(boolean isPlaying) {
    }

    default void onLoadingChanged(boolean loading) {
    }

    default void onFullscreenChanged(boolean isFullscreen) {
    }

    default void onSeekBarStateChanged(boolean canSeek) {
    }

    default void setMuted(boolean muted) {
    }
}
