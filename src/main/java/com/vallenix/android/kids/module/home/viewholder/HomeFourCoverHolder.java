/*
 * Shows a section with a title and a fixed block of four cover images, each filled from the
 * RecommendDetail at the same index of a RecommendInfo. bindData hides the more button and the top
 * area. It then loads each present cover with rounded corners and wires its click to
 * RecommendRouter.openDetail with the cover's 0-based index.
 */
package com.vallenix.android.kids.module.home.viewholder;

import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class HomeFourCoverHolder extends ItemViewHolder {
    @BindView(2131755821)
    View sectionTitleTop;

    @BindView(2131755617)
    TextView sectionTitle;
    @BindView(2131755618)
    TextView sectionMore;

    @BindView(2131755811)
    ImageView cover1;
    @BindView(2131755812)
    ImageView cover2;
    @BindView(2131755813)
    ImageView cover3;
    @BindView(2131755814)
    ImageView cover4;

    public HomeFourCoverHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.kids_view_item_home_four_cover, parent, false));
    }

    public HomeFourCoverHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindData(final RecommendInfo recommendInfo) {
        sectionTitle.setText(recommendInfo.getTitle());
        sectionMore.setVisibility(View.GONE);
        sectionTitleTop.setVisibility(View.GONE);

        // Only the first four details are shown; any beyond index 3 are ignored.
        final ImageView covers[] = {
                cover1, cover2, cover3, cover4
        };
        List<RecommendDetail> recommendDetailList = recommendInfo.getRecommendDetailList();
        int cornerRadius = UiUtils.dpToPx(8);
        for (int i = 0; i < covers.length; i++) {
            final RecommendDetail recommendDetail;
            if (recommendDetailList.size() > i) {
                recommendDetail = recommendDetailList.get(i);
            } else {
                recommendDetail = null;
            }
            // A cover without a detail becomes INVISIBLE, so the other covers keep their places.
            covers[i].setVisibility(recommendDetail == null ? View.INVISIBLE : View.VISIBLE);
            if (recommendDetail != null) {
                // FitCenter keeps the whole picture visible, and the 8 dp corners are rounded
                // after scaling. kids_home_cover_empty shows until loading completes.
                Glide.with(covers[i])
                        .load(recommendDetail.getPicUrl())
                        .apply(new RequestOptions().transform(new MultiTransformation(new FitCenter(), new RoundedCorners(cornerRadius))).placeholder(R.drawable.kids_home_cover_empty))
                        .into(covers[i]);
                final int index = i;
                covers[i].setOnClickListener(v -> RecommendRouter.openDetail(v.getContext(), recommendInfo, recommendDetail, index));
            }
        }
    }

}
