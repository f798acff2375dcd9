/*
 * Shows one lesson of a course as either a video player or an audio player above the lesson's HTML
 * text, with a buy bar for users who have not purchased the course. The course comes from a shared
 * view model keyed by lectureId and courseId: it is read once when the views are set up and
 * observed afterwards, and each value refreshes the lesson views and the buy bar. Lesson type 5
 * drives the video view and its full-screen switching through orientation requests, type 4 an
 * AudioPlayer whose progress feeds the seek bar and time labels; analytics are logged on play and
 * when the screen finishes.
 */
package com.vallenix.module.kids.expert.courses;

import unnamed.R;


import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import unnamed.ExpertCourseConstants;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.bar.BackAndFinishBar;
import com.vallenix.android.ui.bar.NavigationBar;
import com.vallenix.kids.common.activity.KidsActivity;
import com.vallenix.kids.common.player.LessonVideoView;
import com.vallenix.kids.common.share.KidsSharePicWithQrcodeFragment;
import com.vallenix.module.kids.expert.data.ExpertCourse;
import com.vallenix.module.kids.expert.data.ExpertCourseLesson;
import com.vallenix.module.kids.expert.data.ExpertCourseLessonDetail;
import com.vallenix.module.kids.expert.introduction.ExpertCourseDetailViewModel;
import com.vallenix.module.kids.expert.view.ExpertCourseBuyView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import unnamed.Analytics;
import unnamed.AudioPlayer;
import unnamed.AudioPlayerListener;
import com.jaeger.library.StatusBarUtil;
import unnamed.SharedViewModels;
import unnamed.UiUtils;

/**
 * 专家课课节详情页
 */
@Route("/kids/expert/detail")
public class ExpertCourseDetailActivity extends KidsActivity {

    /**
     * Together with courseId this keys the course lookup and the reload in the view model.
     */
    @RequestParam
    protected int lectureId;

    /**
     * These view fields are assigned by ExpertCourseDetailActivity_ViewBinding and set back to
     * null in its unbind.
     */
    @BindView(R.id.title_bar)
    BackAndFinishBar titleBar;
    @BindView(R.id.back_and_share_bar)
    FrameLayout backAndShareBar;
    @BindView(R.id.back_view)
    ImageView backView;
    @BindView(R.id.share_view)
    ImageView shareView;
    @BindView(R.id.video_container)
    ViewGroup videoContainer;
    @BindView(R.id.video_view)
    LessonVideoView videoView;
    @BindView(R.id.audio_container)
    ViewGroup audioContainer;
    @BindView(R.id.lesson_image_view)
    ImageView lessonImageView;
    @BindView(R.id.audio_play_view)
    ImageView audioPlayView;
    @BindView(R.id.lesson_audio_name_view)
    TextView lessonAudioNameView;
    @BindView(R.id.audio_seek_bar)
    SeekBar audioSeekBar;
    @BindView(R.id.audio_position_view)
    TextView audioPositionView;
    @BindView(R.id.audio_duration_view)
    TextView audioDurationView;
    @BindView(R.id.web_view_container)
    ViewGroup webViewContainer;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.kids_expert_course_buy_view)
    ExpertCourseBuyView buyView;
    @RequestParam
    protected int courseId;

    /**
     * The lesson shown here; its type chooses between the video and audio layouts and players.
     */
    @RequestParam
    private ExpertCourseLesson expertCourseLesson;
    private ExpertCourseDetailViewModel viewModel;

    private int orientation;
    private AudioPlayer audioPlayer;
    private ExpertCourse course;
    /**
     * Formats milliseconds as elapsed minutes and seconds, with UTC keeping the local offset out,
     * so 95000 becomes 01:35; an hour or more wraps, since only mm is shown.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

    {
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    /**
     * True while the user drags the seek bar; player progress then leaves the bar alone, and only
     * the user's moves seek the player.
     */
    private boolean isSeeking = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = SharedViewModels.getInstance().get(ExpertCourseConstants.expertCourseType, ExpertCourseDetailViewModel.class);
        // The observer redraws the lesson and buy views for each course value it receives, in
        // addition to the value initViews reads directly.
        viewModel.getCourse(lectureId, courseId).observe(this, course -> {
            this.course = course;
            updateLessonView(course);
            updateBuyView(course);
        });
        applyStatusBarColor();
        initViews();
        // Skipped when initViews has already finished the screen for want of a course or lesson,
        // since setupPlayer reads the lesson.
        if (!isFinishing()) {
            setupPlayer();
        }
    }

    @Override
    public void finish() {
        // Analytics are logged only when both the course and the lesson are known, so the failure
        // path in initViews logs nothing.
        super.finish();
        if (course != null && expertCourseLesson != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("专家课课程名称", course.getCourseTitle());
            map.put("子课程名称", expertCourseLesson.getLessonName());
            if (expertCourseLesson.getLessonType() == 5) {
                map.put("视频课程/音频课程", "视频课程");
                map.put("播放时长", "" + (int) Math.ceil(videoView.getCurPos() / 10000f));
            } else if (expertCourseLesson.getLessonType() == 4) {
                map.put("视频课程/音频课程", "音频课程");
                // audioPosition is the last reported position in milliseconds, divided by 10000
                // and rounded up, so 25000 gives 3.
                map.put("播放时长", "" + (int) Math.ceil(audioPosition / 10000f));
            }
            Analytics.getInstance().logEvent(asBaseActivity(), "查看课程详情页", map);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player exists only for audio lessons, as set up in setupPlayer.
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    private void initViews() {
        // Reads the value the view model already holds instead of waiting for the observer, so the
        // screen is filled or abandoned at once.
        course = viewModel.getCourse(lectureId, courseId).getValue();
        if (course == null || expertCourseLesson == null) {
            UiUtils.showToast(getString(R.string.tip_load_failed_server_error));
            finish();
            return;
        }

        updateLessonView(course);
        updateBuyView(course);

        titleBar.setLeftIconDrawable(getResources().getDrawable(R.drawable.kids_expert_course_gray_back_btn));
        titleBar.setRightIconVisible(true);
        titleBar.setRightIconDrawable(getResources().getDrawable(R.drawable.kids_expert_course_gray_share_btn));
        titleBar.setListener(new NavigationBar.DefaultListener() {
            @Override
            public void onRightClick() {
                super.onRightClick();
                shareCourse();
            }
        });

        // In full-screen video, back first returns to portrait and restores the portrait layout
        // instead of closing the screen.
        backView.setOnClickListener(view -> {
            if (videoView.isFullScreen()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                clearFullscreen();
                layoutVideoPortrait();
                videoView.exitFullScreen();
                return;
            }
            finish();
        });
        shareView.setOnClickListener(view -> shareCourse());

        orientation = getResources().getConfiguration().orientation;
        // Only drags seek: onProgressChanged acts only while isSeeking is set between
        // onStartTrackingTouch and onStopTrackingTouch, so progress set from player updates is not
        // sent back into the player.
        audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (isSeeking) {
                    audioPlayer.seekTo(progress);
                    updateAudioProgress(audioDuration, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeeking = false;
            }
        });
    }

    private void updateLessonView(ExpertCourse course) {
        // Courses that are unpurchased, for users who are not basic-course users, show the buy
        // bar; updateBuyView applies the same test and also sets the margin.
        if (!course.isBasicCourseUser() && !course.isPurchased()) {
            buyView.setData(course);
            buyView.setVisibility(View.VISIBLE);
        }

        ExpertCourseLessonDetail expertCourseLessonDetail = null;

        // Type 5 shows the video with its own back and share overlay and hides the title bar; type
        // 4 shows the audio panel under the title bar.
        switch (expertCourseLesson.getLessonType()) {
            case 5:
                expertCourseLessonDetail = expertCourseLesson.getVideoDetail();
                videoContainer.setVisibility(View.VISIBLE);
                backAndShareBar.setVisibility(View.VISIBLE);
                audioContainer.setVisibility(View.GONE);
                titleBar.setVisibility(View.GONE);
                videoView.setVideoUrl(expertCourseLesson.getVideoDetail().getLessonVideoUrl());
                videoView.setCover(expertCourseLesson.getVideoDetail().getLessonCover());
                break;
            case 4:
                expertCourseLessonDetail = expertCourseLesson.getAudioDetail();
                videoContainer.setVisibility(View.GONE);
                backAndShareBar.setVisibility(View.GONE);
                audioContainer.setVisibility(View.VISIBLE);
                titleBar.setVisibility(View.VISIBLE);
                titleBar.setTitleText(expertCourseLesson.getLessonName());
                // The cover is center-cropped first and then given 5dp rounded corners, so the
                // corners fall on the cropped image.
                Glide.with(this)
                        .load(expertCourseLessonDetail.getLessonCover())
                        .apply(new RequestOptions().transforms(
                                new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(5))))
                        .into(lessonImageView);
                lessonAudioNameView.setText(expertCourseLesson.getLessonName());
                break;
        }
        // The lesson text is HTML taken from whichever detail the switch picked.
        webView.loadData(expertCourseLessonDetail.getLessonContent(), "text/html; charset=UTF-8", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10020 is the request code handed to the buy view, so a return from that flow reloads the
        // course for the same ids.
        if (requestCode == 10020) {
            viewModel.loadCourse(lectureId, courseId);
        }
    }

    private void updateBuyView(ExpertCourse course) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) webView.getLayoutParams();
        if (!course.isPurchased() && !course.isBasicCourseUser()) {
            buyView.setVisibility(View.VISIBLE);
            buyView.setData(course);
            buyView.setRequestBuyCode(10020);
            // Keeps the bottom of the web view clear of the 48.5dp buy bar while the bar is shown.
            lp.bottomMargin = ConvertUtils.dp2px(48.5f);
        } else {
            buyView.setVisibility(View.GONE);
            lp.bottomMargin = 0;
        }
    }

    @Override
    protected void applyStatusBarColor() {
        // Below API 23 (M) nothing is changed, since light status bar icons need M.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        StatusBarUtil.setTransparentForImageView(this, null);
        // Lays content under the status bar and switches its icons to the dark variant for the
        // light page.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Alpha 0 makes the status bar overlay fully transparent.
        setStatusBarColor(0, 255, 255, 255);
    }

    private void setStatusBarColor(int alpha, int red, int green, int blue) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // The view may be absent, in which case nothing is coloured.
        View view = findViewById(R.id.statusbarutil_translucent_view);
        if (view != null) {
            view.setBackgroundColor(Color.argb(alpha, red, green, blue));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = getResources().getConfiguration().orientation;
        // Portrait restores the normal window and the 202dp video; any other orientation hides the
        // status bar and lets the video fill the screen.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            clearFullscreen();
            layoutVideoPortrait();
        } else {
            setFullscreen();
            layoutVideoFullscreen();
        }
    }

    private void setupPlayer() {
        if (expertCourseLesson.getLessonType() == 5) {
            videoView.setVideoListener(new LessonVideoView.PlayerStateListener() {
                @Override
                public void onStop() {
                }

                @Override
                public void onPlay() {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("专家课课程名称", course.getCourseTitle());
                    map.put("子课程名称", expertCourseLesson.getLessonName());
                    Analytics.getInstance().logEvent(asBaseActivity(), "点击课程详情视频播放按钮", map);
                }

                @Override
                public void onFullScreenChanged(boolean fullscreenPressed) {
                    // Only the orientation is requested here; the full-screen layout itself is
                    // applied in onConfigurationChanged.
                    if (fullscreenPressed) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        clearFullscreen();
                    }
                }
            });
        } else if (expertCourseLesson.getLessonType() == 4) {
            audioPlayer = new AudioPlayer();
            audioPlayer.setListener(new AudioPlayerListener() {
                @Override
                public void onCompletion() {
                    updateAudioPlayIcon();
                    audioPlayer.seekTo(0);
                }

                @Override
                public void onPlayStateChanged() {
                    updateAudioPlayIcon();
                }

                @Override
                public void onProgress(int i, int i1) {
                    audioDuration = i;
                    audioPosition = i1;
                    audioSeekBar.setMax(i);
                    if (!isSeeking) {
                        audioSeekBar.setProgress(i1);
                    }
                    audioPositionView.setText(timeFormat.format(new Date(i1)));
                    audioDurationView.setText(timeFormat.format(new Date(i)));
                }
            });
            // The callback fills the duration label from the prepared player.
            audioPlayer.prepare(expertCourseLesson.getAudioDetail().getLessonAudioUrl(), player -> {
                audioDurationView.setText(timeFormat.format(new Date(player.getDuration())));
            });
        }
    }

    private void setFullscreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void clearFullscreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void layoutVideoFullscreen() {
        webViewContainer.setVisibility(View.GONE);
        buyView.setVisibility(View.GONE);
        videoView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        videoView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    private void layoutVideoPortrait() {
        webViewContainer.setVisibility(View.VISIBLE);
        // Reapplies the buy bar state, which layoutVideoFullscreen hid.
        updateBuyView(course);
        videoView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        videoView.getLayoutParams().height = ConvertUtils.dp2px(202);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.kids_expert_course_detail_activity;
    }

    /**
     * Bound to the audio play button's click by ExpertCourseDetailActivity_ViewBinding; it pauses
     * when audio is playing and otherwise plays the lesson URL and logs the tap.
     */
    @OnClick
    public void switchPlayState() {
        if (audioPlayer.isPlaying()) {
            audioPlayer.pause();
        } else {
            audioPlayer.play(expertCourseLesson.getAudioDetail().getLessonAudioUrl());
            HashMap<String, String> map = new HashMap<>();
            map.put("专家课课程名称", course.getCourseTitle());
            map.put("子课程名称", expertCourseLesson.getLessonName());
            Analytics.getInstance().logEvent(asBaseActivity(), "点击课程详情音频播放按钮", map);
        }
        updateAudioPlayIcon();
    }

    private void updateAudioPlayIcon() {
        // The button shows pause while audio plays and play otherwise.
        int imgId = audioPlayer.isPlaying() ? R.drawable.kids_expert_course_audio_pause : R.drawable.kids_expert_course_audio_play;
        audioPlayView.setImageResource(imgId);
    }

    /**
     * Last duration and position reported by the player or set by a seek; finish reads
     * audioPosition for analytics.
     */
    private int audioDuration;
    private int audioPosition;

    /**
     * Used for user seeks: while isSeeking is true the seek bar is left to the finger, and only
     * the time labels follow.
     */
    private void updateAudioProgress(int duration, int position) {
        audioDuration = duration;
        audioPosition = position;

        if (!isSeeking) {
            audioSeekBar.setMax(duration);
            audioSeekBar.setProgress(position);
        }
        audioPositionView.setText(timeFormat.format(new Date(position)));
        audioDurationView.setText(timeFormat.format(new Date(duration)));
    }

    private void shareCourse() {
        // There is nothing to share until the course is loaded.
        if (course == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The share dialog reads the course introduction image URL under this key.
        bundle.putString("image_url_key", course.getCourseIntroductionUrl());
        activityHelper.showDialog(KidsSharePicWithQrcodeFragment.class, bundle);
    }
}
