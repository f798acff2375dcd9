/*
 * Binds one unit cell of the level lecture grid and routes taps on unlocked units to
 * LectureUnitDetailActivity. bindUnit shows a title image picked by the unit's 1-based index and a
 * round cover. It also shows the names, and either the next lesson time for a locked unit or a
 * state icon for an unlocked one. The arrow is dim or bright depending on whether the next unit is
 * locked. It works like ExpLessonViewHolder but keys locking on isLock instead of status 0, and
 * sets the names without shrinking them.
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

import com.vallenix.module.kids.pronunciation.data.UserLecture;
import com.vallenix.module.kids.pronunciation.data.UserUnitSummary;

import unnamed.RouteRequest;
import unnamed.Router;

public class LevelUnitViewHolder extends RecyclerView.ViewHolder {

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

    public LevelUnitViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindUnit(UserUnitSummary unit, UserUnitSummary nextUnit, UserLecture lecture) {
        TypedArray array =
                lectureDetailUnitBg.getResources().obtainTypedArray(R.array.lecture_detail_unit_titles);
        // Uses the unit's own index, not its grid position: index 3 shows the third title image,
        // and an index past the array hides the title while keeping its space.
        if (unit.getUnitIdx() <= array.length()) {
            lectureDetailUnitTitle.setVisibility(View.VISIBLE);
            lectureDetailUnitTitle.setImageResource(array.getResourceId(unit.getUnitIdx() - 1, 0));
        } else {
            lectureDetailUnitTitle.setVisibility(View.INVISIBLE);
        }
        // Recycled after the last read; the array can't be read afterwards.
        array.recycle();
        Glide.with(lectureDetailUnitCover)
                .load(unit.getUnitBriefPicUrl())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.kids_default_avatar))
                .into(lectureDetailUnitCover);

        lectureDetailUnitLock.setVisibility(unit.isLock() ? View.VISIBLE :  View.GONE);

        lectureDetailUnitCh.setText(unit.getUnitName());
        lectureDetailUnitEn.setText(unit.getUnitNameEn());

        // A locked unit shows the next lesson time, or blank text when there is none, in place of
        // the state icon.
        if (unit.isLock()) {
            lectureDetailUnitState.setVisibility(View.INVISIBLE);
            lectureDetailUnitStartTime.setVisibility(View.VISIBLE);
            // 开课时间
            if (unit.getNextLessonTime() != null) {
                lectureDetailUnitStartTime.setText(unit.getNextLessonTime());
            } else {
                lectureDetailUnitStartTime.setText("");
            }
        } else {
            lectureDetailUnitStartTime.setVisibility(View.GONE);
            // 状态
            lectureDetailUnitState.setVisibility(View.VISIBLE);
            // Statuses 2, 3 and 4 each have an icon; any other status of an unlocked unit hides
            // the icon but keeps its space.
            if (unit.getUnitStatus() == 2) {
                lectureDetailUnitState.setImageResource(R.drawable.kids_lecture_unit_state_complete);
            } else if (unit.getUnitStatus() == 3) {
                lectureDetailUnitState.setImageResource(R.drawable.kids_lecture_unit_state_new);
            } else if (unit.getUnitStatus() == 4) {
                // 缺勤
                lectureDetailUnitState.setImageResource(R.drawable.kids_lecture_unit_state_lack);
            } else {
                lectureDetailUnitState.setVisibility(View.INVISIBLE);
            }
        }

        // nextUnit is null for the last unit, which then has no arrow.
        if (nextUnit != null) {
            lectureDetailItemArrow.setVisibility(View.VISIBLE);
            lectureDetailItemArrow.setImageResource(
                    nextUnit.isLock() ? R.drawable.lecture_detail_arrow_unactive
                            : R.drawable.lecture_detail_arrow_active);
        } else {
            lectureDetailItemArrow.setVisibility(View.GONE);
        }

        lectureDetailUnitBg.setOnClickListener(view ->
                openUnitDetail(view.getContext(), lecture, unit));
    }

    /**
     * Locked units open nothing. Otherwise the four parameters sent are the ones
     * LectureUnitDetailActivity declares as request parameters, and its unit must be non-null.
     */
    private void openUnitDetail(Context context, UserLecture lecture, UserUnitSummary unit) {
        if (unit.isLock()) {
            return;
        }

        RouteRequest request = new RouteRequest.Builder()
                .setUrl("/kids/pronunciation/unitDetail")
                .addParam("lectureId", lecture.getLectureId())
                .addParam("courseId", lecture.getCourseId())
                .addParam("lectureName", lecture.getLectureName())
                .addParam("unit", unit)
                .build();
        Router.getInstance().navigate(context, request);
    }
}
