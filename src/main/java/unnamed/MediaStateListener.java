package unnamed;

/**
 * Told when a video view starts playing or pauses.
 */
public interface MediaStateListener {

    void onPlaying();

    void onPaused();
}
