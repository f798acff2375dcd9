/*
 * Shows one lesson row of a unit's lesson list and opens the lesson detail screen when the row is
 * tapped. The constructor binds the row's child views through ButterKnife, and bind fills them
 * from a UserLessonSummary each time the row is reused. The click listener that bind installs goes
 * to navigateToLesson, which uses the summary's status to decide whether to navigate and takes the
 * lecture and course ids from the UserUnit.
 */
package com.vallenix.module.kids.pronunciation.lecture.viewholder;

import unnamed.R;


import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.module.kids.pronunciation.data.UserLessonSummary;
import com.vallenix.module.kids.pronunciation.data.UserUnit;

import unnamed.RouteRequest;
import unnamed.Router;

public class UnitDetailItemViewHolder extends RecyclerView.ViewHolder {
    private View rootView;
    @BindView(R.id.unit_detail_item_ch)
    TextView unitDetailItemCh;
    @BindView(R.id.unit_detail_item_cover)
    ImageView unitDetailItemCover;
    @BindView(R.id.unit_detail_item_en)
    TextView unitDetailItemEn;
    @BindView(R.id.unit_detail_item_lock)
    RelativeLayout unitDetailItemLock;
    @BindView(R.id.unit_detail_item_start_time)
    TextView unitDetailItemStartTime;
    @BindView(R.id.unit_detail_item_state)
    ImageView unitDetailItemState;

    public UnitDetailItemViewHolder(View view) {
        super(view);
        this.rootView = view;
        ButterKnife.bind(this, view);
    }

    /**
     * Runs on each reuse of the row, so the text, visibility and image of each view are set on
     * every branch; this keeps a recycled row from showing values of the lesson it held before.
     */
    public void bind(int n, final UserLessonSummary userLessonSummary, final UserUnit userUnit) {
        // The cover is cropped to a circle, and the default avatar drawable is the placeholder
        // until the image loads.
        Glide.with(this.unitDetailItemCover).load(userLessonSummary.getCoverUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.kids_default_avatar)).into(this.unitDetailItemCover);
        this.unitDetailItemCh.setText(userLessonSummary.getName());
        this.unitDetailItemEn.setText(userLessonSummary.getNameEn());
        // Status 0 shows the start-time text in place of the state icon. A null start time becomes
        // empty text, so a recycled row does not keep an old time.
        if (userLessonSummary.getStatus() == 0) {
            this.unitDetailItemState.setVisibility(View.GONE);
            this.unitDetailItemStartTime.setVisibility(View.VISIBLE);
            if (userLessonSummary.getLessonStartTime() != null) {
                this.unitDetailItemStartTime.setText(userLessonSummary.getLessonStartTime());
            }
            else {
                this.unitDetailItemStartTime.setText("");
            }
        }
        else {
            this.unitDetailItemStartTime.setVisibility(View.GONE);
            this.unitDetailItemState.setVisibility(View.VISIBLE);
            // Statuses 2, 3 and 4 pick the complete, new and lack icons, and any other non-zero
            // status hides the icon. For example, status 1 shows neither an icon nor a start time.
            if (userLessonSummary.getStatus() == 2) {
                this.unitDetailItemState.setImageResource(R.drawable.kids_lecture_lesson_state_complete);
            }
            else if (userLessonSummary.getStatus() == 3) {
                this.unitDetailItemState.setImageResource(R.drawable.kids_lecture_lesson_state_new);
            }
            else if (userLessonSummary.getStatus() == 4) {
                this.unitDetailItemState.setImageResource(R.drawable.kids_lecture_lesson_state_lack);
            }
            else {
                this.unitDetailItemState.setVisibility(View.GONE);
            }
        }
        // The lock is only shown for lessons that have not started yet
        this.unitDetailItemLock.setVisibility(userLessonSummary.getStatus() != 0 ? 8 : 0);
        // The listener is replaced on each bind and captures this bind's summary and unit, so a
        // tap refers to the lesson the row currently shows.
        this.rootView.setOnClickListener(view -> this.navigateToLesson(view.getContext(), userLessonSummary, userUnit));
    }

    private void navigateToLesson(final Context context, final UserLessonSummary userLessonSummary, final UserUnit userUnit) {
        // Taps on status 0 rows do nothing, which matches the lock shown on those rows.
        if (userLessonSummary.getStatus() == 0) {
            return;
        }
        // Routes to the lesson detail path with the unit's lecture and course ids, and passes the
        // whole summary object as the lesson parameter.
        Router.getInstance().navigate(context, new RouteRequest.Builder().setUrl("/kids/pronunciation/lessonDetail").addParam("lectureId", userUnit.getLectureId()).addParam("courseId", userUnit.getCourseId()).addParam("lesson", userLessonSummary).build());
    }
}
