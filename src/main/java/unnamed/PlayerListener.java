package unnamed;

/**
 * Events of an AudioPlayer. Every method does nothing by default, so a listener overrides only
 * what it needs. Several events are known under more than one name; the player calls the first
 * name of each group and the defaults hand on to the next one, so overriding any one name of a
 * group is enough:
 * <ul>
 * <li>finished: onComplete, onCompleted, onCompletion, onFinish</li>
 * <li>stopped by stop(): onStopped, onInterrupted</li>
 * <li>started or resumed: onPlay, onStarted</li>
 * <li>any change of the playing state: onStateChanged, onPlayStateChanged</li>
 * <li>failed: onError(what, extra), onError(Throwable)</li>
 * </ul>
 * Listeners that also want onStart / onStop / onPause use AudioPlayerListener; those names are kept
 * out of this interface because activities (which have their own onStart, onStop and onPause)
 * implement it.
 */
public interface PlayerListener {

    default void onPrepared() {
    }

    default void onComplete() {
        onCompleted();
    }

    default void onCompleted() {
        onCompletion();
    }

    default void onCompletion() {
        onFinish();
    }

    default void onFinish() {
    }

    default void onStopped() {
        onInterrupted();
    }

    default void onInterrupted() {
    }

    default void onPlay() {
        onStarted();
    }

    default void onStarted() {
    }

    default void onStateChanged() {
        onPlayStateChanged();
    }

    default void onPlayStateChanged() {
    }

    /**
     * Sent about every 200 ms while playing; both values in milliseconds.
     */
    default void onProgress(int duration, int position) {
    }

    /**
     * MediaPlayer error codes; an unreadable source gives MEDIA_ERROR_UNKNOWN / MEDIA_ERROR_IO.
     */
    default void onError(int what, int extra) {
        onError(new IllegalStateException("media error " + what + ", " + extra));
    }

    default void onError(Throwable error) {
    }
}
