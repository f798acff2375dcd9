/*
 * Shows a parent lesson with a title, a description, an optional video and a list of sentence
 * rows, each with a voice button whose audio plays through one shared AudioPlayer. onCreate fills
 * the views from parentCourse and then creates the player and the listeners. The code keeps one
 * source playing at a time: starting the video or a sentence calls stopAllPlayback, which resets
 * every row button and stops the shared player. Pausing the activity remembers whether the video
 * was playing and pauses it, and the back key logs how far the video got and how many sentences
 * were played.
 */
package com.vallenix.module.kids.pronunciation.lectureroom;

import unnamed.R;



import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.StringUtils;
import com.vallenix.android.kids.ui.VoiceButton;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.bar.BackAndFinishBar;
import com.vallenix.kids.common.activity.KidsActivity;
import com.vallenix.kids.common.player.LessonVideoView;
import com.vallenix.module.kids.pronunciation.data.CourseWord;
import com.vallenix.module.kids.pronunciation.data.ParentCourse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.Analytics;
import unnamed.AudioPlayerListener;
import unnamed.AudioPlayer;
import unnamed.UiUtils;

@Route("/parent_course")
public class LessonParentCourseActivity extends KidsActivity {

    /**
     * Read in onCreate; when null, the screen shows a toast and closes instead of filling the
     * views.
     */
    @RequestParam
    private ParentCourse parentCourse;
    @BindView(R.id.title_bar)
    BackAndFinishBar titleBar;
    @BindView(R.id.course_video_view)
    LessonVideoView kidsVideoView;
    @BindView(R.id.course_video_round_border)
    View videoBorderView;
    @BindView(R.id.title_container)
    ViewGroup titleContainer;
    @BindView(R.id.title_view)
    TextView titleView;
    @BindView(R.id.detail_view)
    TextView detailView;
    @BindView(R.id.sentence_container)
    ViewGroup sentenceContainer;
    /**
     * Holds one row per course word, in list order; stopAllPlayback walks this list to reset every
     * voice button.
     */
    private List<LessonSentenceItemView> sentenceViews = new ArrayList<>();
    /**
     * Shared by all rows and created in initPlayers, which runs after populateViews; rows only
     * reach it when clicked, so it exists by then.
     */
    private AudioPlayer sentenceAudioPlayer;
    // Remembers whether the video was playing when the activity was paused
    private boolean wasVideoPlaying;

    @Override
    protected int getLayoutResId() {
        return R.layout.kids_lesson_parent_course_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (parentCourse == null) {
            UiUtils.showToast("加载失败，请重试");
            finish();
        } else {
            populateViews();
        }
        initPlayers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the video only if it was playing when paused, then clears the flag so a later
        // resume without a pause does nothing.
        if (wasVideoPlaying) {
            kidsVideoView.play();
            wasVideoPlaying = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read before pausing, so the flag records the state the user left; sentence audio is
        // stopped but not remembered.
        wasVideoPlaying = kidsVideoView.isPlaying();
        if (wasVideoPlaying) {
            kidsVideoView.pause();
        }
        stopAllPlayback();
    }

    /**
     * Counts sentence plays started from the row buttons; it is read only on back press and never
     * reset.
     */
    private int audioPlayCount;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        HashMap map = new HashMap<>();
        map.put("课程名称", parentCourse.getCourseTitle());
        // Divides the video position by 10000 and rounds up, so a position of 25000 gives 2.5 and
        // is logged as 3, while 0 is logged as 0.
        map.put("视频观看时长", "" + (int) Math.ceil(kidsVideoView.getCurPos() / 10000f));
        map.put("音频播放次数", audioPlayCount + "");
        Analytics.getInstance().logEvent(getActivity(), "查看家长小课堂", map);
    }

    private void populateViews() {
        titleView.setText(parentCourse.getCourseTitle());
        detailView.setText(parentCourse.getCourseDesc());
        List<CourseWord> courseWordList = parentCourse.getCourseWordList();
        // A null or empty word list hides the whole sentence area rather than leaving an empty
        // container.
        if (courseWordList != null && courseWordList.size() != 0) {
            sentenceContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < courseWordList.size(); i++) {
                LessonSentenceItemView sentenceView = new LessonSentenceItemView(this);
                sentenceView.bindCourseWord(courseWordList.get(i));
                sentenceView.setListener(sentenceVoiceListener);
                // The last row drops its divider, so with three words only the first two show one.
                if (i == courseWordList.size() - 1) {
                    sentenceView.hideDivider();
                }
                sentenceContainer.addView(sentenceView);
                sentenceViews.add(sentenceView);
            }
        } else {
            sentenceContainer.setVisibility(View.GONE);
        }

        // The cover and the video URL are set only when non-empty; otherwise the video view is
        // left untouched.
        if (!StringUtils.isEmpty(parentCourse.getVideoCoverPicUrl())) {
            kidsVideoView.setCover(parentCourse.getVideoCoverPicUrl());
        }
        if (!StringUtils.isEmpty(parentCourse.getVideoUrl())) {
            kidsVideoView.setVideoUrl(parentCourse.getVideoUrl());
        }
    }

    private void initPlayers() {
        sentenceAudioPlayer = new AudioPlayer();
        sentenceAudioPlayer.setListener(new AudioPlayerListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onCompleted() {
                // Resetting every row when a sentence ends also stops the finished row's button,
                // not only the player.
                stopAllPlayback();
            }

            @Override
            public void onError(int what, int extra) {
                // Posted: a source that fails to load reports at once, inside the button's onPlay,
                // before the button shows itself playing.
                kidsVideoView.post(() -> stopAllPlayback());
            }

            @Override
            public void onProgress(int cur, int total) {

            }
        });
        kidsVideoView.setVideoListener(new LessonVideoView.PlayerStateListener() {
            @Override
            public void onPlay() {
                // Starting the video silences any sentence audio and resets the row buttons.
                stopAllPlayback();
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onFullScreenChanged(boolean isFullScreen) {

            }
        });
        kidsVideoView.setFullScreenBtnVisible(false);
    }

    /**
     * Set in a field initializer, so it already exists when populateViews hands it to each row
     * during onCreate.
     */
    VoiceButton.ToggleListener sentenceVoiceListener = new VoiceButton.ToggleListener() {
        @Override
        public void onPlay(String content) {
            // Resets all rows and the player before the new sentence starts, so clicking a second
            // row cuts off the first; the video is paused directly rather than through
            // wasVideoPlaying.
            stopAllPlayback();
            kidsVideoView.pause();
            sentenceAudioPlayer.play(content);
            audioPlayCount++;
        }

        @Override
        public void onPause() {
            // Pausing a row only stops the shared player; the other rows are untouched.
            sentenceAudioPlayer.stop();
        }
    };

    /**
     * Needs initPlayers to have run, because it stops sentenceAudioPlayer without a null check.
     */
    private void stopAllPlayback() {
        for (LessonSentenceItemView view : sentenceViews) {
            view.stopAudio();
        }
        sentenceAudioPlayer.stop();
    }
}
