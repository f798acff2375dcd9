package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.vallenix.module.kids.book.bookdetail.Book;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class BookAudioController {

    /**
     * Set only by load(); both analytics methods read its name.
     */
    private Book book;

    /**
     * Current caption position; null until the first seekTo(), and attached to every dispatched
     * state.
     */
    private CaptionCursor cursor;
    private PlaybackCallback playbackListener;
    private ControllerListener controllerListener;
    /**
     * Flipped by toggleMuted() and read back by isMuted(); nothing in this class passes it to the
     * player.
     */
    private boolean muted;

    // 音频是否已准备完毕.
    private volatile boolean playing;
    // 音频播放器.
    private AudioPlayer player = new AudioPlayer();

    /**
     * Stays -1 until load() finishes; elapsed seconds in the analytics are measured from here.
     */
    private long startTimeMs = -1;
    /**
     * Highest page index reached, not a count of pages visited: jumping straight to page 4 sets it
     * to 4.
     */
    private int pagesRead = 0;

    public void setPlaybackListener(PlaybackCallback listener) {
        this.playbackListener = listener;
    }

    /**
     * Precondition for the rest of the controller: it sets the book and the player callbacks that
     * every later call depends on.
     */
    public void load(Book book) {
        this.book = book;

        // 异步加载音频，准备完毕后定位到当前句子.
        player.prepare(book.getAudioUrl(), (mp) -> {
            // Until this runs, seekTo() only records the cursor and the page and never touches the
            // player.
            playing = true;

            if (cursor != null) {
                // The stored cursor is passed as both old and new, so seekTo() takes its same-line
                // branch: it starts from the player's current position without seeking and reports
                // no navigation event.
                seekTo(cursor);
            }
        });

        player.setListener(new AudioPlayerListener() {
            @Override
            public void onCompletion() {
                // End of the whole audio track, as opposed to the end of a single line handled in
                // onProgress.
                if (controllerListener != null) {
                    controllerListener.onFinished(BookAudioController.this);
                }
            }

            @Override
            public void onInterrupted() {
                // Goes through pause() so that listeners also receive the paused state.
                pause();
            }

            @Override
            public void onProgress(int duration, int position) {
                // With no cursor there is no line end to compare against, so no state is sent.
                if (cursor == null) {
                    return;
                }
                // Widened to long because getEndTimeMs() returns Long.MAX_VALUE on the book's last
                // line, which means that line never triggers the pause branch.
                long currentPosition = position;
                // At the line's end this calls pause(), which pauses the player, then sends a state
                // flagged as finished.
                if (currentPosition >= cursor.getEndTimeMs()) {
                    // 当前句子播放完毕，暂停并通知.
                    pause();
                    // The listener gets two states here: first the unflagged one sent from
                    // pause(), then this flagged one with playing forced to false.
                    PlaybackState state = new PlaybackState(currentPosition, false);
                    state.setFlagged(true);
                    dispatch(state);
                } else {
                    dispatch(new PlaybackState(currentPosition, player.isPlaying()));
                }
            }

        });

        seekTo(new CaptionCursor(book, 0, 0));

        startTimeMs = System.currentTimeMillis();
    }

    /**
     * Dispatches after pausing, so the reported position and playing flag reflect the paused
     * player.
     */
    public void pause() {
        player.pause();
        dispatch(new PlaybackState(player.getCurrentPosition(), player.isPlaying()));
    }

    /**
     * Unlike pause(), this sends no state of its own.
     */
    public void play() {
        player.start();
    }

    public void stop() {
        player.stop();
    }

    public void seekTo(CaptionCursor cursor) {
        // The old cursor is captured before being overwritten so reportNavigation can compare the
        // two.
        CaptionCursor oldCursor = this.cursor;

        // Updated before reporting, so a navigation event already carries the new page count; a
        // null cursor leaves it unchanged.
        if (cursor != null && cursor.getPageIndex() > pagesRead) {
            pagesRead = cursor.getPageIndex();
        }

        reportNavigation(cursor, oldCursor);

        // Re-selecting the same page and line just resumes from where the player is, without
        // repositioning.
        if (playing
                && (this.cursor != null)
                && (cursor != null)
                && (cursor.getLineIndex() == this.cursor.getLineIndex())
                && (cursor.getPageIndex() == this.cursor.getPageIndex())) {
            this.cursor = cursor;
            player.start();
            return;
        }
        // Stored even while not yet prepared so the prepare callback can apply it; passing null
        // clears it.
        this.cursor = cursor;
        if (playing && this.cursor != null) {
            // Skips seeking when already within 200 ms of the line start: start 5000 with position
            // 5150 gives a difference of 150, so playback simply resumes.
            if (Math.abs(cursor.getStartTimeMs() - player.getCurrentPosition())
                    < 200) {
                player.start();
                return;
            }
            player.seekTo((int) cursor.getStartTimeMs(), true);
        }
    }

    /**
     * The cursor is attached at dispatch time, so a state always carries the cursor current when
     * it is sent; with no listener the state is dropped.
     */
    private void dispatch(PlaybackState state) {
        if (playbackListener != null) {
            state.setCursor(cursor);
            playbackListener.onPlaybackStateChanged(state);
        }
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public boolean isMuted() {
        return muted;
    }

    public void toggleMuted() {
        muted ^= true;
    }

    public void setControllerListener(ControllerListener listener) {
        this.controllerListener = listener;
    }

    /**
     * Does nothing before load(); a null context falls back to the application context. Elapsed
     * time is truncated to seconds, so 95,400 ms is sent as 95.
     */
    public void reportBookDetail(Context context) {
        if (book == null) {
            return;
        }
        context = context == null ? Utils.getApp() : context;

        HashMap<String, String> extra = new HashMap<>();
        extra.put("绘本名称", book.getBookName());
        extra.put("播放时长", String.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTimeMs)));
        extra.put("播放页数", String.valueOf(pagesRead));
        Analytics.getInstance().trackEvent(context, "查看绘本详情", extra);
    }

    /**
     * Classifies the move by index difference only. An adjacent page wins regardless of line, so
     * (1,4) to (2,0) counts as next page; an adjacent line counts only on the same page; any other
     * jump, or a first cursor, reports nothing.
     */
    private void reportNavigation(CaptionCursor cursor, CaptionCursor oldCursor) {
        if (cursor == null || oldCursor == null) {
            return;
        }

        String type = null;
        if (oldCursor.getPageIndex() == cursor.getPageIndex() - 1) {
            type = "右滑下一页";
        } else if (oldCursor.getPageIndex() == cursor.getPageIndex() + 1) {
            type = "左滑上一页";
        } else if (oldCursor.getPageIndex() == cursor.getPageIndex()) {
            if (oldCursor.getLineIndex() == cursor.getLineIndex() - 1) {
                type = "右滑下一句";
            } else if (oldCursor.getLineIndex() == cursor.getLineIndex() + 1) {
                type = "左滑上一句";
            }
        }

        // Also covers the null type left when no case matched.
        if (TextUtils.isEmpty(type)) {
            return;
        }

        HashMap<String, String> extra = new HashMap<>();
        extra.put("绘本名称", book.getBookName());
        extra.put("播放时长", String.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTimeMs)));
        extra.put("播放页数", String.valueOf(pagesRead));
        Analytics.getInstance().trackEvent(Utils.getApp(), type, extra);
    }

    public interface PlaybackCallback {

        void onPlaybackStateChanged(PlaybackState state);
    }

    public interface ControllerListener {

        void onFinished(BookAudioController controller);
    }
}
