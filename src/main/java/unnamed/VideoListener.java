package unnamed;

/**
 * Events of a video view. Every method does nothing by default. The end of playback is sent as
 * onCompleted, and the defaults hand it on to onCompletion and then onComplete, so overriding any
 * one of the three is enough.
 */
public interface VideoListener {

    default void onPrepared(int position, int duration) {
    }

    default void onCompleted() {
        onCompletion();
    }

    default void onCompletion() {
        onComplete();
    }

    default void onComplete() {
    }

    /**
     * MediaPlayer error codes.
     */
    default void onError(int what, int extra) {
    }

    /**
     * Both values in milliseconds.
     */
    default void onProgress(int duration, int position) {
    }

    default void onInfo(int what, int extra) {
    }

    default void onVideoSizeChanged(int width, int height) {
    }
}
