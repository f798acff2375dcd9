/*
 * Lists the lessons of one course. Position 0 is a header row summarising the lesson count, and
 * each later position shows lesson pos-1 with an optional audition mark. Both holders are inner
 * classes that read the adapter's course. Tapping a lesson checks access, then logs an analytics
 * event and either shows a toast or routes to the lesson detail page with the course ids and the
 * lesson.
 */
package com.vallenix.module.kids.expert.introduction;

import unnamed.R;



import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.module.kids.expert.data.ExpertCourse;
import com.vallenix.module.kids.expert.data.ExpertCourseLesson;

import java.util.HashMap;

import unnamed.Analytics;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.UiUtils;

/**
 * 课程列表页的列表适配器
 */
public class ExpertLessonListAdapter extends RecyclerView.Adapter {
    /**
     * Read by both holders and by onLessonClick; its lesson list may be null, which counts as no
     * lessons.
     */
    private ExpertCourse course;
    public ExpertLessonListAdapter(ExpertCourse course) {
        this.course = course;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only position 0 gets TYPE_TOP, so there is exactly one header row.
        if (viewType == TYPE_TOP) {
            return new TopHolder(inflater.inflate(R.layout.kids_expert_lesson_list_item_top, parent, false));
        }
        return new LessonHolder(inflater.inflate(R.layout.kids_expert_lesson_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class rather than view type, passing the adapter position to either
        // bind.
        if (holder instanceof TopHolder) {
            ((TopHolder) holder).bind(position);
            return;
        }

        if (holder instanceof LessonHolder) {
            ((LessonHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        // One header row plus the lessons, so 5 lessons give 6 items, and a null list still yields
        // the header.
        return 1 + (course.getLessonList() == null ? 0 : course.getLessonList().size());
    }

    /**
     * Paying users and basic-course users may open any lesson; everyone else may open only lessons
     * that allow audition.
     */
    private void onLessonClick(Context context, ExpertCourseLesson lesson) {
        // 展示打点
        boolean isLessonShow = course.isBasicCourseUser() || course.isPurchased() ?
                true : lesson.isAllowAudition();
        // A blocked tap logs the toast event with the course and lesson names, then shows the
        // toast and stops.
        if (!isLessonShow) {
            HashMap<String, String> extra = new HashMap<>();
            extra.put("专家课课程名称", course.getCourseTitle());
            extra.put("子课程名称", lesson.getLessonName());
            Analytics.getInstance().logEvent(context, "无法查看该课程toast展示次数", extra);
            UiUtils.showToast("您还未购买该课程哦");
            return;
        }

        // 课程课时点击
        HashMap<String, String> extra = new HashMap<>();
        extra.put("专家课课程名称", course.getCourseTitle());
        extra.put("子课程名称", lesson.getLessonName());
        extra.put("子课程序号", lesson.getIndex() + "");
        Analytics.getInstance().logEvent(context, "点击具体课时", extra);

        // Opens the detail route with both course ids and the lesson object itself.
        RouteRequest req = new RouteRequest.Builder()
                .setUrl("/kids/expert/detail")
                .addParam("lectureId", course.getLectureId())
                .addParam("courseId", course.getCourseId())
                .addParam("expertCourseLesson", lesson)
                .build();
        Router.getInstance().navigate(context, req);
    }


    /**
     * TYPE_LESSON covers every position after the header.
     */
    private static final int TYPE_TOP = 1;
    private static final int TYPE_LESSON = 2;
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TOP;
        }

        return TYPE_LESSON;
    }

    class TopHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.kids_expert_lesson_item_top_tv)
        TextView topTv;

        TopHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(int position) {
            int lessonCount = course.getLessonList() == null ? 0 : course.getLessonList().size();
            // Compares the lessons already listed with the announced total. Equal counts mean the
            // series is complete; otherwise the text says more arrive weekly, so 8 of 12 listed
            // gives the second text with 12.
            if (lessonCount == course.getTotalLesson()) {
                topTv.setText(String.format("共%d节，已全部更新", course.getTotalLesson()));
            } else {
                topTv.setText(String.format("共%d节，每周持续更新，敬请期待", course.getTotalLesson()));
            }
        }

    }

    public class LessonHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.kids_expert_lesson_item_name_tv)
        TextView nameTv;
        @BindView(R.id.kids_expert_lesson_item_try_iv)
        ImageView tryIv;
        View rootView;

        LessonHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this, itemView);
        }

        void bind(int pos) {
            // Lessons start at position 1 because the header takes 0, so position 3 shows the
            // lesson at index 2.
            ExpertCourseLesson lesson = course.getLessonList().get(pos - 1);
            // Pads the lesson number to two digits, so index 3 gives "03" before the name.
            nameTv.setText(String.format("%02d %s", lesson.getIndex(), lesson.getLessonName()));
            // The audition mark shows only to users without full access on lessons they can still
            // open.
            boolean tryMark = !course.isPurchased() && !course.isBasicCourseUser() && lesson.isAllowAudition();
            tryIv.setVisibility(tryMark ? View.VISIBLE : View.GONE);
            // Set on every bind because recycled rows change lessons; the lambda captures this
            // row's lesson.
            rootView.setOnClickListener(v -> onLessonClick(v.getContext(), lesson));
        }

    }
}
