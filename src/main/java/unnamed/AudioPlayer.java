/*
 * Wraps one MediaPlayer in a small state machine of loadedUrl, preparing, prepared and
 * startWhenPrepared. load resets the player and prepares it asynchronously; the prepared listener
 * then sets prepared, runs the one-time prepare callback and starts playback if startWhenPrepared
 * is still set. stop, release, completion, error and the loads from play and prepare all call
 * finishEndCallback, which clears the field before running it, so each end callback runs at most
 * once. While playing, a main-thread task reports progress every 200 ms. The prepared and error
 * listeners ignore callbacks from a player that is no longer the current one.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * The app's audio player: one MediaPlayer playing one URL or file path at a time.
 * play(url) resumes when url is the loaded source, and otherwise loads url and starts it once
 * prepared. release() frees the MediaPlayer; a later play() makes a new one. Events go to the
 * PlayerListener on the main thread. getInstance() is the player shared by comment voices.
 */
public class AudioPlayer {

    private static final int PROGRESS_INTERVAL_MS = 200;

    private static AudioPlayer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The task reposts itself only while the player is prepared and playing. Pause, stop, load and
     * completion remove it, and start removes any queued copy before posting, so one chain runs.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                notifyProgress();
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private MediaPlayer mediaPlayer;
    private String url;
    /**
     * The source the media player holds (or is preparing); null when none.
     */
    private String loadedUrl;
    /**
     * preparing is true between prepareAsync and the prepared or error callback. prepared is true
     * once the MediaPlayer may be started, queried or seeked; until then, controls do nothing and
     * getters return defaults.
     */
    private boolean preparing;
    private boolean prepared;
    /**
     * This is set when start or play arrives before preparation ends, and the prepared listener
     * consumes it. pause clears it, so pausing while loading cancels the pending start.
     */
    private boolean startWhenPrepared;
    private MediaPlayer.OnPreparedListener preparedCallback;
    /**
     * One-shot callback of play(url, callback); told when that playback ends in any way.
     */
    private Runnable endCallback;
    /**
     * The volumes are kept so that a volume set before preparation is applied when the player
     * becomes prepared, and again on each start.
     */
    private float leftVolume = 1f;
    private float rightVolume = 1f;

    private PlayerListener listener;
    private AudioPlayerListener playStateListener;

    public AudioPlayer() {
    }

    public AudioPlayer(Context context) {
    }

    /**
     * This is the lazily created shared player; the public constructors still allow separate
     * instances.
     */
    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * A second listener told only when playback starts (onPlay) or pauses (onPause).
     */
    public void setPlayStateListener(AudioPlayerListener listener) {
        this.playStateListener = listener;
    }

    /**
     * Sets the source that play() and start() use.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void play() {
        play(url);
    }

    public void play(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.url = url;
        // When the same source is already loaded, the player resumes, or it is marked to start
        // once prepared, without reloading and without running the pending end callback.
        if (mediaPlayer != null && url.equals(loadedUrl)) {
            if (prepared) {
                start();
            } else {
                startWhenPrepared = true;
            }
            return;
        }
        // A different source ends the previous playback's end callback before the player is reset.
        finishEndCallback();
        load(url, true, null);
    }

    /**
     * Plays url and runs onEnd once that playback has finished, failed, or was stopped or replaced.
     */
    public void play(String url, Runnable onEnd) {
        // Any current playback is stopped even when the new url is empty; an empty url then runs
        // onEnd at once.
        stop();
        finishEndCallback();
        if (TextUtils.isEmpty(url)) {
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        this.url = url;
        endCallback = onEnd;
        load(url, true, null);
    }

    /**
     * Loads url without starting it; callback gets the prepared MediaPlayer (for its duration).
     */
    public void prepare(String url, MediaPlayer.OnPreparedListener callback) {
        this.url = url;
        finishEndCallback();
        load(url, false, callback);
    }

    /**
     * Starts or resumes the loaded source; loads the source from setUrl when none is loaded.
     */
    public void start() {
        // With nothing loaded, start loads the setUrl source and plays it once prepared; with no
        // source, it does nothing.
        if (mediaPlayer == null || loadedUrl == null) {
            if (!TextUtils.isEmpty(url)) {
                load(url, true, null);
            }
            return;
        }
        if (!prepared) {
            startWhenPrepared = true;
            return;
        }
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
            mediaPlayer.start();
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
            if (listener != null) {
                listener.onPlay();
                listener.onStateChanged();
            }
            if (playStateListener != null) {
                playStateListener.onPlay();
            }
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(progressTask);
            if (listener != null) {
                // Only a listener that also implements AudioPlayerListener hears onPause.
                if (listener instanceof AudioPlayerListener) {
                    ((AudioPlayerListener) listener).onPause();
                }
                listener.onStateChanged();
            }
            if (playStateListener != null) {
                playStateListener.onPause();
            }
        }
    }

    /**
     * Stops playback and unloads the source; listeners hear onStopped when something was playing
     * or loading.
     */
    public void stop() {
        if (mediaPlayer == null || loadedUrl == null) {
            return;
        }
        // Both flags are read before reset returns the player to idle. wasActive decides
        // onStopped, and wasPlaying decides the play-state listener's onPause.
        boolean wasActive = preparing || mediaPlayer.isPlaying();
        boolean wasPlaying = prepared && mediaPlayer.isPlaying();
        handler.removeCallbacks(progressTask);
        // reset keeps the MediaPlayer and its listeners for reuse by the next load, unlike
        // release.
        mediaPlayer.reset();
        resetState();
        if (wasPlaying && playStateListener != null) {
            playStateListener.onPause();
        }
        if (wasActive && listener != null) {
            listener.onStopped();
            listener.onStateChanged();
        }
        finishEndCallback();
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            // With the field null, the next load creates a fresh MediaPlayer through
            // createMediaPlayer.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        resetState();
        finishEndCallback();
    }

    public void seekTo(int positionMs) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(positionMs);
            notifyProgress();
        }
    }

    /**
     * accurate seeks to the exact position rather than the nearest key frame where the system
     * allows it.
     */
    public void seekTo(int positionMs, boolean accurate) {
        // SEEK_CLOSEST exists only from API 26. Below that, or when accurate is false, the call
        // falls back to the plain seek.
        if (accurate && mediaPlayer != null && prepared && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mediaPlayer.seekTo(positionMs, MediaPlayer.SEEK_CLOSEST);
            notifyProgress();
        } else {
            seekTo(positionMs);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public int getDuration() {
        // While nothing is prepared, this and getCurrentPosition return 0 without calling
        // MediaPlayer.
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getPosition() {
        return getCurrentPosition();
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
        // Before preparation only the stored values change; the prepared listener applies them
        // later.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.setVolume(left, right);
        }
    }

    private void load(String source, boolean startWhenReady, MediaPlayer.OnPreparedListener callback) {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer == null) {
            mediaPlayer = createMediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        // resetState clears the old source's flags and its pending prepare callback before the new
        // ones are set.
        resetState();
        loadedUrl = source;
        startWhenPrepared = startWhenReady;
        preparedCallback = callback;
        try {
            mediaPlayer.setDataSource(source);
            // preparing is set only after setDataSource succeeds. prepareAsync returns at once,
            // and the prepared or error listener finishes the job.
            preparing = true;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.printException(e);
            mediaPlayer.reset();
            resetState();
            handleError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    private MediaPlayer createMediaPlayer() {
        MediaPlayer player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(mp -> {
            if (mp != mediaPlayer) {
                return;
            }
            preparing = false;
            prepared = true;
            mp.setVolume(leftVolume, rightVolume);
            // The callback is read and cleared before it is called, so it runs once and may itself
            // start a new prepare with its own callback.
            MediaPlayer.OnPreparedListener callback = preparedCallback;
            preparedCallback = null;
            if (callback != null) {
                callback.onPrepared(mp);
            }
            if (listener != null) {
                listener.onPrepared();
            }
            notifyProgress();
            // The flag is cleared before start so it does not carry over to a later load.
            if (startWhenPrepared) {
                startWhenPrepared = false;
                start();
            }
        });
        player.setOnCompletionListener(mp -> {
            // The !prepared test drops completion reports that arrive after a stop or reset.
            if (mp != mediaPlayer || !prepared) {
                return;
            }
            handler.removeCallbacks(progressTask);
            int duration = mp.getDuration();
            if (listener != null) {
                // Duration is reported as the position so a progress bar ends full, for example
                // (30000, 30000) for a 30-second clip.
                listener.onProgress(duration, duration);
                listener.onComplete();
                listener.onStateChanged();
            }
            if (playStateListener != null) {
                // For the play-state listener, completion counts as a pause.
                playStateListener.onPause();
            }
            finishEndCallback();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp != mediaPlayer) {
                return true;
            }
            handler.removeCallbacks(progressTask);
            // The player is reset so the next load can reuse it. Returning true marks the error as
            // handled, so MediaPlayer does not also call the completion listener.
            mp.reset();
            resetState();
            handleError(what, extra);
            return true;
        });
        return player;
    }

    private void handleError(int what, int extra) {
        if (listener != null) {
            listener.onError(what, extra);
            listener.onStateChanged();
        }
        finishEndCallback();
    }

    private void notifyProgress() {
        if (listener != null && mediaPlayer != null && prepared) {
            listener.onProgress(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
        }
    }

    private void resetState() {
        // This leaves endCallback, url and the volumes untouched; the end callback is handled
        // separately by finishEndCallback.
        loadedUrl = null;
        preparing = false;
        prepared = false;
        startWhenPrepared = false;
        preparedCallback = null;
    }

    private void finishEndCallback() {
        // The field is cleared before running, so a callback that starts new playback with its own
        // end callback keeps it, and a re-entrant call cannot run the old one twice.
        Runnable callback = endCallback;
        endCallback = null;
        if (callback != null) {
            callback.run();
        }
    }
}
