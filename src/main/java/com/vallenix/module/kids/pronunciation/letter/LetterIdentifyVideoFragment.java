/*
 * Plays the video of the lesson's first type-2 item in a KidsVideoView and acts as that player's
 * media controller. It hands the player the control bar, pause button, time labels and seek bar,
 * and updates icons when the play state changes. A single big play button toggles playback and
 * hides the titles on start, and the end of the video slides in a next-page hint with a sound.
 * Back, previous and next go through the quit dialog or LetterIdentifyActivity. Quitting or
 * leaving pauses playback and stops the hint sound.
 */
package com.vallenix.module.kids.pronunciation.letter;

import unnamed.R;



import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.kids.common.player.KidsVideoView;
import com.vallenix.module.kids.pronunciation.data.LetterIdentify;
import com.vallenix.module.kids.pronunciation.data.LetterIdentifyItem;
import com.vallenix.module.kids.pronunciation.viewmodel.LectureDetailViewModel;

import java.util.HashMap;

import unnamed.Analytics;
import unnamed.SoundPoolManager;
import unnamed.SharedViewModels;
import unnamed.VideoListener;
import unnamed.VideoMediaController;
import unnamed.VideoProxyHelper;

public class LetterIdentifyVideoFragment extends LetterIdentifyBaseFragment implements VideoMediaController {
    @BindView(R.id.video_player_view)
    KidsVideoView videoPlayerView;
    @BindView(R.id.play_btn)
    ImageView playBtn;
    @BindView(R.id.back_btn)
    View backBtn;
    @BindView(R.id.pre_btn)
    View preBtn;
    @BindView(R.id.next_btn)
    ImageView nextBtn;
    @BindView(R.id.next_layout)
    View nextLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.sub_title)
    TextView subTitle;
    @BindView(R.id.control_layout)
    ConstraintLayout controlLayout;
    @BindView(R.id.kids_lecture_video_control_play_btn)
    ImageView controlPlayBtn;
    @BindView(R.id.kids_lecture_video_control_seekbar)
    SeekBar controlSeekbar;
    @BindView(R.id.kids_lecture_video_control_cur_pos)
    TextView controlCurPos;
    @BindView(R.id.kids_lecture_video_control_duration)
    TextView controlDuration;

    /**
     * Lesson data read from the "data" argument; it supplies the subtitle and the video item.
     */
    private LetterIdentify lessonData;
    /**
     * The first item of type 2, or null when the lesson has none, in which case setupVideo and
     * togglePlay return at once.
     */
    private LetterIdentifyItem videoItem;

    /**
     * Sound pool for the next-hint sound; a new one is made for each hint, and it is null once
     * released.
     */
    private SoundPoolManager hintPlayer;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kids_letter_identify_video_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        lessonData = (LetterIdentify) getArguments().getSerializable("data");

        for (LetterIdentifyItem item : lessonData.getItems()) {
            // 类型2为视频项
            if (item.getType() == 2) {
                videoItem = item;
                // Only the first video item is used; any later ones are ignored.
                break;
            }
        }

        initControls();
        setupVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LectureDetailViewModel model = SharedViewModels.getInstance().get("LECTURE_DETAIL", LectureDetailViewModel.class);
        // Watched time is logged in ten-second buckets, rounded up: 25,400 ms gives t = 25 and
        // ceil(2.5) = 3, 30,000 ms gives 3, and under one second gives 0.
        int t = videoPlayerView.getCurrentPosition() / 1000;
        HashMap<String, String> props = new HashMap<>();
        props.put("课时名称", model.getLessonName());
        props.put("时长", "" + (int)Math.ceil(t / 10f));
        Analytics.getInstance().logEvent(getActivity(), "认一认视频播放时长", props);

        // The position is read above, before the player is released.
        videoPlayerView.release();
        hideNextHint();
    }

    @Override
    public void onBeforeQuit() {
        pauseVideo();
        hideNextHint();
    }

    @Override
    public void onQuitConfirmed() {
        videoPlayerView.resume();
    }

    public void onPrevious() {
        if (getActivity() instanceof LetterIdentifyActivity) {
            ((LetterIdentifyActivity) getActivity()).goToPreviousPage();
        }

        // Also pauses the video and stops the hint sound, whether or not the activity switched
        // pages.
        onBeforeQuit();
    }

    private void togglePlay() {
        if (videoItem == null) {
            return;
        }

        // The event below is logged on every tap, whether the video was paused or started.
        if (videoPlayerView.isPlaying()) {
            pauseVideo();
        } else {
            startVideo();
            videoPlayerView.setVisibility(View.INVISIBLE);
            videoPlayerView.setVisibility(View.VISIBLE);

            // The big button, title and subtitle stay hidden after this, although onPlayingChanged
            // still swaps the big button's icon.
            playBtn.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            subTitle.setVisibility(View.GONE);
        }

        LectureDetailViewModel model = SharedViewModels.getInstance().get("LECTURE_DETAIL", LectureDetailViewModel.class);
        HashMap<String, String> props = new HashMap<>();
        props.put("课时名称", model.getLessonName());
        Analytics.getInstance().logEvent(getActivity(),"认一认视频认字母按钮", props);
    }

    private void goNext() {
        if (getActivity() instanceof LetterIdentifyActivity) {
            ((LetterIdentifyActivity) getActivity()).goToNextPage();
        }
    }

    private void initControls() {
        // Registers this fragment as the player's media controller, so the getters below supply
        // its controls.
        videoPlayerView.setMediaController(this);

        subTitle.setText(lessonData.getLessonName());

        playBtn.setOnClickListener(v -> togglePlay());
        backBtn.setOnClickListener(v -> showQuitDialog());
        preBtn.setOnClickListener(v -> onPrevious());
        nextBtn.setOnClickListener(v -> goNext());

        // Tapping the hint hides it, and it starts hidden, so showNextHint's visibility check lets
        // the first completion show it.
        nextLayout.setOnClickListener(v -> {
            nextLayout.setVisibility(View.INVISIBLE);
        });
        nextLayout.setVisibility(View.INVISIBLE);
    }

    private void updatePlayButton() {
        // Shows the pause icon while the video plays and the play icon otherwise.
        playBtn.setImageResource(videoPlayerView.isPlaying() ? R.drawable.kids_letter_identify_video_pause : R.drawable.kids_letter_identify_video_play);
    }

    private void setupVideo() {
        if (videoItem == null) {
            return;
        }
        // The URL is passed together with the proxy from VideoProxyHelper.
        videoPlayerView.setVideoPath(videoItem.getVideoUrl(), VideoProxyHelper.getProxy(getActivity()));

        videoPlayerView.setVideoListener(new VideoListener() {
            @Override
            public void onCompletion() {
                // Completion is the only event acted on; buffering info is ignored.
                showNextHint();
            }

            @Override
            public void onInfo(int what, int bufferPercentage) {
            }
        });
    }

    private void showNextHint() {
        // While the hint is visible, a repeat completion does nothing; the hint shows again only
        // after a tap hides it.
        if (nextLayout.getVisibility() != View.VISIBLE) {
            nextLayout.setVisibility(View.VISIBLE);

            // Slides the next button up from one measured height below its place, with the
            // duration taken from an integer resource.
            ObjectAnimator animator = ObjectAnimator.ofFloat(nextBtn, "translationY", nextBtn.getMeasuredHeight(), 0);
            animator.setDuration(getResources().getInteger(R.integer.kids_lesson_hint_next_ani_time));
            animator.start();

            AnimationDrawable drawable = (AnimationDrawable) nextBtn.getDrawable();
            if (drawable != null) {
                drawable.start();
            }

            // A fresh pool plays the step sound once, and its callback releases it through
            // hideNextHint.
            hintPlayer = new SoundPoolManager();
            hintPlayer.playResourceOnce(getContext(), R.raw.kids_letter_lesson_step_next, () -> {
                hideNextHint();
            });
        }
    }

    private void hideNextHint() {
        // Only the sound is stopped; nextLayout keeps its visibility.
        if (hintPlayer != null) {
            hintPlayer.releaseAll();
            hintPlayer = null;
        }
    }

    private void startVideo() {
        videoPlayerView.start();
    }

    private void pauseVideo() {
        videoPlayerView.pause();
    }


//-------------------------------------------------------------------------------
// 控制控件
//-------------------------------------------------------------------------------
    @Override
    public View getControllerView() {
        return controlLayout;
    }

    @Override
    public View getPauseBtn() {
        return controlPlayBtn;
    }

    @Override
    public View getFullscreenBtn() {
        // Null: this controller offers no fullscreen button.
        return null;
    }

    @Override
    public TextView getDurationTextView() {
        return controlDuration;
    }

    @Override
    public TextView getCurTimeTextView() {
        return controlCurPos;
    }

    @Override
    public ProgressBar getProgressBar() {
        // The SeekBar is returned as its ProgressBar superclass.
        return controlSeekbar;
    }

    @Override
    public int getAutoHideInterval() {
        return 3000;
    }

    @Override
    public void onLoadingChanged(boolean loading) {

    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        // Keeps the control-bar button and the big play button in step with the player's state.
        controlPlayBtn.setImageResource(isPlaying
                ? R.drawable.kids_common_video_pause_btn
                : R.drawable.kids_common_video_play_btn);

        updatePlayButton();
    }

    @Override
    public void onFullscreenChanged(boolean isFullscreen) {

    }

    @Override
    public void onControllerVisibilityChanged(boolean show) {
        // Passes the controller's visibility back to the player view.
        videoPlayerView.setControllerVisible(show);
    }
}
