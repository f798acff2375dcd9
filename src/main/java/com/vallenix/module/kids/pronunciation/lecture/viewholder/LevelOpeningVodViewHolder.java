/*
 * Binds the opening-video cell of the level lecture grid. The arrow after it is active only when
 * the lecture has a first unit that is not locked. A tap on the video always routes to the opening
 * ceremony page with the whole lecture object, under a different parameter name than
 * ExpOpeningVodViewHolder uses.
 */
package com.vallenix.module.kids.pronunciation.lecture.viewholder;

import unnamed.R;



import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.module.kids.pronunciation.data.UserLecture;
import com.vallenix.module.kids.pronunciation.data.UserUnitSummary;

import unnamed.RouteRequest;
import unnamed.Router;

public class LevelOpeningVodViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.lecture_detail_item_vod)
    ImageView lectureDetailItemVod;
    @BindView(R.id.lecture_detail_item_arrow)
    ImageView lectureDetailItemArrow;

    public LevelOpeningVodViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindOpeningVod(UserLecture lecture) {
        // An empty unit list skips the cast of element 0 and gives the inactive arrow.
        if (lecture.getUnitList().size() > 0
                && !((UserUnitSummary) lecture.getUnitList().get(0)).isLock()) {
            lectureDetailItemArrow.setImageResource(
                    R.drawable.lecture_detail_arrow_active);
        } else {
            lectureDetailItemArrow.setImageResource(
                    R.drawable.lecture_detail_arrow_unactive);
        }

        // Set on every bind, so a reused holder opens the lecture it now shows.
        lectureDetailItemVod.setOnClickListener(v ->
                openOpeningCeremony(v.getContext(), lecture));
    }

    private void openOpeningCeremony(Context context, UserLecture lecture) {
        RouteRequest request = new RouteRequest.Builder()
                .setUrl("/kids/pronunciation/openingCeremony")
                .addParam("lectureDetail", lecture)
                .build();
        Router.getInstance().navigate(context, request);
    }
}
