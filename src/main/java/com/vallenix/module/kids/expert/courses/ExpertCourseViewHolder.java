/*
 * Shows one expert course as a list row and opens that course's intro page when the row is tapped.
 * The constructor binds the five child views once per holder. bindCourse then runs for each course
 * the row displays: it fills the cover, text, purchased badge and label strip, and replaces the
 * click listener so a tap acts on the course and position from the latest bind. A tap goes to
 * openCourseIntro, which routes by lecture and course id and then logs an analytics event carrying
 * the position and title.
 */
package com.vallenix.module.kids.expert.courses;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import unnamed.R;



import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.module.kids.expert.data.ExpertCourse;

import java.util.HashMap;

import unnamed.Analytics;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.ViewBinder2;

public class ExpertCourseViewHolder extends RecyclerView.ViewHolder{

    @BindView(R.id.cover)
    ImageView cover;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.bought_flag)
    View boughtFlag;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.labels)
    ViewGroup labels;

    public ExpertCourseViewHolder(View itemView) {
        super(itemView);
        // Must run before bindCourse, because it fills the annotated view fields that bindCourse
        // writes to.
        ButterKnife.bind(this, itemView);
    }

    public void bindCourse(final ExpertCourse course, final int pos) {
        // The same drawable serves as placeholder and error image, so a missing or broken cover
        // URL still leaves the placeholder in the slot.
        Glide.with(cover)
                .load(course.getCourseCover())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.kids_place_holder)
                        .error(R.drawable.kids_place_holder))
                .into(cover);
        title.setText(course.getCourseTitle());
        desc.setText(course.getDescription());
        // GONE rather than INVISIBLE, so rows that are not purchased reserve no space for the
        // badge.
        boughtFlag.setVisibility(course.isPurchased() ? View.VISIBLE : View.GONE);

        // A label is hidden when it has nothing to show: a lesson count of zero or less, or null
        // or empty text. The container is hidden only when all three labels are hidden. For
        // example, totalLesson 0 with empty group and tag text collapses the whole strip.
        ViewBinder2.of(labels)
                .setText2(R.id.course_count, course.getTotalLesson() + "节课")
                .setVisibility(R.id.course_count, course.getTotalLesson() > 0 ? View.VISIBLE : View.GONE)
                .setText2(R.id.course_age, course.getCourseGroupText())
                .setVisibility(R.id.course_age, TextUtils.isEmpty(course.getCourseGroupText()) ? View.GONE : View.VISIBLE)
                .setText2(R.id.free_hint, course.getTagText())
                .setVisibility(R.id.free_hint, TextUtils.isEmpty(course.getTagText()) ? View.GONE : View.VISIBLE)
                .setVisibility(R.id.labels,
                        course.getTotalLesson() > 0 || !TextUtils.isEmpty(course.getCourseGroupText())
                                || !TextUtils.isEmpty(course.getTagText()) ? View.VISIBLE : View.GONE);

        // Set on every bind because holders are recycled. The lambda captures this bind's course
        // and pos, replacing the listener left by the row's previous course.
        itemView.setOnClickListener(v -> openCourseIntro(itemView.getContext(), course, pos));
    }


    private void openCourseIntro(Context context, ExpertCourse expertCourse, int pos) {
        RouteRequest request = new RouteRequest.Builder()
                .setUrl("/kids/expert/intro")
                .addParam("lectureId", expertCourse.getLectureId())
                .addParam("courseId", expertCourse.getCourseId())
                .build();
        // Navigation runs before the analytics event, so a throw from navigate would skip the
        // logging.
        Router.getInstance().navigate(context, request);
        HashMap<String, String> props = new HashMap<>();
        // The position is logged as text, so pos 3 becomes "3".
        props.put("位置", String.valueOf(pos));
        props.put("专家课课程名称", expertCourse.getCourseTitle());
        Analytics.getInstance().logEvent(context, "首页点击专家课卡片", props);

    }
}
