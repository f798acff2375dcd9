package unnamed;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vallenix.android.speech.SpeechResult;
import com.vallenix.module.kids.book.bookdetail.Book;
import com.vallenix.module.kids.book.bookdetail.BookPage;
import com.vallenix.module.kids.book.bookdetail.CaptionLine;
import com.vallenix.module.kids.book.bookspeak.BookSpeakViewModel;

import java.io.File;

/**
 * Read-aloud of one caption line at a time. States: 0 idle, 1 playing the book's voice of the
 * line, 2 preparing to record, 3 recording, 4 scoring, 5 scored (stars given), 6 recording
 * failed, 7 playing the child's own recording. Play mode 1 goes through the book by itself
 * (listen, then record, then the next line); mode 0 waits for the buttons.
 * The state is also published as the shared BookSpeakViewModel's play index for the cards.
 */
public class BookSpeakController {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_RECORDING = 3;
    private static final int STATE_SCORING = 4;
    private static final int STATE_SCORED = 5;
    private static final int STATE_FAILED = 6;
    private static final int STATE_MY_VOICE = 7;

    private final Activity activity;
    private final Book book;
    private final BookSpeakViewModel speakViewModel;
    private final AudioPlayer player = new AudioPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Observer<Integer> recordStateObserver = this::onRecordState;
    private final Observer<SpeechResult> resultObserver = this::onSpeechResult;
    private final Observer<CaptionLine> starObserver = this::onStarGiven;

    private Listener listener;
    private BookPage page;
    private CaptionLine line;
    private CaptionLine nextLine;
    private int state = STATE_IDLE;
    private int playMode;
    /**
     * True once the book's audio is prepared in the player.
     */
    private boolean audioReady;
    private boolean paused;
    private int pausedState;

    public BookSpeakController(Activity activity, Book book) {
        this.activity = activity;
        this.book = book;
        this.speakViewModel = SharedViewModels.getInstance().get("VIEW_MODEL_BOOK_SPEAK", BookSpeakViewModel.class);
        // A book read to its end before starts in the button mode; otherwise it reads by itself.
        this.playMode = isLastLineRead() ? 0 : 1;
        speakViewModel.getPlayIndex().setValue(STATE_IDLE);
        speakViewModel.getState().observeForever(recordStateObserver);
        speakViewModel.getSpeechResult().observeForever(resultObserver);
        speakViewModel.getStarCaption().observeForever(starObserver);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    /**
     * Makes this the line read now and plays its voice. The same line again is ignored while it
     * is busy, so a settling swipe does not restart it.
     */
    public void setCaptions(BookPage page, CaptionLine line, CaptionLine nextLine) {
        if (line != null && line == this.line && state != STATE_IDLE && state != STATE_FAILED) {
            return;
        }
        leaveCurrent();
        this.page = page;
        this.line = line;
        this.nextLine = nextLine;
        speakViewModel.showCaption(line);
        if (line != null) {
            changeState(STATE_PLAYING);
        }
    }

    public void changeState(int newState) {
        if (line == null) {
            return;
        }
        switch (newState) {
            case STATE_IDLE:
                leaveCurrent();
                setState(STATE_IDLE);
                break;
            case STATE_PLAYING:
                leaveCurrent();
                setState(STATE_PLAYING);
                playLine();
                break;
            case STATE_PREPARING:
                // The record button while recording ends the recording early.
                if (state == STATE_RECORDING) {
                    changeState(STATE_SCORING);
                    return;
                }
                if (state == STATE_PREPARING || state == STATE_SCORING || state == STATE_SCORED) {
                    return;
                }
                leaveCurrent();
                setState(STATE_PREPARING);
                speakViewModel.resetState();
                speakViewModel.startRecord(activity, getRecordPath(), line.getCaptionEn());
                break;
            case STATE_SCORING:
                if (state != STATE_RECORDING) {
                    return;
                }
                setState(STATE_SCORING);
                speakViewModel.stopRecord();
                break;
            case STATE_MY_VOICE:
                if (TextUtils.isEmpty(line.getRecordVoiceUrl()) || state == STATE_SCORING || state == STATE_SCORED) {
                    return;
                }
                leaveCurrent();
                setState(STATE_MY_VOICE);
                speakViewModel.playAudio(line.getRecordVoiceUrl());
                break;
            default:
                setState(newState);
                break;
        }
    }

    /**
     * After the stars of a line: back to idle, and the page moves on (listener.onPlayFinished).
     */
    public void playNext() {
        if (line != null) {
            setState(STATE_IDLE);
        }
        if (listener != null) {
            listener.onPlayFinished(playMode);
        }
    }

    /**
     * Where the recording of the current line is kept; one file a line.
     */
    public String getRecordPath() {
        File dir = new File(activity.getFilesDir(), "book_speak");
        dir.mkdirs();
        int pageIdx = page == null ? 0 : page.getIdx();
        int lineIdx = line == null ? 0 : line.getIdx();
        return new File(dir, book.getBookId() + "_" + pageIdx + "_" + lineIdx + ".wav").getPath();
    }

    /**
     * Stops what plays or records; resume() starts the line again when the book was reading by
     * itself.
     */
    public void pause() {
        if (paused) {
            return;
        }
        paused = true;
        pausedState = state;
        if (state == STATE_PLAYING || state == STATE_PREPARING || state == STATE_RECORDING
                || state == STATE_MY_VOICE) {
            changeState(STATE_IDLE);
        }
    }

    public void resume() {
        if (!paused) {
            return;
        }
        paused = false;
        if (playMode == 1 && (pausedState == STATE_PLAYING || pausedState == STATE_PREPARING
                || pausedState == STATE_RECORDING)) {
            changeState(STATE_PLAYING);
        }
    }

    public void release() {
        leaveCurrent();
        handler.removeCallbacksAndMessages(null);
        player.release();
        speakViewModel.releasePlayer();
        speakViewModel.getState().removeObserver(recordStateObserver);
        speakViewModel.getSpeechResult().removeObserver(resultObserver);
        speakViewModel.getStarCaption().removeObserver(starObserver);
        listener = null;
    }

    private void setState(int newState) {
        state = newState;
        speakViewModel.getPlayIndex().setValue(newState);
        if (listener != null) {
            listener.onStateChanged(playMode, newState);
        }
    }

    /**
     * Ends the current line's recording or playback without a result.
     */
    private void leaveCurrent() {
        if (state == STATE_PREPARING || state == STATE_RECORDING || state == STATE_SCORING) {
            speakViewModel.cancelRecord();
        } else if (state == STATE_MY_VOICE) {
            speakViewModel.releasePlayer();
        }
        player.pause();
    }

    /**
     * Plays the book's audio from this line's start to the next line's start (to the end for the
     * last line), publishing the position so the card colours the words read.
     */
    private void playLine() {
        final CaptionLine playing = line;
        final long end = nextLine == null ? Long.MAX_VALUE : nextLine.getStartTime();
        player.setListener(new PlayerListener() {
            @Override
            public void onProgress(int duration, int position) {
                if (state != STATE_PLAYING || line != playing) {
                    return;
                }
                speakViewModel.getScrollIndex().setValue(position);
                if (position >= end) {
                    player.pause();
                    finishLine(playing);
                }
            }

            @Override
            public void onComplete() {
                finishLine(playing);
            }

            @Override
            public void onError(int what, int extra) {
                // Without the book's voice the line can still be read.
                audioReady = false;
                finishLine(playing);
            }
        });
        if (audioReady) {
            player.seekTo((int) playing.getStartTime(), true);
            player.start();
        } else {
            player.prepare(book.getAudioUrl(), mp -> {
                audioReady = true;
                if (state == STATE_PLAYING && line == playing) {
                    player.seekTo((int) playing.getStartTime(), true);
                    player.start();
                }
            });
        }
    }

    /**
     * The voice of the line is over: reading by itself goes on to record, else it waits. Posted,
     * because the player may report from inside a state change.
     */
    private void finishLine(CaptionLine playing) {
        handler.post(() -> {
            if (state != STATE_PLAYING || line != playing) {
                return;
            }
            changeState(playMode == 1 ? STATE_PREPARING : STATE_IDLE);
        });
    }

    /**
     * RecordViewModel states: 2 recording began, 8 playback over, 9 engine error.
     */
    private void onRecordState(Integer recordState) {
        if (recordState == null) {
            return;
        }
        if (recordState == 2 && state == STATE_PREPARING) {
            changeState(STATE_RECORDING);
        } else if (recordState == 8 && state == STATE_MY_VOICE) {
            changeState(STATE_IDLE);
        } else if (recordState == 9 && (state == STATE_PREPARING || state == STATE_RECORDING
                || state == STATE_SCORING)) {
            failRecording();
        }
    }

    private void onSpeechResult(SpeechResult result) {
        if (result == null || (state != STATE_RECORDING && state != STATE_SCORING)) {
            return;
        }
        if (result.getResult() == null) {
            failRecording();
            return;
        }
        if (state == STATE_RECORDING) {
            // The engine ended the recording itself (silence after speech).
            setState(STATE_SCORING);
        }
        speakViewModel.uploadRecord(book.getBookId(), line, result);
    }

    private void onStarGiven(CaptionLine starred) {
        if (state == STATE_SCORING && starred != null && starred == line) {
            changeState(STATE_SCORED);
        }
    }

    /**
     * A failed recording leaves the book waiting for the buttons, so the child can try again.
     */
    private void failRecording() {
        speakViewModel.cancelRecord();
        playMode = 0;
        setState(STATE_FAILED);
    }

    private boolean isLastLineRead() {
        CaptionLine last = null;
        if (book.getBookPageInfoList() != null) {
            for (BookPage bookPage : book.getBookPageInfoList()) {
                if (bookPage.getCaptionLines() != null && !bookPage.getCaptionLines().isEmpty()) {
                    last = bookPage.getCaptionLines().get(bookPage.getCaptionLines().size() - 1);
                }
            }
        }
        return last != null && last.getVoiceStar() > 0;
    }

    public interface Listener {

        /**
         * @param playMode 1 while the book reads by itself, 0 while it waits for the buttons
         */
        void onStateChanged(int playMode, int state);

        /**
         * A line is done; the page should move on.
         */
        void onPlayFinished(int playMode);
    }
}
