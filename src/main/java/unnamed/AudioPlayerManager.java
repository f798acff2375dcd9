/*
 * Process-wide audio player for articles. play loads an article's audio URL into one shared
 * MediaPlayer and starts it once asynchronous preparation finishes. pause, resume and stop move it
 * between states and fan events out to the registered PlaybackListeners. While playing, the
 * position in whole seconds is polled every 100 ms, written back into the article and broadcast,
 * and each pause reports the listened time to ArticleActionRecorder. Audio focus is requested on
 * start and abandoned on pause, and losing focus pauses playback.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.vallenix.android.module.feed.model.Article;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;


public class AudioPlayerManager {
    /**
     * A copy-on-write set lets listeners register or unregister while an event is being delivered,
     * without a concurrent modification error.
     */
    private Set<PlaybackListener> listeners = new CopyOnWriteArraySet<>();
    private Article article;
    private MediaPlayer player;
    /**
     * Wall-clock start of the current playing stretch; 0 means there is no duration to record on
     * the next pause.
     */
    private long playStartTime;
    /**
     * The 100 ms progress poller, set by startPlayback and disposed and cleared by pause.
     */
    Disposable ticker;

    private AudioManager audioManager = (AudioManager) AppContextHolder.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
    /**
     * Transient, duckable and permanent focus loss all pause playback if it is running; focus gain
     * is not handled, so playback does not restart by itself.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (isPlaying()) {
                        pause();
                    }
                    break;
            }
        }
    };

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile AudioPlayerManager instance;

    public static AudioPlayerManager getInstance() {
        if (instance == null) {
            synchronized (AudioPlayerManager.class) {
                if (instance == null) {
                    instance = new AudioPlayerManager();
                }
            }
        }

        return instance;
    }

    private AudioPlayerManager() {
    }

    public void addListener(PlaybackListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PlaybackListener listener) {
        listeners.remove(listener);
    }

    /**
     * Matches by id rather than by object; returns false before any play and after stop.
     */
    public boolean isCurrentArticle(Article article) {
        if (this.article == null) {
            return false;
        }

        return this.article.getId().equals(article.getId());
    }

    public Article getArticle() {
        return this.article;
    }

    public boolean isPlaying() {
        if (player == null) {
            return false;
        }

        return player.isPlaying();
    }

    public synchronized void play(Article article) {
        if (article == null || article.getAudio() == null) {
            return;
        }

        // Pausing current.
        if (this.article != null && !this.article.getId().equals(article.getId())) {
            // Switching to an article with a different id clears the previous article's playing
            // flag and saved position.
            this.article.isPlaying = false;
            this.article.progress = 0;
        }

        // Playing another track.
        String audioUrl = article.getAudio().getSourceURL();
        // An empty source URL returns before the player or the current article reference change.
        if (StringUtils2.isEmpty(audioUrl)) {
            return;
        }

        // Pausing first records the finished stretch and abandons focus before the player is reset
        // for the new source.
        if (isPlaying()) {
            pause();
        }

        this.article = article;
        // The MediaPlayer and its completion listener are set up once and reused; later plays only
        // reset it.
        if (player == null) {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(mediaPlayer -> onPlaybackComplete());
        }

        try {
            // reset returns the player to idle, which makes setDataSource legal whatever state it
            // was in.
            player.reset();
            player.setDataSource(audioUrl);
            // Playback starts from the prepared callback. An IOException from setDataSource is
            // only logged, leaving the article set but not playing.
            player.prepareAsync();
            player.setOnPreparedListener(mediaPlayer -> {
                startPlayback();

                // Seek progress.
                if (this.article.progress > 0) {
                    // Progress is stored in seconds and seekTo takes milliseconds; e.g. a saved 75
                    // becomes 75000.
                    player.seekTo(this.article.progress * 1000);
                }
            });
        } catch (IOException e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Requires that play has already set an article and created the player.
     */
    public synchronized void pause() {
        article.isPlaying = false;
        player.pause();
        audioManager.abandonAudioFocus(focusListener);

        if (ticker != null) {
            ticker.dispose();
            ticker = null;
        }

        for (PlaybackListener listener : listeners) {
            listener.onPaused();
        }

        if (playStartTime > 0) {
            long end = System.currentTimeMillis();
            // Listened time is rounded up to whole seconds, e.g. 2,300 ms gives 3. Zeroing
            // playStartTime afterwards records each stretch only once.
            ArticleActionRecorder.getInstance().recordDuration(article, (long) Math.ceil((end - playStartTime) * 1.0f / 1000));
            playStartTime = 0;
        }
    }

    /**
     * Runs from the prepared callback and from resume. It disposes any earlier ticker so only one
     * poller runs, and it restarts the duration clock.
     */
    private synchronized void startPlayback() {
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        article.isPlaying = true;
        player.start();
        playStartTime = System.currentTimeMillis();
        if (ticker != null) {
            ticker.dispose();
        }

        ticker = Observable.interval(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    // Integer division truncates to whole seconds, so listeners receive the same
                    // value several times within one second.
                    int progress = player.getCurrentPosition() / 1000;

                    if (article != null) {
                        article.progress = progress;
                    }

                    notifyProgress(progress);
                });

        for (PlaybackListener listener : listeners) {
            listener.onStarted();
        }
    }

    public void resume() {
        // Restarts the already prepared player without reloading the source; a play must have
        // completed preparation first.
        startPlayback();
    }

    /**
     * Rewinds to the start, then pauses and zeroes progress on the main thread, so listeners see
     * onPaused followed by progress 0.
     */
    public void onPlaybackComplete() {
        player.seekTo(0);

        Observable.just(1).observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    pause();

                    if (article != null) {
                        article.progress = 0;
                    }

                    notifyProgress(0);
                });
    }

    /**
     * Does nothing when no article is loaded; otherwise it records the duration via pause, returns
     * the player to idle and drops the article before onStopped.
     */
    public void stop() {
        if (article == null) {
            return;
        }

        pause();

        player.reset();
        article.progress = 0;
        article = null;

        for (PlaybackListener listener : listeners) {
            listener.onStopped();
        }
    }

    private void notifyProgress(int progress) {
        for (PlaybackListener listener : listeners) {
            listener.onProgress(progress);
        }
    }

    /**
     * onProgress receives the playback position in whole seconds.
     */
    public interface PlaybackListener {
        void onStarted();
        void onProgress(int current);
        void onPaused();
        void onStopped();
    }
}
