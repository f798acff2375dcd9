/*
 * Binds the opening-video cell of the experience lecture grid. The arrow after it is active only
 * when the lesson list has a first lesson whose status is above 0. A tap on the video always
 * routes to the opening ceremony page with the whole experience object.
 */
package com.vallenix.module.kids.pronunciation.lecture.viewholder;

import unnamed.R;



import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.module.kids.pronunciation.data.UserLectureExperience;
import com.vallenix.module.kids.pronunciation.data.UserLessonSummary;

import unnamed.RouteRequest;
import unnamed.Router;

public class ExpOpeningVodViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.lecture_detail_item_vod)
    ImageView lectureDetailItemVod;
    @BindView(R.id.lecture_detail_item_arrow)
    ImageView lectureDetailItemArrow;

    public ExpOpeningVodViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindOpeningVod(UserLectureExperience vod) {
        // An empty list skips the cast of element 0, so it falls through to the inactive arrow.
        if (vod.getLessonList().size() > 0
                && ((UserLessonSummary) vod.getLessonList().get(0)).getStatus() > 0) {
            lectureDetailItemArrow.setImageResource(R.drawable.lecture_detail_arrow_active);
        } else {
            lectureDetailItemArrow.setImageResource(R.drawable.lecture_detail_arrow_unactive);
        }

        // The listener is replaced on every bind, so a reused holder opens the experience it now
        // shows.
        lectureDetailItemVod.setOnClickListener(v -> openOpeningCeremony(v.getContext(), vod));
    }

    private void openOpeningCeremony(Context context, UserLectureExperience vod) {
        RouteRequest request = new RouteRequest.Builder()
                .setUrl("/kids/pronunciation/openingCeremony")
                .addParam("unitDetail", vod)
                .build();
        Router.getInstance().navigate(context, request);
    }
}
