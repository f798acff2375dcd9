/*
 * Shows a lesson video built on KidsVideoView, with a cover and play button, and a control bar
 * holding play/pause, a seek bar, time texts and a full-screen toggle. The bar hides itself 3 s
 * after it was last shown. Progress callbacks from the video view keep duration and curPos, and
 * play and switchPlay resume from curPos unless the video completed. Completion or an error
 * returns to the cover. Playback and full-screen events go to a PlayerStateListener; an overload
 * adapts that listener to the post pages' VideoListener.
 */
package com.vallenix.kids.common.player;

import unnamed.R;


import com.bumptech.glide.Glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.vallenix.android.common.ui.container.FbLinearLayout;


import unnamed.MediaStateListener;
import unnamed.VideoListener;

public class LessonVideoView extends FbLinearLayout {
    @BindView(R.id.control_bar)
    LinearLayout controlBar;
    @BindView(R.id.play_view)
    ImageView playBtn;
    @BindView(R.id.position_view)
    TextView posTv;
    @BindView(R.id.seek_bar)
    SeekBar seekbar;
    @BindView(R.id.duration_view)
    TextView durationTv;
    @BindView(R.id.full_screen_view)
    ImageView fullScreenView;
    @BindView(R.id.video_container)
    ViewGroup videoContainer;
    @BindView(R.id.kids_video_view)
    KidsVideoView videoView;
    @BindView(R.id.cover_container)
    ViewGroup coverContainer;
    @BindView(R.id.cover_view)
    ImageView coverView;
    @BindView(R.id.video_play_view)
    ImageView videoPlayView;

    /**progress bar 滚动的控制flag*/
    private boolean seeking = false;
    /**
     * Last values from updateProgress, in milliseconds.
     */
    private int duration;
    private int curPos;
    // Set when the video ends, so the next start begins at 0 while curPos keeps the watched time.
    private boolean completed;
    /**
     * hideRunnable hides the control bar hideDelay ms after scheduleHide last ran.
     */
    private Handler hideHandler = new Handler();
    private Runnable hideRunnable = () -> showControlBar(false);
    private int hideDelay = 3000;
    /**
     * Tracks only the icon state; nothing here changes the layout.
     */
    private boolean fullScreen;
    private PlayerStateListener listener;
    /**
     * Kept for the post-page listener and for loadFirstFrame.
     */
    private String videoUrl;

    public LessonVideoView(Context context) {
        super(context);
    }

    public LessonVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LessonVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        // Inflating and binding must come before initViews and initVideoView, which use the bound
        // fields.
        inflater.inflate(R.layout.kids_lesson_video_view, this, true);
        ButterKnife.bind(this);
        initViews();
        initVideoView();
    }

    private void initViews() {
        // 设置加载条的大小
        ViewGroup.LayoutParams params = videoView.getLoadingIv().getLayoutParams();
        // Fixes the loading image at 60 dp square; dp2px converts dp to pixels for this screen.
        params.width = ConvertUtils.dp2px(60);
        params.height = ConvertUtils.dp2px(60);
        // Size 14 is in sp, the default unit of setTextSize.
        videoView.getLoadingTv().setTextSize(14);

        videoView.setOnClickListener((view) -> showControlBar(true));

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // seeking is true only during a user drag, so setProgress calls from
                // updateProgress, made while not seeking, never seek the video.
                if (seeking) {
                    videoView.seekTo(progress);
                    // Updates the time texts at once; while seeking, the seek bar itself is not
                    // changed.
                    updateProgress(duration, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
            }
        });

        videoPlayView.setOnClickListener(view -> {
            // Swaps the cover for the video and starts without seeking, so playback begins
            // wherever the player stands.
            coverContainer.setVisibility(View.GONE);
            videoView.setVisibility(VISIBLE);
            showControlBar(true);
            videoView.start();
            if (listener != null) {
                listener.onPlay();
            }
        });

        fullScreenView.setOnClickListener((view) -> {
            // Toggles only the icon and the flag, then reports the new state.
            if (fullScreen) {
                exitFullScreen();
            } else {
                enterFullScreen();
            }
            if (listener != null) {
                listener.onFullScreenChanged(fullScreen);
            }
        });
    }

    public void enterFullScreen() {
        fullScreenView.setImageResource(R.drawable.kids_lecture_video_zoom_out);
        fullScreen = true;
    }

    public void exitFullScreen() {
        fullScreenView.setImageResource(R.drawable.kids_lecture_video_full_screen);
        fullScreen = false;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    private void initVideoView() {
        // The owner of this view drives pause and stop, not window focus or visibility.
        videoView.setAutoPause(false);
        videoView.setAutoStop(false);
        videoView.setScaleType(KidsVideoView.ScaleType.centerCrop);
        // Loading shows as image and text rather than a spinner.
        videoView.setLoadingMode(false);
        videoView.setVideoListener(new unnamed.VideoListener() {
            @Override
            public void onCompleted() {
                updatePlayButton();
                // Rewinds and flags completion, then returns to the cover; curPos keeps the last
                // reported time for getCurPos.
                videoView.seekTo(0);
                completed = true;
                if (listener != null) {
                    listener.onStop();
                }
                coverContainer.setVisibility(VISIBLE);
                videoView.setVisibility(View.GONE);
                showControlBar(false);
            }

            @Override
            public void onError(int what, int extra) {
                // Shows the cover again as on completion, but neither rewinds nor sets completed.
                updatePlayButton();
                if (listener != null) {
                    listener.onStop();
                }
                coverContainer.setVisibility(VISIBLE);
                videoView.setVisibility(View.GONE);
                showControlBar(false);
            }

            @Override
            public void onProgress(int duration, int position) {
                updateProgress(duration, position);
            }
        });
        videoView.setMediaStateListener(new MediaStateListener() {
            @Override
            public void onPaused() {
                // Each change of play state refreshes the play icon.
                updatePlayButton();
            }

            @Override
            public void onPlaying() {
                updatePlayButton();
            }
        });
    }

    public void setFullScreenBtnVisible(boolean visible) {
        if (visible) {
            fullScreenView.setVisibility(VISIBLE);
        } else {
            fullScreenView.setVisibility(GONE);
        }
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        // Loads the URL unprepared; playback waits for a play call.
        videoView.setVideoPath(videoUrl);
    }

    public void setCover(String coverUrl) {
        // Glide ties the load to this view's lifecycle.
        Glide.with(this).load(coverUrl).into(coverView);
    }

    public void pause() {
        videoView.pause();
        updatePlayButton();
    }


    public void play() {
        // resume from the last reported position
        videoView.seekTo(completed ? 0 : curPos);
        completed = false;
        videoView.start();
        if (listener != null) {
            listener.onPlay();
        }
        updatePlayButton();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public int getDuration () {
        return duration;
    }

    public int getCurPos () {
        return curPos;
    }

    private void showControlBar(boolean show) {
        if (show) {
            controlBar.setVisibility(VISIBLE);
            scheduleHide();
        } else {
            controlBar.setVisibility(GONE);
        }
    }

    private void scheduleHide() {
        // Removing first means only the latest show counts, so the bar hides 3000 ms after the
        // last call.
        hideHandler.removeCallbacks(hideRunnable);
        hideHandler.postDelayed(hideRunnable, hideDelay);
    }

    @OnClick
    public void switchPlay() {
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            // Uses the same resume rule as play().
            videoView.seekTo(completed ? 0 : curPos);
            completed = false;
            videoView.start();
            if (listener != null) {
                listener.onPlay();
            }
        }
        updatePlayButton();
    }

    private void updatePlayButton() {
        // Reads the state from the video view, so the icon follows its playing flag.
        playBtn.setImageResource(videoView.isPlaying() ?
                R.drawable.kids_lecture_video_pause_btn :
                R.drawable.kids_lecture_video_play_btn
        );
    }

    private void updateProgress(int duration, int position) {
        this.duration = duration;
        curPos = position;
        // While dragging, the thumb follows the finger rather than playback.
        if (!seeking) {
            seekbar.setMax(duration);
            seekbar.setProgress(position);
        }
        // Times are shown as total minutes and seconds computed from milliseconds.
        posTv.setText(formatTime(position));
        // For 125000 ms, totalSec is 125 and the text reads /02:05.
        durationTv.setText("/" + formatTime(duration));
    }

    private static String formatTime(int ms) {
        // Minutes are not wrapped at 60, so 3,725,000 ms gives 62:05.
        int totalSec = ms / 1000;
        return String.format("%02d:%02d", totalSec / 60, totalSec % 60);
    }

    public void setVideoListener(PlayerStateListener listener) {
        this.listener = listener;
    }

    /**
     * Passes the callbacks on under the names the post pages use: play (with the URL), a stop as
     * onPause, and the full-screen change as enter or exit.
     */
    public void setVideoListener(VideoListener videoListener) {
        setVideoListener(new PlayerStateListener() {
            @Override
            public void onPlay() {
                videoListener.onPlay(videoUrl);
            }

            @Override
            public void onFullScreenChanged(boolean isFullScreen) {
                if (isFullScreen) {
                    videoListener.onEnterFullScreen();
                } else {
                    videoListener.onExitFullScreen();
                }
            }

            @Override
            public void onStop() {
                videoListener.onPause();
            }
        });
    }

    /**
     * Shows the video's first frame as its cover, for videos that come without one. The frame is
     * read in the background.
     */
    public void loadFirstFrame() {
        // Reading the URL once means a later setVideoUrl does not change which video this thread
        // opens.
        final String url = videoUrl;
        if (url == null) {
            return;
        }
        new Thread(() -> {
            Bitmap frame = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // The overload taking a URL and a header map is used so the source may be a
                // network address.
                retriever.setDataSource(url, new java.util.HashMap<String, String>());
                // The time is in microseconds; this overload returns a sync frame near the start.
                frame = retriever.getFrameAtTime(0);
            } catch (RuntimeException e) {
                // not readable: the cover stays empty
            } finally {
                try {
                    // Released in finally so the retriever is freed whether reading succeeded or
                    // failed.
                    retriever.release();
                } catch (Exception e) {
                    // already released
                }
            }
            final Bitmap cover = frame;
            if (cover != null) {
                // Views may only be changed on the UI thread, so the bitmap is posted back.
                post(() -> coverView.setImageBitmap(cover));
            }
        }, "video-first-frame").start();
    }

    /**
     * Stops playback for good, as when the page closes.
     */
    public void release() {
        // Drops the pending hide so it cannot fire after the page closes; stop also resets the
        // prepared state.
        hideHandler.removeCallbacks(hideRunnable);
        videoView.stop();
    }

    /**
     * Listener used by post pages, reached through the adapter in setVideoListener(VideoListener).
     */
    public interface VideoListener {
        void onPlay(String url);

        void onPause();

        void onEnterFullScreen();

        void onExitFullScreen();
    }

    // callbacks for playback and full-screen changes
    public interface PlayerStateListener {
        void onPlay();
        void onFullScreenChanged(boolean isFullScreen);
        void onStop();
    }
}
