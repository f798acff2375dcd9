/*
 * Preview step of a lesson: a video with interactive cards, where the video, cards, segment and
 * picture all come from the lesson's LessonPrepare data. The base class plays the video. When it
 * completes, this class lays a full-size end screen over the fragment and shows a hint whose
 * action opens lesson step 2 and closes the current activity. The end screen's replay button hides
 * the screen and the hint, then restarts the video.
 */
package com.vallenix.module.kids.pronunciation.lectureroom.funs;

import unnamed.R;


import com.bumptech.glide.Glide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallenix.module.kids.pronunciation.data.InteractCard;
import com.vallenix.module.kids.pronunciation.lecture.LectureDetailViewModel;
import com.vallenix.module.kids.pronunciation.lectureroom.LessonStepQuitDialog;

import java.util.HashMap;
import java.util.List;

import unnamed.Analytics;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.SharedViewModels;

public class PreviewFragment extends BaseInteractFragment {

    private View endView;

    @Override
    public String getVideoUrl() {
        return getLessonDetail().getLessonPrepare().getVideoUrl();
    }

    @Override
    public int getSegmentId() {
        return getLessonDetail().getLessonPrepare().getSegmentId();
    }

    @Override
    public int getSegmentIdx() {
        return getLessonDetail().getLessonPrepare().getSegmentIdx();
    }

    @Override
    public List<InteractCard> getInteractCards() {
        return getLessonDetail().getLessonPrepare().getInteractCard();
    }

    @Override
    public int getLessonStep() {
        // This is step 1; the hint action below opens step 2.
        return 1;
    }

    @Override
    public void onVideoCompleted() {
        showEndScreen();
        showHint(R.drawable.kids_lesson_hint_next_class_ani, R.raw.kids_sound_step_finish_preview, v -> scheduleHide());
    }

    /**
     * Opens lesson step 2 for the same lecture, course and lesson, finishes this activity, then
     * records the click in analytics.
     */
    private void scheduleHide() {
        RouteRequest request = new RouteRequest.Builder()
                .setUrl("/kids/pronunciation/lessonStep")
                .addParam("lectureId", getLessonDetail().getLectureId())
                .addParam("courseId", getLessonDetail().getCourseId())
                .addParam("lessonId", getLessonDetail().getLessonId())
                .addParam("lessonStep", 2)
                .build();
        Router.getInstance().navigate(getContext(), request);
        getActivity().finish();
        Analytics.getInstance().trackClick(getActivity(), "点击第一个笔笔动画");
    }

    private void showEndScreen() {
        View view = getEndView();

        // The back button is hidden while the end screen covers the content, and hideEndScreen
        // shows it again.
        backBtn.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);

        ImageView backgroundIv = (ImageView) view.findViewById(R.id.kids_lesson_preview_end_img);
        View replayBtn = view.findViewById(R.id.kids_lesson_preview_end_replay_btn);
        backgroundIv.setScaleType(ImageView.ScaleType.FIT_START);
        Glide.with(this).load(getLessonDetail().getLessonPrepare().getPictureUrl()).into(backgroundIv);
        replayBtn.setOnClickListener(v -> {
            hideEndScreen();
            hideHint(true);
            replay();
        });
    }

    private void hideEndScreen() {
        getEndView().setVisibility(View.GONE);
        backBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates the end layout only once and adds it to the fragment's root view at full size.
     * Later show and hide calls just toggle its visibility, so the root view must be a ViewGroup.
     */
    private View getEndView() {
        if (endView == null) {
            endView = LayoutInflater.from(getContext()).inflate(R.layout.kids_lesson_preview_fragment_end, null);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) getView())
                    .addView(endView, lp);
        }
        return endView;
    }


    @Override
    public void reportLessonStep(int lessonStep, int watchTime, int videoPlayTime, int actionType) {
        super.reportLessonStep(lessonStep, watchTime, videoPlayTime, actionType);
        LectureDetailViewModel vm = SharedViewModels.getInstance().get("LECTURE_DETAIL", LectureDetailViewModel.class);
        HashMap<String, String> eventInfo = new HashMap<>();
        eventInfo.put("课程名称", vm.getLessonName());
        // watchTime is divided by 10 and rounded up, so 25 becomes 3 and 30 stays 3.
        eventInfo.put("观看时长", (int) Math.ceil((float) watchTime / 10) + "");
        eventInfo.put("level", vm.getCourseLevel() + "");
        Analytics.getInstance().trackEvent(getActivity(), "查看预习视频", eventInfo);
    }

    @Override
    public void showQuitDialogWithListener(LessonStepQuitDialog.OnContinueListener listener) {
        super.showQuitDialogWithListener(listener);
        trackBackClick("预习");
    }

}
