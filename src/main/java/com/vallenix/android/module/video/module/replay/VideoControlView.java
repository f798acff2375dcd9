/*
 * Builds both bars in code and turns clicks, seek-bar releases and touch gestures into presenter
 * calls. Setters such as setPlaying, setProgress, setFormats and setOrientationLocked only change
 * what the controls show. The format and lock values they store are what the next format or lock
 * click acts on. setPresenter must be called before any control is used, since the click and seek
 * listeners call the presenter directly. A GestureDetector reads the touches and passes them on as
 * taps, double taps and scroll fractions, and onScrollEnd closes each scroll.
 */
package com.vallenix.android.module.video.module.replay;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vallenix.android.module.video.data.MediaMeta;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.UiUtils;
import unnamed.VideoGestureListener;

/**
 * The controls laid over the replay video: a top bar (back, favourite) and a bottom bar (play,
 * progress, time), shown and hidden by a tap. The view keeps no playback state of its own; the
 * activity pushes the presenter's state in and the controls call the presenter back. Touches that
 * are not on a control go to the gesture listener. The portrait and landscape forms differ in the
 * buttons they show.
 */
public abstract class VideoControlView extends FrameLayout {

    /** Playback rates the rate button cycles through; the presenter's rateIndex points into it. */
    public static final float[] RATES = new float[]{1.0f, 1.25f, 1.5f, 2.0f};
    /** Names of the media formats 0-3. */
    private static final String[] FORMAT_NAMES = new String[]{"流畅", "标清", "高清", "超清"};

    protected final LinearLayout topBar;
    protected final LinearLayout bottomBar;
    protected final TextView backView;
    protected final TextView favoriteView;
    protected final TextView playView;
    protected final SeekBar seekBar;
    protected final TextView timeView;
    protected final TextView rateView;
    protected final TextView formatView;
    protected final TextView lockView;
    protected final TextView fullscreenView;

    private ReplaysActivity.ReplayPresenter presenter;
    private VideoGestureListener gestureListener;
    private final GestureDetector gestureDetector;
    private boolean scrolling;
    /**
     * Distinct format numbers of the episode, in first-seen order; filled by setFormats.
     */
    private List<Integer> formats = new ArrayList<>();
    private int format;
    private boolean locked;

    public VideoControlView(Context context) {
        super(context);
        topBar = bar(context);
        backView = button(context, topBar, "返回");
        View space = new View(context);
        // Weight 1 on an empty view takes the spare width, pushing the favourite button to the
        // right end.
        topBar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        favoriteView = button(context, topBar, "收藏");
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        bottomBar = bar(context);
        playView = button(context, bottomBar, "播放");
        seekBar = new SeekBar(context);
        // The seek bar takes whatever width the fixed-size buttons leave.
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        timeView = button(context, bottomBar, "00:00/00:00");
        rateView = button(context, bottomBar, "1.0X");
        formatView = button(context, bottomBar, "");
        lockView = button(context, bottomBar, "锁定");
        fullscreenView = button(context, bottomBar, "全屏");
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        backView.setOnClickListener(v -> presenter.exit());
        favoriteView.setOnClickListener(v -> presenter.toggleFavorite());
        playView.setOnClickListener(v -> {
            if (presenter.playing) {
                presenter.pause();
            } else {
                presenter.play();
            }
        });
        rateView.setOnClickListener(v -> {
            // Wraps round the four rates: index 3 (2.0x) goes to 0 (1.0x). The presenter's index
            // is advanced here, and the label is updated directly rather than through pushed
            // state.
            presenter.rateIndex = (presenter.rateIndex + 1) % RATES.length;
            presenter.setPlaybackRate(RATES[presenter.rateIndex]);
            setRate(RATES[presenter.rateIndex]);
        });
        formatView.setOnClickListener(v -> {
            // the next format the episode has, after the current one
            if (formats.size() > 1) {
                // indexOf gives -1 when the current format is not listed, so the first format is
                // chosen. E.g. formats [0, 2, 3] with 2 playing picks 3, and with 3 playing wraps
                // to 0. The stored format changes only when setFormats is called again.
                int next = formats.get((formats.indexOf(format) + 1) % formats.size());
                presenter.switchFormat(next);
            }
        });
        // Asks for the opposite of the last state given to setOrientationLocked; the label changes
        // only when that state comes back.
        lockView.setOnClickListener(v -> presenter.setOrientationLock(!locked));
        fullscreenView.setOnClickListener(v -> presenter.switchToLandscape());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks once when the finger is lifted, not at every step of the drag.
                presenter.seekTo(seekBar.getProgress());
            }
        });

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector see the taps and scrolls that
                // follow.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return gestureListener != null && gestureListener.onSingleTap();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return gestureListener != null && gestureListener.onDoubleTap();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Without a start event or a laid-out size, no fraction can be taken.
                if (gestureListener == null || e1 == null || getWidth() == 0 || getHeight() == 0) {
                    return false;
                }
                scrolling = true;
                // Both distances are fractions of the view, measured from the gesture's start
                // rather than per event, and dy is positive upward. E.g. on a 1000x500 view, a
                // drag from (800, 400) to (820, 300) gives dx 0.02 and dy 0.2. That counts as
                // vertical on the right half, so it goes to volume.
                float dx = (e2.getX() - e1.getX()) / getWidth();
                float dy = (e1.getY() - e2.getY()) / getHeight();
                if (Math.abs(dx) > Math.abs(dy)) {
                    gestureListener.onHorizontalScroll(dx);
                } else if (e1.getX() > getWidth() / 2f) {
                    gestureListener.onVolumeScroll(dy);
                } else {
                    gestureListener.onBrightnessScroll(dy);
                }
                return true;
            }
        });
    }

    private static LinearLayout bar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x80000000);
        return bar;
    }

    private static TextView button(Context context, LinearLayout bar, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        int padding = UiUtils.dpToPx(10);
        view.setPadding(padding, padding, padding, padding);
        bar.addView(view);
        return view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // onScrollEnd fires once, when a gesture that scrolled is lifted or cancelled; taps never
        // trigger it.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrolling) {
            scrolling = false;
            if (gestureListener != null) {
                gestureListener.onScrollEnd();
            }
        }
        return handled;
    }

    public void setPresenter(ReplaysActivity.ReplayPresenter presenter) {
        this.presenter = presenter;
    }

    public void setGestureListener(VideoGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    public void setPlaying(boolean playing) {
        playView.setText(playing ? "暂停" : "播放");
    }

    /**
     * The favourite button shows only where favourites are enabled.
     */
    public void setFavorite(boolean enabled, boolean inFavorites) {
        favoriteView.setVisibility(enabled ? VISIBLE : GONE);
        favoriteView.setText(inFavorites ? "已收藏" : "收藏");
    }

    /**
     * All in milliseconds.
     */
    public void setProgress(int duration, int progress, int playableDuration) {
        // A negative duration gives a zero-length bar.
        seekBar.setMax(Math.max(duration, 0));
        seekBar.setProgress(progress);
        seekBar.setSecondaryProgress(playableDuration);
        // Progress and duration are both shown as minutes:seconds.
        timeView.setText(formatTime(progress) + "/" + formatTime(duration));
    }

    public void setRate(float rate) {
        rateView.setText(rate + "X");
    }

    /**
     * The formats the episode has, in the order given, and the one playing.
     */
    public void setFormats(List<MediaMeta> metas, int format) {
        this.format = format;
        formats = new ArrayList<>();
        if (metas != null) {
            for (MediaMeta meta : metas) {
                // Several metas can share a format. Only the first occurrence is kept, so the
                // format cycle visits each format once.
                if (!formats.contains(meta.getFormat())) {
                    formats.add(meta.getFormat());
                }
            }
        }
        // Format numbers outside 0-3 show no label.
        formatView.setText(format >= 0 && format < FORMAT_NAMES.length ? FORMAT_NAMES[format] : "");
    }

    public void setOrientationLocked(boolean locked) {
        this.locked = locked;
        lockView.setText(locked ? "解锁" : "锁定");
    }

    /**
     * Nothing of the brightness is shown on the bars; the activity's overlay shows the level.
     */
    public void setBrightness(int brightness, int max) {
    }

    public void toggleControls() {
        // Both bars take the opposite of the top bar's state, so they show and hide together.
        int visibility = topBar.getVisibility() == VISIBLE ? GONE : VISIBLE;
        topBar.setVisibility(visibility);
        bottomBar.setVisibility(visibility);
    }

    private static String formatTime(int millis) {
        // Negative times show as 00:00, and minutes do not roll into hours: 3,725,000 ms is 3725
        // s, shown as 62:05.
        int seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
