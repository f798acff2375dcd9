/*
 * Binds one lesson row of a lecture list and routes taps to the lesson detail page. It picks the
 * cover, name colour and a single badge from the lesson's status and learn level. A course type of
 * 5 switches the cover to new size and margins and the row to another background. Status 0 rows
 * get the grey cover, a grey name and the lock label with the start time, and ignore taps. All
 * other rows open the detail route with the lecture, course, lesson and course type values, and
 * log an analytics event whose name depends on whether the course type is 4.
 */
package com.vallenix.module.kids.pronunciation.letter;

import unnamed.R;


import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.module.kids.pronunciation.data.UserLectureExperience;
import com.vallenix.module.kids.pronunciation.data.UserLessonSummary;

import java.util.HashMap;

import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.Analytics;
import unnamed.UiUtils;

public class LetterLessonViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.lesson_cover)
    ImageView lessonCover;
    @BindView(R.id.lesson_name)
    TextView lessonName;
    @BindView(R.id.lesson_score)
    ImageView lessonScore;
    @BindView(R.id.lesson_state)
    TextView lessonState;
    @BindView(R.id.lesson_lock)
    TextView lessonLock;
    private View rootView;

    public LetterLessonViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        rootView = itemView;
    }

    public void bindData(int index, UserLessonSummary lesson, UserLectureExperience lecture) {
        // Course type 5 sets the cover to 94 by 84 dp, with 10 dp left and top margins and a 12 dp
        // bottom margin, all converted to pixels.
        if (lecture.getCourseType() == 5) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) lessonCover.getLayoutParams();
            lp.leftMargin = UiUtils.dpToPx(10);
            lp.topMargin = UiUtils.dpToPx(10);
            lp.bottomMargin = UiUtils.dpToPx(12);
            lp.width = UiUtils.dpToPx(94);
            lp.height = UiUtils.dpToPx(84);
            rootView.setBackgroundResource(R.drawable.kids_little_lesson_item_bg);
        }
        // Status 0 loads the grey cover URL and every other status loads the normal one. Both fall
        // back to the shared placeholder.
        String cover = lesson.getStatus() == 0 ? lesson.getGreyCoverUrl() : lesson.getCoverUrl();
        Glide.with(lessonCover)
                .load(cover)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.kids_ui_default_place_holder)
                        .error(R.drawable.kids_ui_default_place_holder))
                .into(lessonCover);
        lessonName.setText(lesson.getName());
        // The colours are ARGB: opaque light grey for status 0 and opaque black for any other
        // status.
        lessonName.setTextColor(lesson.getStatus() == 0 ? 0xFFC1C1C1 : 0xFF000000);
        // All three badges are hidden first so a recycled holder never keeps a badge from its
        // previous row. At most one badge is then made visible.
        lessonScore.setVisibility(View.GONE);
        lessonState.setVisibility(View.GONE);
        lessonLock.setVisibility(View.GONE);
        // A learn level of good, great or excellent shows its score image and takes priority over
        // status, so such a row shows no lock or state label. Comparing from the constant side
        // means a null level just falls through to the status branches.
        if ("good".equals(lesson.getLearnLevel())) {
            lessonScore.setVisibility(View.VISIBLE);
            lessonScore.setImageResource(R.drawable.kids_letter_lecture_score_good);
        } else if ("great".equals(lesson.getLearnLevel())) {
            lessonScore.setVisibility(View.VISIBLE);
            lessonScore.setImageResource(R.drawable.kids_letter_lecture_score_great);
        } else if ("excellent".equals(lesson.getLearnLevel())) {
            lessonScore.setVisibility(View.VISIBLE);
            lessonScore.setImageResource(R.drawable.kids_letter_lecture_score_excellent);
        } else {
            // For example, with a null level, status 0 shows the lock label with the start time.
            // Status 4 and status 1 each show their own background with no text. Any other status
            // shows the generic background with the start time.
            if (lesson.getStatus() == 0) {
                lessonLock.setVisibility(View.VISIBLE);
                lessonLock.setText(lesson.getLessonStartTime());
            } else {
                lessonState.setVisibility(View.VISIBLE);
                if (lesson.getStatus() == 4) {
                    lessonState.setBackgroundResource(R.drawable.kids_letter_lecture_lesson_state_lack);
                    lessonState.setText("");
                } else if (lesson.getStatus() == 1) {
                    lessonState.setBackgroundResource(R.drawable.kids_letter_lecture_lesson_state_tocomplete);
                    lessonState.setText("");
                } else {
                    lessonState.setBackgroundResource(R.drawable.kids_letter_lecture_lesson_state_bg);
                    lessonState.setText(lesson.getLessonStartTime());
                }
            }
        }
        // The listener is replaced on every bind, so it always captures the lesson and lecture of
        // the current row.
        rootView.setOnClickListener(v -> openLessonDetail(v.getContext(), lesson, lecture));
    }

    private void openLessonDetail(Context context, UserLessonSummary lesson, UserLectureExperience lecture) {
        // Tapping a status 0 row does nothing: there is no navigation and no event.
        if (lesson.getStatus() != 0) {
            RouteRequest request = new RouteRequest.RouteRequestBuilder()
                    .path("/kids/pronunciation/lessonDetail")
                    .param("lectureId", lecture.getLectureId())
                    .param("courseId", lecture.getCourseId())
                    .param("lessonId", lesson.getLessonId())
                    .param("courseType", lecture.getCourseType())
                    .build();
            Router.getInstance().open(context, request);
            HashMap<String, String> paras = new HashMap<>();
            paras.put("小课名称", lecture.getLectureName());
            paras.put("课程名称", lesson.getName());
            // Course type 4 logs under one event name and every other type under a second one.
            // Both events carry the lecture and lesson names.
            String event = lecture.getCourseType() == 4 ? "字母小课环节选择页" : "小课环节选择页";
            Analytics.getInstance().logEvent(context, event, paras);
        }
    }
}
