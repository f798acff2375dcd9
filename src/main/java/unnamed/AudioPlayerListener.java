package unnamed;

/**
 * PlayerListener with the start / stop / pause names as well: the player's start goes
 * onPlay, onStart, onStarted; stop() goes onStopped, onStop, onInterrupted; a pause calls onPause.
 */
public interface AudioPlayerListener extends PlayerListener {

    @Override
    default void onPlay() {
        onStart();
    }

    default void onStart() {
        onStarted();
    }

    @Override
    default void onStopped() {
        onStop();
    }

    default void onStop() {
        onInterrupted();
    }

    default void onPause() {
    }
}
