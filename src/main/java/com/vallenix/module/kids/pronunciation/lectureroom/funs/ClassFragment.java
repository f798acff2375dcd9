/*
 * Core-course step of a lesson: the video URL, segment id and index, and interactive cards all
 * come from the LessonDetail's core course. Finishing the video opens the lesson-step route at
 * step 3 and closes this activity. Each lesson-step report is also logged as an analytics event,
 * and each quit dialog it opens records a back click with this page's name.
 */
package com.vallenix.module.kids.pronunciation.lectureroom.funs;

import com.vallenix.module.kids.pronunciation.data.InteractCard;
import com.vallenix.module.kids.pronunciation.lecture.LectureDetailViewModel;
import com.vallenix.module.kids.pronunciation.lectureroom.LessonStepQuitDialog;

import java.util.HashMap;
import java.util.List;

import unnamed.Analytics;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.SharedViewModels;

public class ClassFragment extends BaseInteractFragment {
    @Override
    public String getVideoUrl() {
        return this.getLessonDetail().getLessonCoreCourse().getVideoUrl();
    }

    @Override
    public int getSegmentId() {
        return this.getLessonDetail().getLessonCoreCourse().getSegmentId();
    }

    @Override
    public int getSegmentIdx() {
        return this.getLessonDetail().getLessonCoreCourse().getSegmentIdx();
    }

    @Override
    public List<InteractCard> getInteractCards() {
        return this.getLessonDetail().getLessonCoreCourse().getInteractCard();
    }

    @Override
    public void onVideoCompleted() {
        // Hands over to step 3 with the same ids, then finishes so back does not return here.
        RouteRequest request = (new RouteRequest.Builder()).setUrl("/kids/pronunciation/lessonStep").addParam("lectureId", this.getLessonDetail().getLectureId()).addParam("courseId", this.getLessonDetail().getCourseId()).addParam("lessonId", this.getLessonDetail().getLessonId()).addParam("lessonStep", 3).build();
        Router.getInstance().navigate(this.getContext(), request);
        this.getActivity().finish();
    }

    @Override
    public void reportLessonStep(int lessonStep, int watchTime, int videoPlayTime, int actionType) {
        super.reportLessonStep(lessonStep, watchTime, videoPlayTime, actionType);
        LectureDetailViewModel lectureDetail = SharedViewModels.getInstance().get("LECTURE_DETAIL", LectureDetailViewModel.class);
        HashMap<String, String> prop = new HashMap();
        prop.put("课程名称", lectureDetail.getLessonName());
        // Logs ceil(watchTime / 10): 25 s gives 3, and the 0 sent with an interactive-card report
        // gives 0.
        prop.put("观看时长", (int)Math.ceil((double)((float)watchTime / 10.0F)) + "");
        prop.put("level", lectureDetail.getCourseLevel() + "");
        Analytics.getInstance().logEvent(this.getActivity(), "课程视频", prop);
    }

    @Override
    public void showQuitDialogWithListener(LessonStepQuitDialog.OnContinueListener listener) {
        super.showQuitDialogWithListener(listener);
        this.trackBackClick("课堂");
    }

    @Override
    public int getLessonStep() {
        // Step number of this fragment; completion moves the lesson on to step 3.
        return 2;
    }
}
