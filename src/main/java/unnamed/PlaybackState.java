/*
 * Snapshot passed to PlaybackCallback: the position in ms and the playing flag are fixed at
 * construction, while the end-of-line flag and the cursor are set afterwards by
 * BookAudioController before it dispatches the state.
 */
package unnamed;

public class PlaybackState {

    // 当前播放时间
    private final long positionMs;
    // 播放器是否正在播放
    private final boolean seek;
    // 当前句子已播放完毕
    private boolean flagged;

    private CaptionCursor cursor;

    public PlaybackState(long positionMs, boolean seek) {
        this.positionMs = positionMs;
        this.seek = seek;
    }

    public long getPositionMs() {
        return positionMs;
    }

    /**
     * Returns the value the controller passed as player.isPlaying(), or false for the end-of-line
     * state.
     */
    public boolean isSeek() {
        return seek;
    }

    public boolean isFlagged() {
        return flagged;
    }

    /**
     * Set only on the state sent after the line's end position is reached.
     */
    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /**
     * True only for a negative position; zero counts as set.
     */
    public boolean isUnset() {
        return positionMs < 0;
    }

    public CaptionCursor getCursor() {
        return cursor;
    }

    public void setCursor(CaptionCursor cursor) {
        this.cursor = cursor;
    }
}
