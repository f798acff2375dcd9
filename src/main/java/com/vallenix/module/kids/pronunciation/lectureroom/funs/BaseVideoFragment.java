/*
 * Plays a lesson step's video in KidsVideoView with its own controls: play/pause, a seek bar,
 * position and duration text, and a back button, all of which fade out 3 s after being shown
 * during playback. The position is saved through saveProgress on pause and when watch time is
 * reported, and restored by seeking after the first progress tick. Time between onPlaying and
 * onPaused accumulates into watchedMillis and is reported in seconds when the fragment is hidden,
 * destroyed or the step exits. Each progress tick flows through onPlayProgress, which subclasses
 * extend.
 */
package com.vallenix.module.kids.pronunciation.lectureroom.funs;

import unnamed.R;



import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.kids.common.player.KidsVideoView;
import com.vallenix.module.kids.pronunciation.data.LessonDetail;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import unnamed.MediaStateListener;
import unnamed.UiUtils;
import unnamed.VideoListener;

public abstract class BaseVideoFragment extends BaseStepFragment {
    /**
     * Position to jump to on the first progress tick; it is cleared to 0 after use so the jump
     * happens once.
     */
    private int savedPosition;
    private LessonDetail lessonDetail;
    /**
     * With the UTC zone set in updateProgress, millisecond values format as minutes and seconds,
     * e.g. 75000 gives "01:15".
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    private int durationMs;
    // 播放进度
    private int playPosition;

    /**
     * True only while the user drags the seek bar thumb.
     */
    private boolean seeking = false;
    /**
     * Wall-clock start of the current play run, or 0 when not playing.
     */
    private long playStartTime;
    private long watchedMillis;
    private int hideDelayMs = 3000;
    private int animDuration = 500;
    /**
     * Guards setControlsVisible so a fade that is already running is not restarted.
     */
    private boolean animating = false;

    private Handler handler = new Handler();
    @BindView(R.id.kids_lesson_preview_back_btn)
    ImageView backBtn;
    @BindView(R.id.kids_lecture_video_control_play_btn)
    ImageView playBtn;
    @BindView(R.id.kids_lecture_video_control_seekbar)
    SeekBar seekbar;
    @BindView(R.id.kids_lecture_video_control_cur_pos)
    TextView posTv;
    @BindView(R.id.kids_lecture_video_control_duration)
    TextView durationTv;
    @BindView(R.id.kids_lesson_preview_video_view)
    KidsVideoView videoview;
    @BindView(R.id.kids_lecture_video_failed_layout)
    LinearLayout failedLayout;
    @BindView(R.id.kids_lecture_video_failed_refresh_btn)
    Button failedRefreshBtn;
    @BindView(R.id.kids_lecture_video_control_layout)
    LinearLayout controlLayout;

    private Runnable hideRunnable = () -> {
        setControlsVisible(false);
    };

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kids_lesson_base_video_fragment, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // lessonDetail must be set before initVideo, because loadProgress builds its key from it.
        lessonDetail = (LessonDetail)getArguments().getSerializable("KEY_LESSON_DETAIL");
        initVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoview.pause();
        saveProgress(playPosition);
        updatePlayIcon();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the play button restart from the stored position.
        playPosition = loadProgress();
    }

    @Override
    public void onDestroy() {
        // Removes the pending auto-hide so it cannot run after destroy.
        handler.removeCallbacks(hideRunnable);
        reportWatchTime();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden) {
            reportWatchTime();
        }
    }

    protected void reportWatchTime() {
        long now = System.currentTimeMillis();
        // Closes any open run first. For example, a start of 10000 and a now of 25000 add 15000
        // ms, reported as 15 s; integer division drops any part of a second.
        if(playStartTime > 0L && now > playStartTime) {
            watchedMillis += now - playStartTime;
        }
        playStartTime = 0L;
        if(watchedMillis > 0L) {
            reportLessonStep(0, (int)(watchedMillis / 1000L), 0, 0);
            watchedMillis = 0L;
            saveProgress(playPosition);
        }

        // With the player stopped and the state listener detached, later pauses no longer add to
        // watch time.
        videoview.stop();
        videoview.setMediaStateListener(null);
    }

    @Override
    public void onStepExit() {
        super.onStepExit();
        this.reportWatchTime();
    }

    @Override
    public LessonDetail getLessonDetail() {
        return lessonDetail;
    }

    private void initVideo() {
        String videoUrl = getVideoUrl();
        // With no URL, only a toast is shown and no listeners or playback are set up.
        if(TextUtils.isEmpty(videoUrl)) {
            UiUtils.showToast("视频地址为空");
        } else {
            backBtn.setOnClickListener(v -> onBackClick());
            playBtn.setOnClickListener(v -> togglePlayPause());
            failedRefreshBtn.setOnClickListener(v -> {
                failedLayout.setVisibility(View.GONE);
                // Retry reloads the source from the seek bar's position.
                playFrom(seekbar.getProgress());
            });
            failedLayout.setVisibility(View.GONE);
            videoview.setScaleType(KidsVideoView.ScaleType.fitHeight);
            videoview.setLoadingMode(false);
            videoview.setVideoListener(new VideoListener() {
                @Override
                public void onCompletion() {
                    updatePlayIcon();
                    onVideoCompleted();
                    // After the subclass handles completion, the position resets to 0 so a later
                    // play starts over.
                    playPosition = 0;
                    videoview.seekTo(0);
                }

                @Override
                public void onError(int errorType, int position) {
                    updatePlayIcon();
                    failedLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onProgress(int duration, int position) {
                    BaseVideoFragment.this.onPlayProgress(duration, position);
                }
            });
            videoview.setMediaStateListener(new MediaStateListener() {
                @Override
                public void onPaused() {
                    updatePlayIcon();
                    setControlsVisible(true);
                    long currentTime = System.currentTimeMillis();
                    if(playStartTime > 0L && currentTime > playStartTime) {
                        watchedMillis += currentTime - playStartTime;
                    }

                    playStartTime = 0L;
                }

                @Override
                public void onPlaying() {
                    updatePlayIcon();
                    playStartTime = System.currentTimeMillis();
                }
            });
            videoview.setOnClickListener(view -> setControlsVisible(true));
            videoview.setOnTouchListener((v, event) -> {
                // 0 is MotionEvent.ACTION_DOWN. Returning false lets the click listener still
                // receive the gesture.
                if(event.getAction() == 0) {
                    setControlsVisible(videoview.getVisibility() != View.VISIBLE);
                }

                return false;
            });
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only drags move the video. setProgress calls from updateProgress arrive
                    // while seeking is false and are ignored here.
                    if(seeking) {
                        videoview.seekTo(progress);
                        updateProgress(durationMs, progress);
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
            // The start position is applied twice: playFrom seeks there now, and onPlayProgress
            // seeks again on the first tick.
            savedPosition = loadProgress();
            playFrom(savedPosition);
            updatePlayIcon();
            scheduleHide();
        }

    }

    protected void onPlayProgress(int duration, int pos) {
        updateProgress(duration, pos);
        if(savedPosition > 0) {
            videoview.seekTo(savedPosition);
            savedPosition = 0;
            UiUtils.showToast("准备跳转到上次播放进度");
        }

    }

    public abstract String getVideoUrl();

    public void onBackClick() {
        final boolean wasPlaying = videoview.isPlaying();
        // wasPlaying is captured before the dialog opens, so continuing resumes at playPosition
        // only if the video was playing then.
        showQuitDialogWithListener(() -> {
            if(wasPlaying) {
                videoview.seekTo(playPosition);
                videoview.start2();
            }

        });
    }

    @Override
    public boolean onBackPressed() {
        this.onBackClick();
        return true;
    }

    /**
     * Sets the source again each time, which is what lets the failed-layout retry restart
     * playback.
     */
    public void playFrom(final int pos) {
        this.videoview.setVideoPath(this.getVideoUrl());
        this.videoview.seekTo(pos);
        this.videoview.start2();
    }

    public void replay() {
        this.videoview.seekTo(0);
        this.videoview.start2();
        this.updatePlayIcon();
    }

    public boolean isSeeking() {
        return this.seeking;
    }

    public void pauseVideo() {
        this.videoview.pause();
    }

    public void resumeVideo() {
        this.videoview.resume();
    }

    private void updatePlayIcon() {
        if(this.videoview.isPlaying()) {
            this.playBtn.setImageResource(R.drawable.kids_lecture_video_pause_btn);
        } else {
            this.playBtn.setImageResource(R.drawable.kids_lecture_video_play_btn);
        }

    }

    private void updateProgress(int duration, int position) {
        this.durationMs = duration;
        this.playPosition = position;
        // While dragging, the seek bar is left alone so the thumb follows the finger, but the
        // labels still update.
        if(!this.seeking) {
            this.seekbar.setMax(duration);
            this.seekbar.setProgress(position);
        }

        this.timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.posTv.setText(this.timeFormat.format(new Date(position)));
        this.durationTv.setText("/" + this.timeFormat.format(new Date(duration)));
    }

    private void togglePlayPause() {
        if(this.videoview.isPlaying()) {
            this.videoview.pause();
        } else {
            // Resumes from the last progress position, which onResume may have reloaded.
            this.videoview.seekTo(this.playPosition);
            this.videoview.start2();
        }

        this.updatePlayIcon();
    }

    private void scheduleHide() {
        this.handler.removeCallbacks(this.hideRunnable);
        this.handler.postDelayed(this.hideRunnable, this.hideDelayMs);
    }

    private void setControlsVisible(final boolean visible) {
        this.handler.removeCallbacks(this.hideRunnable);
        // Auto-hide is armed only when showing during playback, so paused controls stay up.
        if(visible && BaseVideoFragment.this.videoview.isPlaying()) {
            this.scheduleHide();
        }

        // Continues only on a real change: showing while the back button is not VISIBLE (0), or
        // hiding while it is.
        if((!visible || this.backBtn.getVisibility() != 0) && (visible || this.backBtn.getVisibility() == 0)) {
            if(!this.animating) {
                this.animating = true;
                AnimatorSet set = new AnimatorSet();
                float from = visible?0.0F:1.0F;
                float to = 1.0F - from;
                ObjectAnimator alphaBack = ObjectAnimator.ofFloat(this.backBtn, "alpha", new float[]{from, to});
                ObjectAnimator alphaCtrl = ObjectAnimator.ofFloat(this.controlLayout, "alpha", new float[]{from, to});
                set.setDuration(this.animDuration);
                set.playTogether(new Animator[]{alphaBack, alphaCtrl});
                // Both views are made visible first so a fade-in can be seen. The end listener
                // then sets VISIBLE (0) or GONE (8) and releases the animating guard.
                this.backBtn.setVisibility(View.VISIBLE);
                this.controlLayout.setVisibility(View.VISIBLE);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        BaseVideoFragment.this.backBtn.setVisibility(visible?0:8);
                        BaseVideoFragment.this.controlLayout.setVisibility(visible?0:8);
                        animating = false;
                    }
                });
                set.start();
            }

        }
    }

    public abstract void onVideoCompleted();
}
