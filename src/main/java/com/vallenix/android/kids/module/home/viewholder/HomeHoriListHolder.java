/*
 * Shows a section with a title, a more button and a horizontal row of covers, with one ImageView
 * per RecommendDetail created on each bind. bindData shows or hides the divider and top area by
 * recommend type and wires the more button to RecommendRouter.openList. It then rebuilds the row
 * from scratch, and each cover opens its detail through RecommendRouter.openDetail with its
 * 0-based index.
 */
package com.vallenix.android.kids.module.home.viewholder;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.kids.R;
import com.vallenix.android.kids.app.data.RecommendDetail;
import com.vallenix.android.kids.app.data.RecommendInfo;

import java.util.List;

import unnamed.UiUtils;
import unnamed.ItemViewHolder;
import unnamed.RecommendRouter;
import unnamed.RoundCornerDrawable;

public class HomeHoriListHolder extends ItemViewHolder {

    @BindView(R.id.section_title_top)
    View sectionTitleTop;

    @BindView(R.id.section_title)
    TextView sectionTitle;
    @BindView(R.id.section_more)
    TextView sectionMore;
    @BindView(R.id.top_divider_line)
    View deviderLine;

    @BindView(R.id.covers_layout)
    LinearLayout coversLayout;

    public HomeHoriListHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.kids_view_item_home_hori_list, parent, false));
    }

    public HomeHoriListHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindData(RecommendInfo recommendInfo) {
        // recommendType 16 hides both the divider line and the top area; every other type shows
        // them.
        deviderLine.setVisibility(recommendInfo.getRecommendType() == 16 ? View.GONE : View.VISIBLE);
        sectionTitleTop.setVisibility(recommendInfo.getRecommendType() == 16 ? View.GONE : View.VISIBLE);
        sectionTitle.setText(recommendInfo.getTitle());
        // The listener is replaced on each bind, so it always uses the current info.
        sectionMore.setOnClickListener(v -> RecommendRouter.openList(v.getContext(), recommendInfo));

        // All covers are discarded and recreated, so the row always matches the current detail
        // count; an empty list leaves the row empty.
        coversLayout.removeAllViews();
        final List<RecommendDetail> recommendDetailList = recommendInfo.getRecommendDetailList();
        for (int i = 0; i < recommendDetailList.size(); i++) {
            RecommendDetail recommendDetail = recommendDetailList.get(i);

            ImageView cover = new ImageView(coversLayout.getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(145), UiUtils.dpToPx(82));
            layoutParams.leftMargin = UiUtils.dpToPx(17);
            // Only the last cover gets a 16 dp right margin. For example, three covers get left
            // margins of 17, 17 and 17 dp and right margins of 0, 0 and 16 dp.
            layoutParams.rightMargin = UiUtils.dpToPx(i == recommendDetailList.size()  - 1 ? 16 : 0);
            coversLayout.addView(cover, layoutParams);

            int cornerRadius = UiUtils.dpToPx(8);
            int backgroudColor = cover.getContext().getResources().getColor(R.color.bg_default);
            // A rounded bg_default background fills the slot behind the image while it loads, with
            // the same 8 dp radius as the rounded picture.
            cover.setBackground(new RoundCornerDrawable(backgroudColor, 0, 0, cornerRadius));
            Glide.with(cover)
                    .load(recommendDetail.getPicUrl())
                    .apply(new RequestOptions().transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(cornerRadius))).placeholder(R.drawable.kids_home_cover_empty))
                    .into(cover);

            // A copy of i captured by the click lambda, which needs an effectively final value.
            final int index = i;
            cover.setOnClickListener(v ->  RecommendRouter.openDetail(v.getContext(), recommendInfo, recommendDetail, index));
        }
    }
}
