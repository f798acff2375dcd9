/*
 * Renders one UserLectureSummary as a card row and opens that lecture when the row is tapped.
 * Constructing it with a parent inflates the row layout and binds its views through ButterKnife;
 * bindData is then called for each item shown. bindData sets the rounded cover, the title with an
 * optional tag image, the progress text, the next lesson date, the badge row and the divider. Its
 * click listener passes the same item data to openLecture, which routes by course type and logs an
 * analytics event with the category name.
 */
package com.vallenix.android.kids.module.lectures;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.kids.R;
import com.vallenix.android.kids.app.data.UserLectureSummary;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import unnamed.Analytics;
import unnamed.UiUtils;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.RoundCornerDrawable;

/**
 * Holds the bound views of one row; bindData may run again when the holder is reused for another
 * item, so every view state is set in every call.
 */
public class MyLectureViewholder extends RecyclerView.ViewHolder {
    private View rootView;
    @BindView(R.id.devider_line)
    View deviderLine;
    @BindView(R.id.cover_iv)
    ImageView coverIv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.lesson_time_tv)
    TextView lessonTimeTv;
    @BindView(R.id.progress_txt1)
    TextView progressTxt1;
    @BindView(R.id.progress_cur_tv)
    TextView progressCurTv;
    @BindView(R.id.progress_total_tv)
    TextView progressTotalTv;
    @BindView(R.id.lesson_btn)
    ImageView lessonBtn;
    @BindView(R.id.lesson_name_tv)
    TextView lessonNameTv;
    @BindView(R.id.lesson_layout)
    ConstraintLayout lessonLayout;

    /**
     * Inflates with attachToRoot false, so the RecyclerView adds the row itself.
     */
    public MyLectureViewholder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_my_lecture, parent, false));
    }

    public MyLectureViewholder(View v) {
        super(v);
        ButterKnife.bind(this, v);
        this.rootView = v;
    }

    public void bindData(UserLectureSummary data, int itemIndex, int actualDataSize, String categoryName) {
        Resources resources = coverIv.getContext().getResources();

        // The same corner size goes to the background drawable and to the Glide RoundedCorners
        // transform.
        int imageCornerPx = UiUtils.dpToPx(9);
        RoundCornerDrawable roundRectDrawable = new RoundCornerDrawable(
                resources.getColor(R.color.image_holder_color), 0, 0, imageCornerPx
        );
        coverIv.setBackground(roundRectDrawable);

        // CenterCrop runs before RoundedCorners, so the corners are rounded on the already cropped
        // image; the placeholder shows while loading.
        Glide.with(coverIv)
                .load(data.getDescPicUrl())
                .apply(new RequestOptions()
                        .transform(new MultiTransformation(
                                new CenterCrop(),
                                new RoundedCorners(imageCornerPx)
                        ))
                        .placeholder(R.drawable.placeholder_shape_0)
                )
                .into(coverIv);

        // isHasStale controls both the small red tag in the title and the red variant of the badge
        // below.
        boolean showNewUpdateSign = data.getStat().isHasStale();
        nameTv.setText(buildTitleSpan(nameTv.getContext(), data.getLectureName(), showNewUpdateSign));

        // Course type 3 counts released lessons (latestLessonCount); other types count finished
        // ones, derived from nextLessonIdx.
        progressTxt1.setText(data.getCourseType() == 3 ? "更新进度：" : "完成进度：");
        // nextLessonIdx points at the next lesson, so one fewer are done: nextLessonIdx 4 with 10
        // total shows "3" and "/10节"; 0 or less shows 0.
        int studyCount = data.getStat().getNextLessonIdx() > 0 ? data.getStat().getNextLessonIdx() - 1 : 0;
        progressCurTv.setText(data.getCourseType() == 3
                ? data.getStat().getLatestLessonCount() + "" : studyCount + "");
        progressTotalTv.setText("/" + data.getStat().getTotalLessonCount() + "节");

        // nextLessonTime is in seconds and is multiplied by 1000L for Date's milliseconds;
        // INVISIBLE keeps the text's space in the layout when there is no time.
        if (data.getStat().getNextLessonTime() <= 0) {
            lessonTimeTv.setVisibility(View.INVISIBLE);
        } else {
            SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
            lessonTimeTv.setVisibility(View.VISIBLE);
            lessonTimeTv.setText("上课时间：" + format.format(new Date(data.getStat().getNextLessonTime() * 1000L)));
        }

        // Course type 3 that has not released all lessons yet: show the update badge without a lesson name
        if (data.getCourseType() == 3
                && data.getStat().getLatestLessonCount() < data.getStat().getTotalLessonCount()) {
            lessonLayout.setVisibility(View.VISIBLE);
            lessonNameTv.setText("");
            lessonBtn.setImageResource(R.drawable.img_course_update);
        } else if (data.getStat().isHasNew() || data.getStat().isHasStale()) {
            lessonLayout.setVisibility(View.VISIBLE);
            lessonNameTv.setText(data.getStat().getNextLessonName());
            lessonBtn.setImageResource(data.getStat().isHasStale() ? R.drawable.img_tag_new_red : R.drawable.img_tag_new);
        } else {
            lessonLayout.setVisibility(View.GONE);
        }

        // Hides the divider under the last row only: with four items, index 3 gets none.
        deviderLine.setVisibility(itemIndex == actualDataSize - 1 ? View.GONE : View.VISIBLE);
        // Set again on every bind so a reused holder opens the item it now shows.
        rootView.setOnClickListener(v -> {
            openLecture(v.getContext(), data, itemIndex, categoryName);
        });
    }

    private SpannableString buildTitleSpan(Context context, String lectureName, boolean showNewUpdate) {
        // the trailing full-width space is the slot replaced by the tag image
        SpannableString titleSpan = new SpannableString((lectureName + "\u3000 "));
        // Example: name "Abc" gives a string of length 5, so the span covers index 3 to 4, the
        // full-width space. The bounds start 5dp in from the left, leaving a gap between the name
        // and the tag.
        if (showNewUpdate) {
            Drawable tagImg = context.getResources().getDrawable(R.drawable.img_tag_new_small_red);
            int horizontalOffsetPx = UiUtils.dpToPx(5);
            tagImg.setBounds(
                    horizontalOffsetPx,
                    0,
                    horizontalOffsetPx + tagImg.getIntrinsicWidth(),
                    tagImg.getIntrinsicHeight()
            );
            ImageSpan imageSpan = new ImageSpan(tagImg, DynamicDrawableSpan.ALIGN_BASELINE);
            titleSpan.setSpan(imageSpan, titleSpan.length() - 2, titleSpan.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return titleSpan;
    }

    private void openLecture(Context context, UserLectureSummary lectureSummary, int itemIndex, String categoryName) {
        // Course type 3 goes to the intro route with both ids as parameters and no request code.
        if (lectureSummary.getCourseType() == 3) {

            RouteRequest request = new RouteRequest.Builder()
                    .uri("/kids/expert/intro")
                    .addParameter("lectureId", lectureSummary.getLectureId())
                    .addParameter("courseId", lectureSummary.getCourseId())
                    .build();
            Router.getInstance().route(context, request);
        } else {
            // Other types put the ids in the path: courseId 12, lectureId 7 and type 1 give
            // /kids/pronunciation/lectureDetail/12/7/1, opened with request code 14845.
            StringBuilder pathString = new StringBuilder("/kids/pronunciation/lectureDetail");
            pathString.append("/").append(lectureSummary.getCourseId());
            pathString.append("/").append(lectureSummary.getLectureId());
            pathString.append("/").append(lectureSummary.getCourseType());

            RouteRequest request = new RouteRequest.Builder()
                    .uri(pathString.toString())
                    .requestCode(14845)
                    .build();
            Router.getInstance().route(context, request);
        }

        // Logged after routing in both branches, with the category and lecture names as extras.
        HashMap<String, String> analyticsExtras = new HashMap<>();
        analyticsExtras.put("分类名称", categoryName);
        analyticsExtras.put("课程名称", lectureSummary.getLectureName());
        Analytics.getInstance().logEvent(context, "我的课程卡片点击", analyticsExtras);
    }
}
