/*
 * Shows a recommendation section as a title, a "more" link and up to three covers, each with its
 * own caption. bind splits the first three details of the RecommendInfo into slots and hands each
 * slot to bindCover. bindCover hides empty slots; otherwise it loads the picture as a rounded,
 * height-sized square and sets a click that opens that item's detail through RecommendRouter. The
 * "more" link opens the whole list of the same RecommendInfo.
 */
package com.vallenix.android.kids.module.home.viewholder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestOptions;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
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

import java.security.MessageDigest;
import java.util.List;

import unnamed.ItemViewHolder;
import unnamed.RecommendRouter;
import unnamed.RoundCornerDrawable;
import unnamed.UiUtils;

public class HomeThreeCoverHolder extends ItemViewHolder {

    @BindView(R.id.section_more)
    TextView sectionMore;

    @BindView(R.id.section_title)
    TextView sectionTitle;

    @BindView(R.id.cover_1)
    ImageView cover1;

    @BindView(R.id.cover_2)
    ImageView cover2;

    @BindView(R.id.cover_3)
    ImageView cover3;

    @BindView(R.id.title_1)
    TextView title1;

    @BindView(R.id.title_2)
    TextView title2;

    @BindView(R.id.title_3)
    TextView title3;

    @BindView(R.id.section_title_top)
    View sectionTitleTop;

    public HomeThreeCoverHolder(ViewGroup parent) {
        this(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.kids_home_lesson_covers_list_item, parent,
                        false));
    }

    public HomeThreeCoverHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(final RecommendInfo recommendInfo) {
        final List<RecommendDetail> recommendDetailList = recommendInfo.getRecommendDetailList();
        // Slots past the list's size get null. With one detail, slot 0 holds it and slots 1 and 2
        // are null, so bindCover hides covers 2 and 3.
        RecommendDetail recommendDetail1 = recommendDetailList.size() > 0 ? recommendDetailList.get(0) : null;
        RecommendDetail recommendDetail2 = recommendDetailList.size() > 1 ? recommendDetailList.get(1) : null;
        RecommendDetail recommendDetail3 = recommendDetailList.size() > 2 ? recommendDetailList.get(2) : null;

        sectionTitle.setText(recommendInfo.getTitle());
        // The listener captures this RecommendInfo, and a later bind installs a new one.
        sectionMore.setOnClickListener((v)-> RecommendRouter.openList(v.getContext(), recommendInfo));

        bindCover(recommendInfo, recommendDetail1, 0, cover1, title1);
        bindCover(recommendInfo, recommendDetail2, 1, cover2, title2);
        bindCover(recommendInfo, recommendDetail3, 2, cover3, title3);
    }

    private void bindCover(RecommendInfo recommendInfo, RecommendDetail recommendDetail, int index,
            ImageView cover, TextView title) {
        // INVISIBLE rather than GONE keeps the three slots at fixed positions when fewer items
        // exist.
        cover.setVisibility(recommendDetail == null ? View.INVISIBLE : View.VISIBLE);
        title.setVisibility(recommendDetail == null ? View.INVISIBLE : View.VISIBLE);
        // An empty slot returns before any text, image or click listener is set on it.
        if (recommendDetail == null) {
            return;
        }
        title.setText(recommendDetail.getName());

        // The same 8 dp radius rounds both the coloured background drawable and the loaded bitmap,
        // so both use the same corner size.
        int radius = UiUtils.dpToPx(8);
        int color = cover.getContext().getResources().getColor(R.color.common_color_7781F6);
        cover.setBackground(new RoundCornerDrawable(color,
                0, 0, radius));
        // MultiTransformation runs its parts in order: the bitmap is first centre-cropped to an
        // outHeight by outHeight square, and then its corners are rounded. For a 300 by 200 pixel
        // target the result is 200 by 200 with 8 dp corners. Rounding first would let the crop cut
        // the rounded corners off.
        Glide.with(cover)
                .load(recommendDetail.getPicUrl())
                .apply(
                        new RequestOptions().transform(
                                new MultiTransformation<Bitmap>(
                                        new BitmapTransformation() {
                                            // Crops to a square whose side is the target height
                                            @Override
                                            protected Bitmap transform(
                                                    @NonNull BitmapPool pool,
                                                    @NonNull Bitmap toTransform,
                                                    int outWidth, int outHeight) {
                                                return TransformationUtils.centerCrop(pool, toTransform, outHeight, outHeight);
                                            }

                                            @Override
                                            public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
                                            }
                                        },
                                        new RoundedCorners(radius)))
                                .placeholder(
                                        2130838119 ))
                .into(cover);
        // index is the slot number 0 to 2 and is passed to RecommendRouter together with the
        // section and the item.
        cover.setOnClickListener((v) -> RecommendRouter.openDetail(v.getContext(), recommendInfo, recommendDetail, index));
    }
}
