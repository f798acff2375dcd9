/*
 * Binds one lesson cell of the experience lecture grid: a numbered title image, a round cover,
 * Chinese and English names shrunk to fit, a state icon or a start time, and an arrow toward the
 * next lesson. Lesson status 0 is treated as not yet open: the lock shows, the start time replaces
 * the state icon, and taps do nothing. Other taps route to the lesson detail page with the lecture
 * and course ids from the experience data. bindLesson sets every view and the click listener on
 * each call, so a recycled holder keeps no stale values.
 */
package com.vallenix.module.kids.pronunciation.lecture.viewholder;

import unnamed.R;


import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.module.kids.pronunciation.data.UserLectureExperience;
import com.vallenix.module.kids.pronunciation.data.UserLessonSummary;

import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.UiUtils;

public class ExpLessonViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.lecture_detail_unit_bg)
    View lectureDetailUnitBg;
    @BindView(R.id.lecture_detail_unit_title)
    ImageView lectureDetailUnitTitle;
    @BindView(R.id.lecture_detail_unit_cover)
    ImageView lectureDetailUnitCover;
    @BindView(R.id.lecture_detail_unit_lock)
    View lectureDetailUnitLock;
    @BindView(R.id.lecture_detail_unit_ch)
    TextView lectureDetailUnitCh;
    @BindView(R.id.lecture_detail_unit_en)
    TextView lectureDetailUnitEn;
    @BindView(R.id.lecture_detail_unit_state)
    ImageView lectureDetailUnitState;
    @BindView(R.id.lecture_detail_item_arrow)
    ImageView lectureDetailItemArrow;
    @BindView(R.id.lecture_detail_unit_start_time)
    TextView lectureDetailUnitStartTime;

    public ExpLessonViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * index is 1-based: with five title images, index 5 shows the fifth, and index 6 hides the
     * title while keeping its space.
     */
    public void bindLesson(int index, UserLessonSummary lesson,
                           UserLessonSummary nextLesson, UserLectureExperience vod) {
        TypedArray array =
                lectureDetailUnitBg.getResources().obtainTypedArray(R.array.lecture_detail_lesson_titles);
        if (index <= array.length()) {
            lectureDetailUnitTitle.setVisibility(View.VISIBLE);
            lectureDetailUnitTitle.setImageResource(array.getResourceId(index - 1, 0));
        } else {
            lectureDetailUnitTitle.setVisibility(View.INVISIBLE);
        }
        // The array has to be recycled after the last read; no entry can be read from it
        // afterwards.
        array.recycle();

        Glide.with(lectureDetailUnitCover)
                .load(lesson.getCoverUrl())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.kids_default_avatar))
                .into(lectureDetailUnitCover);

        lectureDetailUnitLock.setVisibility(
                lesson.getStatus() == 0 ? View.VISIBLE : View.GONE);

        fitTextSize(lectureDetailUnitCh, 15, lesson.getName());
        fitTextSize(lectureDetailUnitEn, 12, lesson.getNameEn());

        if (lesson.getStatus() == 0) {
            lectureDetailUnitState.setVisibility(View.INVISIBLE);
            lectureDetailUnitStartTime.setVisibility(View.VISIBLE);
            // 开课时间
            if (lesson.getLessonStartTime() != null) {
                lectureDetailUnitStartTime.setText(lesson.getLessonStartTime());
            } else {
                lectureDetailUnitStartTime.setText("");
            }
        } else {
            lectureDetailUnitStartTime.setVisibility(View.GONE);
            // 状态
            lectureDetailUnitState.setVisibility(View.VISIBLE);
            // Statuses 2, 3 and 4 each pick their own icon; any other nonzero status hides the
            // icon but keeps its space.
            if (lesson.getStatus() == 2) {
                lectureDetailUnitState.setImageResource(R.drawable.kids_lecture_unit_state_complete);
            } else if (lesson.getStatus() == 3) {
                lectureDetailUnitState.setImageResource(R.drawable.kids_lecture_unit_state_new);
            } else if (lesson.getStatus() == 4) {
                // 缺勤
                lectureDetailUnitState.setImageResource(R.drawable.kids_lecture_unit_state_lack);
            } else {
                lectureDetailUnitState.setVisibility(View.INVISIBLE);
            }
        }

        // The arrow is dim when the next lesson is still at status 0, and absent after the last
        // lesson, where nextLesson is null.
        if (nextLesson != null) {
            lectureDetailItemArrow.setVisibility(View.VISIBLE);
            lectureDetailItemArrow.setImageResource(
                    nextLesson.getStatus() == 0 ? R.drawable.lecture_detail_arrow_unactive
                            : R.drawable.lecture_detail_arrow_active);
        } else {
            lectureDetailItemArrow.setVisibility(View.GONE);
        }

        lectureDetailUnitBg.setOnClickListener(v ->
                openLessonDetail(v.getContext(), lesson, vod));
    }


    /**
     * Starts at textSize in sp and lowers it one step at a time until the measured width fits 95dp
     * in pixels. For example, text measuring 300px at 15sp against a 285px limit is tried again at
     * 14sp, then 13sp, and so on.
     */
    private void fitTextSize(TextView tv, int textSize, String content) {
        tv.setTextSize(textSize);
        int maxWidth = UiUtils.dpToPx(95);
        float textLen = tv.getPaint().measureText(content);
        while (textLen > maxWidth) {
            tv.setTextSize(--textSize);
            textLen = tv.getPaint().measureText(content);
        }
        tv.setText(content);
    }

    /**
     * Status 0 lessons open nothing; the others pass the whole lesson object on.
     */
    private void openLessonDetail(Context context, UserLessonSummary lesson, UserLectureExperience vod) {
        if (lesson.getStatus() == 0) {
            return;
        }

        RouteRequest request = new RouteRequest.Builder()
                .setUrl("/kids/pronunciation/lessonDetail")
                .addParam("lectureId", vod.getLectureId())
                .addParam("courseId", vod.getCourseId())
                .addParam("lesson", lesson)
                .build();
        Router.getInstance().navigate(context, request);
    }
}
