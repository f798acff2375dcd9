/*
 * Wraps a CustomVideoView in an inflated layout that adds a background, a mask shown until the
 * source is prepared, and a loading overlay. Two flags, prepared and playing, change only through
 * setPrepared and setPlaying, and these update the mask, the overlay, the controller and the state
 * listener together. A main-thread Handler runs three loops. The first polls progress every 100 ms
 * for the video listener and for stall detection. The second refreshes the controller every 500
 * ms. The third auto-hides the controller. Callers set a path and then call start; prepared turns
 * true only in the player's onPrepared callback.
 */
package com.vallenix.kids.common.player;

import unnamed.R;



import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;
import java.util.Map;

import unnamed.AppContextHolder;
import unnamed.MediaStateListener;
import unnamed.PlayerUtils;
import unnamed.VideoListener;
import unnamed.VideoProxyHelper;
import unnamed.VideoMediaController;

public class KidsVideoView extends FrameLayout {

    /**
     * Chooses how adjustVideoSize sizes the inner video view once the source is prepared; Circle
     * is sized like centerCrop and also makes the inner view clip to a circle.
     */
    public enum ScaleType {centerInSide, centerCrop, fitWidth, fitHeight, Circle}

    private CustomVideoView videoView;
    private View background;
    /**
     * Hidden once the source is prepared and shown again whenever prepared turns false.
     */
    private View mask;
    private View loadingLayout;
    private ProgressBar loadingProgress;
    private ImageView loadingImage;
    private TextView loadingText;
    private VideoListener videoListener;
    private MediaStateListener mediaStateListener;
    /**
     * Last position seen by progressRunnable and the wall-clock time it last changed; a position
     * stuck for over a second brings the loading overlay back.
     */
    private int lastPosition;
    private long lastPositionTime;
    /**
     * Set from player callbacks and read by the runnables; both change only through setPrepared
     * and setPlaying, which also update the mask, the overlay and the controller.
     */
    private volatile boolean prepared = false;
    private volatile boolean playing = false;
    /**
     * Mirrors the overlay's visibility so progressRunnable hides it only when it is shown.
     */
    private boolean loadingShown = false;
    private ScaleType scaleType = ScaleType.centerInSide;
    /**
     * When set, losing window focus pauses, and the window going GONE stops and unprepares the
     * source.
     */
    private boolean autoPause = true;
    private boolean autoStop = true;
    private VideoMediaController mediaController;
    /**
     * Known only after onPrepared, and cleared by release or when setting the volume fails;
     * applyMuted does nothing while it is null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Kept across sources, because applyMuted runs again each time a new source is prepared.
     */
    private boolean muted;

    public KidsVideoView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public KidsVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KidsVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Every other method assumes these child views were found here.
        LayoutInflater.from(context).inflate(R.layout.view_kids_video_view, this, true);

        videoView = findViewById(R.id.video_view);
        background = findViewById(R.id.video_view_background);
        mask = findViewById(R.id.video_view_mask);
        loadingLayout = findViewById(R.id.video_view_loading_layout);
        loadingProgress = findViewById(R.id.video_view_loading);
        loadingImage = findViewById(R.id.video_view_loading_img);
        loadingText = findViewById(R.id.video_view_loading_tv);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // onPrepared is the only place the player is handed out, so it is captured here;
                // applying mute at once honours a setMuted call made before preparing.
                KidsVideoView.this.mediaPlayer = mediaPlayer;
                applyMuted();
                setPrepared(true);
                adjustVideoSize(mediaPlayer);
                if (videoListener != null) {
                    videoListener.onPrepared(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setPlaying(false);
                if (videoListener != null) {
                    // Reports a final progress at full duration so listeners see the end even if
                    // the last poll came earlier.
                    videoListener.onProgress(mp.getDuration(), mp.getDuration());
                    videoListener.onCompleted();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError( MediaPlayer mp,  int what,  int extra) {
                setPlaying(false);
                if (videoListener != null) {
                    videoListener.onError(what, extra);
                }
                // Returning true marks the error as handled, so the platform does not call the
                // completion listener afterwards.
                return true;
            }
        });

        // Defaults to the spinner style of loading overlay.
        setLoadingMode(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing focus only pauses; regaining focus does not resume.
        if (autoPause && !hasWindowFocus) {
            pause();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only GONE stops; INVISIBLE leaves playback as it is, and stopping also marks the source
        // unprepared.
        if (autoStop && visibility == View.GONE) {
            stop();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Caps the loading image at half this view's width while keeping its aspect ratio, so a
        // 720 px wide view gives a 360 px cap.
        loadingImage.setAdjustViewBounds(true);
        loadingImage.setMaxWidth(w / 2);
    }

    public void setAutoPause(boolean enable) {
        this.autoPause = enable;
    }

    public void setAutoStop(boolean enable) {
        this.autoStop = enable;
    }

    public void setVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }

    public void setMediaStateListener(MediaStateListener listener) {
        this.mediaStateListener = listener;
    }

    public void setVideoBackground(int color) {
        // Paints both the area behind the video and the mask over it, so the unprepared look
        // matches the surround.
        background.setBackgroundColor(color);
        mask.setBackgroundColor(color);
    }

    public void setVideoBackground(Drawable drawable) {
        background.setBackgroundDrawable(drawable);
        mask.setBackgroundDrawable(drawable);
    }

    public void setLoadingText(String hint) {
        // A null or empty hint hides the text view rather than leaving a blank line.
        loadingText.setVisibility(TextUtils.isEmpty(hint) ? GONE : VISIBLE);
        loadingText.setText(hint);
    }

    public void setLoadingMode(boolean loadingMode) {
        // true shows a spinner; false shows the image and text and starts the image if it is an
        // AnimationDrawable, since frame animations do not run by themselves.
        if (loadingMode) {
            loadingProgress.setVisibility(VISIBLE);
            loadingText.setVisibility(GONE);
            loadingImage.setVisibility(GONE);
        } else {
            loadingProgress.setVisibility(GONE);
            loadingText.setVisibility(VISIBLE);
            loadingImage.setVisibility(VISIBLE);

            Drawable drawable = loadingImage.getDrawable();
            if (drawable != null && drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        }
    }

    public void setLoadingDrawable(int drawable) {
        loadingImage.setImageResource(drawable);
        Drawable drawable2 = loadingImage.getDrawable();
        // Starts the new image if it is a frame animation, as setLoadingMode(false) does.
        if (drawable2 != null && drawable2 instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable2).start();
        }
    }

    public ImageView getLoadingIv() {
        return loadingImage;
    }

    public TextView getLoadingTv() {
        return loadingText;
    }

    public void setScaleType(ScaleType type) {
        this.scaleType = type;
        // The inner view builds its clip path only on its next size change while circle mode is
        // on.
        videoView.setCircleMode(this.scaleType == ScaleType.Circle);
    }

    public void setVideoPath(String videoPath) {
        // A null or empty path is ignored and the current source is kept.
        if (TextUtils.isEmpty(videoPath))
            return;
        videoView.setVideoPath(videoPath);
        // Marks the new source unprepared, which shows the mask until onPrepared fires.
        setPrepared(false);
        PlayerUtils.record(AppContextHolder.getInstance().getContext());
    }

    /**
     * Like setVideoPath(String), with HTTP headers sent along with the video requests.
     */
    public void setVideoPath(String videoPath, Map<String, String> headers) {
        if (TextUtils.isEmpty(videoPath))
            return;
        // Parsing to a URI is what allows the headers to be passed along.
        videoView.setVideoURI(Uri.parse(videoPath), headers);
        setPrepared(false);
        PlayerUtils.record(AppContextHolder.getInstance().getContext());
    }

    /**
     * Gets the source ready without starting it: the platform view opens the source as soon as its
     * video surface exists, so the surface is shown. isPrepared() turns true once it is loaded.
     */
    public void prepare() {
        videoView.setVisibility(VISIBLE);
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Stops playback, frees the player and drops every pending progress or controller update.
     */
    public void release() {
        // Removing every handler message cancels the progress, controller and hide loops in one
        // step, and dropping the player makes applyMuted a no-op until the next prepare.
        stop();
        handler.removeCallbacksAndMessages(null);
        mediaPlayer = null;
    }

    /**
     * Silences the sound (kept for later sources too) without pausing the picture.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
        applyMuted();
    }

    private void applyMuted() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            // 0 silences both channels; 1 is full volume relative to the stream's own level.
            mediaPlayer.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
        } catch (IllegalStateException e) {
            // the player was released with its source
            mediaPlayer = null;
        }
    }

    /**
     * Lets the controller's views drive this video: its pause button toggles playing, a SeekBar
     * seeks, and a tap on the video shows the controller panel, which hides again after the
     * controller's interval while playing. The position and duration texts follow playback.
     */
    public void setMediaController(VideoMediaController controller) {
        this.mediaController = controller;
        // Cancels refreshes and auto-hide already queued for a previous controller.
        handler.removeCallbacks(controllerRunnable);
        handler.removeCallbacks(hideControllerRunnable);
        if (controller == null) {
            // With no controller, taps on this view do nothing.
            setOnClickListener(null);
            return;
        }
        if (controller.getPauseBtn() != null) {
            controller.getPauseBtn().setOnClickListener(v -> {
                if (isPlaying()) {
                    pause();
                } else {
                    resume();
                }
                // Showing the panel again restarts the auto-hide timer after each toggle.
                showController();
            });
        }
        if (controller.getProgressBar() instanceof SeekBar) {
            ((SeekBar) controller.getProgressBar()).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only drags by the user seek, because the refresh loop's own setProgress
                    // calls arrive with fromUser false.
                    if (fromUser) {
                        seekTo(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Keeps the panel up while the thumb is held.
                    handler.removeCallbacks(hideControllerRunnable);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Re-arms auto-hide once the drag ends.
                    showController();
                }
            });
        }
        setOnClickListener(v -> showController());
        // Pushes the current play state and times to the new controller at once.
        updateController();
        showController();
    }

    /**
     * Shows or hides the controller panel without calling the controller back.
     */
    public void setControllerVisible(boolean visible) {
        // Unlike showController, this neither calls onControllerVisibilityChanged nor touches the
        // hide timer.
        View panel = mediaController == null ? null : mediaController.getControllerView();
        if (panel != null) {
            panel.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Plays the video from where the proxy says it is kept (a cached copy or its address).
     */
    public void setVideoPath(String videoPath, VideoProxyHelper proxy) {
        // With no proxy the path is used as given.
        setVideoPath(proxy == null ? videoPath : proxy.getProxyUrl(videoPath));
    }

    private void updateController() {
        if (mediaController == null) {
            return;
        }
        mediaController.updatePlayButton(playing);
        mediaController.onPlayingChanged(playing);
        // Removing before posting keeps a single chain of controllerRunnable running.
        handler.removeCallbacks(controllerRunnable);
        handler.post(controllerRunnable);
    }

    private void showController() {
        View panel = mediaController == null ? null : mediaController.getControllerView();
        if (panel == null) {
            return;
        }
        // The callback fires only on a real change from hidden to shown.
        if (panel.getVisibility() != VISIBLE) {
            panel.setVisibility(VISIBLE);
            mediaController.onControllerVisibilityChanged(true);
        }
        handler.removeCallbacks(hideControllerRunnable);
        // An interval of zero or less keeps the panel up until it is hidden some other way.
        if (mediaController.getAutoHideInterval() > 0) {
            handler.postDelayed(hideControllerRunnable, mediaController.getAutoHideInterval());
        }
    }

    private static String formatTime(int ms) {
        // Minutes are not wrapped at 60, so 3,725,000 ms shows as 62:05.
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    public void setVideoVisible(boolean visble) {
        videoView.setVisibility(visble ? VISIBLE : GONE);
    }

    public void start() {
        videoView.start();
        // Marking the view as playing before it is prepared shows the loading overlay until
        // onPrepared clears it.
        setPlaying(true);
    }

    /**
     * Starts playback and shows the loading overlay until the source is prepared; same as start()
     * for a prepared source.
     */
    public void start2() {
        start();
    }

    public void stop() {
        // stopPlayback drops the source, so prepared is reset and the mask comes back.
        videoView.stopPlayback();
        setPlaying(false);
        setPrepared(false);
    }

    public void pause() {
        videoView.pause();
        setPlaying(false);
    }

    public void resume() {
        videoView.start();
        setPlaying(true);
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public void seekTo(int position) {
        videoView.seekTo(position);
    }

    public boolean isPlaying() {
        return this.playing;
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
        // Clearing the queued tick keeps one polling chain, and resetting the stall clock stops
        // the first poll from showing loading.
        handler.removeCallbacks(progressRunnable);
        if (playing) {
            lastPositionTime = System.currentTimeMillis();
            handler.post(progressRunnable);
        }
        // Loading shows only while an unprepared source is set to play.
        if (this.playing && !this.prepared) {
            setLoadingVisible(true);
        } else {
            setLoadingVisible(false);
        }

        updateController();
        // Each call notifies the state listener, even when the flag did not change.
        if (mediaStateListener != null && isPlaying()) {
            mediaStateListener.onPlaying();
        } else if (mediaStateListener != null && !isPlaying()) {
            mediaStateListener.onPaused();
        }
    }

    private void setPrepared(boolean prepared) {
        this.prepared = prepared;
        this.mask.setVisibility(prepared ? GONE : VISIBLE);
        // Clears an overlay raised by an early start(); when not playing, the overlay is left as
        // it is.
        if (playing && prepared) {
            setLoadingVisible(false);
        }
    }

    private void setLoadingVisible(boolean visible) {
        loadingShown = visible;
        if (mediaController != null) {
            mediaController.onLoadingChanged(visible);
        }
        loadingLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    private void adjustVideoSize(MediaPlayer mp) {
        int vw = getWidth();
        int vh = getHeight();
        int tw = mp.getVideoWidth();
        int th = mp.getVideoHeight();
        // A width or height of 0 or less, as for a source with no video track, leaves the layout
        // untouched.
        if (tw <= 0 || th <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = videoView.getLayoutParams();
        // Fills the view and overflows on one axis. For a 1080x1920 view and a 1920x1080 video,
        // width 1080 gives height 607, which is below 1920, so height becomes 1920 and width 3413.
        if (scaleType == ScaleType.centerCrop || scaleType == ScaleType.Circle) {
            lp.width = vw;
            lp.height = lp.width * th / tw;
            if (lp.height < vh) {
                lp.height = vh;
                lp.width = lp.height * tw / th;
            }
        } else if (scaleType == ScaleType.centerInSide) {
            // centerInSide keeps the current layout size
        } else if (scaleType == ScaleType.fitWidth) {
            // Matches the width and derives the height from the aspect ratio, which may be taller
            // or shorter than the view.
            lp.width = vw;
            lp.height = lp.width * th / tw;
        } else if (scaleType == ScaleType.fitHeight) {
            lp.height = vh;
            lp.width = lp.height * tw / th;
        }
        videoView.setLayoutParams(lp);
    }

    /**
     * Bound to the looper of the thread that builds the view, so the runnables run on that thread.
     */
    private Handler handler = new Handler();

    /** Hides the controller panel while the video plays; a paused video keeps it shown. */
    private final Runnable hideControllerRunnable = new Runnable() {
        @Override
        public void run() {
            // Checks playing when it fires, so a video paused in the meantime keeps the panel
            // shown.
            if (mediaController != null && playing && mediaController.getControllerView() != null) {
                mediaController.getControllerView().setVisibility(GONE);
                mediaController.onControllerVisibilityChanged(false);
            }
        }
    };

    /** Moves the controller's progress and time texts, twice a second while playing. */
    private final Runnable controllerRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaController == null) {
                return;
            }
            // Before preparing, both values read 0; negative values are clamped to 0.
            int duration = prepared ? Math.max(videoView.getDuration(), 0) : 0;
            int position = prepared ? Math.max(videoView.getCurrentPosition(), 0) : 0;
            ProgressBar bar = mediaController.getProgressBar();
            if (bar != null) {
                bar.setMax(duration);
                bar.setProgress(position);
            }
            if (mediaController.getDurationTextView() != null) {
                mediaController.getDurationTextView().setText(formatTime(duration));
            }
            if (mediaController.getCurTimeTextView() != null) {
                mediaController.getCurTimeTextView().setText(formatTime(position));
            }
            // Stops repeating once playback stops; updateController posts it again on the next
            // state change.
            if (playing) {
                handler.postDelayed(this, 500);
            }
        }
    };
    /**
     * Runs every 100 ms while playing and a video listener is set; without a listener the chain
     * ends until setPlaying(true) posts it again.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoListener != null && playing) {
                int duration = 0;
                int position = videoView.getCurrentPosition();
                long time = System.currentTimeMillis();
                // A position stuck at 5000 since a tick 1100 ms earlier gives 1100 > 1000, so
                // loading shows; the next tick with a new position hides it.
                if (lastPosition != position) {
                    lastPosition = position;
                    lastPositionTime = time;
                    if (loadingShown) {
                        setLoadingVisible(false);
                    }
                } else if (time - lastPositionTime > 1000) {
                    setLoadingVisible(true);
                }
                // The platform view reports -1 while it does not know the duration; 0 is reported
                // in that case.
                if (videoView.getDuration() >= 0) {
                    duration = videoView.getDuration();
                }
                videoListener.onProgress(duration, videoView.getCurrentPosition());
                handler.postDelayed(this, 100);
            }
        }
    };
}
