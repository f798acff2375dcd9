/*
 * Shows a handmade-section card: a titled row of slots already present in linearLayout, each
 * filled from the RecommendDetail at the same index of a RecommendInfo. bindData stores the info,
 * sets up the header and calls bindItem for each slot. A slot's click logs its 1-based position
 * and routes to a post detail page, while the more button routes to a post list built from the
 * stored info. The stored recommendInfo is state shared between bindData and the more button, so
 * the button does nothing until a bind with a non-empty detail list has happened.
 */
package com.vallenix.android.kids.module.home.viewholder;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import unnamed.CollectionUtils;

import android.content.Context;
import android.support.v4.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.kids.app.data.RecommendDetail;
import com.vallenix.android.kids.app.data.RecommendInfo;

import java.util.HashMap;

import unnamed.Analytics;
import unnamed.UiUtils;
import unnamed.ItemViewHolder;
import unnamed.RouteRequest;
import unnamed.Router;

public class HandMadeViewHolder extends ItemViewHolder {

    @BindView(2131755617)
    TextView sectionTitle;
    @BindView(2131755631)
    View sectionColor;
    @BindView(2131755618)
    View sectionMore;
    @BindView(2131755619)
    TextView sectionSubTitle;

    @BindView(2131755632)
    LinearLayout linearLayout;

    /**
     * Set by bindData and read later by openList from the more-button listener.
     */
    private RecommendInfo recommendInfo;

    public HandMadeViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(2130968761, parent, false));
    }

    HandMadeViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // Registered once here; it reads recommendInfo at click time, so it always follows
        // whatever was bound last.
        sectionMore.setOnClickListener(v -> openList(v.getContext()));
    }

    public void bindData(final RecommendInfo recommendInfo) {
        this.recommendInfo = recommendInfo;
        sectionTitle.setText(recommendInfo.getTitle());
        sectionTitle.setVisibility(View.VISIBLE);
        sectionColor.setVisibility(View.GONE);

        // The slot count comes from the layout, not the data. Details beyond the last slot are not
        // shown, and slots beyond the data get a null detail.
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View itemView = linearLayout.getChildAt(i);
            final RecommendDetail recommendDetail;
            if (recommendInfo.getRecommendDetailList().size() > i) {
                recommendDetail = recommendInfo.getRecommendDetailList().get(i);
            } else {
                recommendDetail = null;
            }
            final int position = i;
            bindItem(itemView, recommendInfo, recommendDetail, position);
        }
    }

    private void bindItem(View view, RecommendInfo recommendInfo, RecommendDetail recommendDetail, final int index) {
        if (recommendDetail == null) {
            // INVISIBLE rather than GONE keeps the empty slot's space, so the filled slots stay in
            // their positions.
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);

            ImageView cover = (ImageView) view.findViewById(2131755633);
            TextView title = (TextView) view.findViewById(android.support.v4.R.id.title);
            title.setText(recommendDetail.getName());

            Glide.with(cover)
                    .load(recommendDetail.getPicUrl())
                    .apply(new RequestOptions()
                            .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(UiUtils.dpToPx(6))))
                            .placeholder(2130838119)
                            .error(2130838119))
                    .into(cover);
            view.setOnClickListener(v -> {
                HashMap<String, String> map = new HashMap<>();
                // Logged 1-based, so the first slot is recorded as "1".
                map.put("位置", "" + (index + 1));
                Analytics.getInstance().logEvent(v.getContext(), "手工课帖子推荐点击", map);

                openDetail(v.getContext(), recommendInfo, recommendDetail);
            });
        }
    }

    private void openDetail(Context context, RecommendInfo recommendInfo, RecommendDetail recommendDetail) {
        // Routes to the detail page with the detail's id as articleId and the section title as
        // typeName.
        RouteRequest request = new RouteRequest.Builder()
                .path("/kids/post/detail")
                .param("articleId", recommendDetail.getId())
                .param("typeName", recommendInfo.getTitle())
                .build();
        Router.getInstance().route(context, request);
    }

    private void openList(Context context) {
        // The list is keyed by the first detail's typeId. For example, typeId 7 gives the path
        // "/kids/post/list/7", with the section title passed as typeName.
        if (recommendInfo != null && !CollectionUtils.isEmpty(recommendInfo.getRecommendDetailList())) {
            RouteRequest request = new RouteRequest.Builder()
                    .path("/kids/post/list/" + recommendInfo.getRecommendDetailList().get(0).getTypeId())
                    .param("typeName", recommendInfo.getTitle())
                    .build();
            Router.getInstance().route(context, request);
        }
    }
}
