/*
 * Binds one Lecture to a list item: it fills the title and tips text, chooses between a limited
 * badge and a next-lesson-time badge, loads the background picture with Glide, and opens the
 * lecture when the picture is tapped. bind drives the rest of the class. updateStatusFlag sets the
 * badges, and the click listener that bind installs calls openLectureDetail. That method routes
 * either to a pronunciation lecture page or to the in-app browser, then logs the click with the
 * item position.
 */
package com.vallenix.android.kids.module.home.viewholder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.kids.module.home.data.Lecture;

import unnamed.ItemViewHolder;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.StatisticsManager;

public class LectureViewHolder extends ItemViewHolder {

    @BindView(unnamed.R.id.lecture_title)
    TextView lectureTitle;
    @BindView(unnamed.R.id.lecture_background)
    ImageView lectureBackground;
    @BindView(unnamed.R.id.status_flag)
    TextView statusFlag;
    @BindView(unnamed.R.id.limited_flag)
    View limitedFlag;
    @BindView(unnamed.R.id.status)
    TextView status;

    public LectureViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Each text view is hidden when its text is empty, using GONE rather than INVISIBLE, so a
     * missing title or tips line takes no space in the item.
     */
    public void bind(Lecture model, int position) {
        lectureTitle.setText(model.getTitle());
        lectureTitle.setVisibility(TextUtils.isEmpty(model.getTitle()) ? View.GONE : View.VISIBLE);

        updateStatusFlag(model.getNextLessonTime(), model.getStatus());
        status.setText(model.getTips());
        status.setVisibility(TextUtils.isEmpty(model.getTips()) ? View.GONE : View.VISIBLE);

        // The same resource serves as the placeholder while loading and as the fallback when the
        // load fails, so the background is never left blank.
        Glide.with(lectureBackground)
                .load(model.getDescPicUrl())
                .apply(new RequestOptions()
                        .placeholder(2130838273)
                        .error(2130838273))
                .transition(new DrawableTransitionOptions().crossFade()).into(lectureBackground);

        // The listener captures the model and position from this call, and binding again replaces
        // it, so a tap always acts on the lecture bound most recently.
        lectureBackground.setOnClickListener(v -> openLectureDetail(v.getContext(), model, position));
    }

    private void updateStatusFlag(String nextLessonTime, int status) {
        // Both badges start hidden on every call, so each bind decides their visibility afresh.
        // Status 11 shows only the limited badge. Any other status shows the time badge only when
        // nextLessonTime is non-empty, and otherwise neither badge shows.
        limitedFlag.setVisibility(View.GONE);
        statusFlag.setVisibility(View.GONE);
        if (status == 11) {
            limitedFlag.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(nextLessonTime)) {
                // The status value becomes the background drawable's level, which lets a
                // level-aware drawable change its look per status.
                statusFlag.getBackground().setLevel(status);
                statusFlag.setText(nextLessonTime);
                statusFlag.setVisibility(View.VISIBLE);
            }
        }
    }

    private void openLectureDetail(Context context, Lecture lecture, int pos) {
        // Group 2 goes to a native route whose path carries the ids, e.g. course 5, lecture 12 and
        // type 1 give /kids/pronunciation/lectureDetail/5/12/1. Every other group opens the
        // browser route.
        if (lecture.getGroupId() == 2) {
            int courseId = lecture.getCourseId();
            int lectureId = lecture.getLectureId();
            int courseType = lecture.getCourseType();
            RouteRequest request = new RouteRequest.Builder()
                    .setUrl("/kids/pronunciation/lectureDetail/" + courseId + "/" + lectureId + "/" + courseType)
                    .setRequestCode(14845)
                    .build();
            Router.getInstance().navigate(context, request);
        } else {
            RouteRequest.Builder builder = new RouteRequest.Builder().setUrl("/browser");
            // The url and title parameters are added only when non-empty, and the title comes from
            // the tips text, not from the lecture title.
            if (!TextUtils.isEmpty(lecture.getRedirectUrl())) {
                builder.addParam("url", lecture.getRedirectUrl());
            }
            if (!TextUtils.isEmpty(lecture.getTips())) {
                builder.addParam("title", lecture.getTips());
            }
            builder
                    .addParam("statusBarTxtBlack", false)
                    .addParam("statusBarBgColorId", 2131624277)
                    .setRequestCode(14844)
                    .build();
            Router.getInstance().navigate(context, builder.build());
        }

        // The click is logged after navigation in both branches, with the list position and the
        // lecture title as parameters.
        StatisticsManager.getInstance().logEvent(context, "课程页面点击",
                StatisticsManager.buildParams("顺序", pos, "课程名称", lecture.getTitle()));
    }
}
