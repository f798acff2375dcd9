/*
 * Builds an article list row entirely in code, with no layout resource. The constructor creates
 * the view tree once, and render fills it for one article, so a recycled row can be rendered again
 * with another article. A text column is weighted to take the width left over, and a fixed-size
 * picture sits on the right. render sets the title colour, builds the meta line, and then either
 * loads the first picture through Glide or clears and hides it.
 */
package com.vallenix.android.module.feed.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.vallenix.android.module.feed.model.Article;

import java.util.Locale;

/**
 * One article row of an article list: title, a line with source and readers, and the first
 * picture on the right. The compact form leaves the picture out. An article whose audio is
 * playing shows its title in the accent colour.
 */
public class ArticleItemView extends LinearLayout {

    /**
     * Opaque ARGB literal: the alpha byte is FF, so the playing title is never translucent.
     */
    private static final int PLAYING_COLOR = 0xFFFF8A00;

    private final TextView titleView;
    private final TextView metaView;
    private final ImageView imageView;

    public ArticleItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The same padding goes around the whole row and is also used as the gap between the text
        // and the picture.
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout textColumn = new LinearLayout(context);
        textColumn.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        textColumn.addView(titleView);
        metaView = new TextView(context);
        metaView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        metaView.setTextColor(Color.GRAY);
        metaView.setSingleLine(true);
        LayoutParams metaParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        metaParams.topMargin = dp(6);
        textColumn.addView(metaView, metaParams);
        // Width 0 with weight 1 makes the text column take all the width left after the fixed-size
        // picture. Long titles therefore wrap within two lines instead of pushing the picture out.
        addView(textColumn, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams imageParams = new LayoutParams(dp(112), dp(74));
        imageParams.leftMargin = padding;
        addView(imageView, imageParams);
    }

    public void render(Article article, boolean compact) {
        titleView.setText(article.getTitle());
        // Both colours are set on every render because rows are reused. Without the black branch,
        // a row that once showed a playing article would keep the accent colour.
        titleView.setTextColor(article.isPlaying ? PLAYING_COLOR : Color.BLACK);

        // Builds the meta line from up to three parts. The source is added only when it is
        // non-empty, then the visitor count, then the audio marker. For example, source "Daily"
        // with 1200 visitors and audio gives the source, two spaces, the count text, two spaces
        // and the marker.
        StringBuilder meta = new StringBuilder();
        if (!TextUtils.isEmpty(article.getSource())) {
            meta.append(article.getSource()).append("  ");
        }
        meta.append(String.format(Locale.CHINA, "%d人阅读", article.getVisitors()));
        if (article.getAudio() != null) {
            meta.append("  音频");
        }
        metaView.setText(meta);

        // ObjectUtils.isEmpty is true for both a null list and an empty list, so get(0) only runs
        // when at least one URL exists.
        String imageUrl = ObjectUtils.isEmpty(article.getImgURLs()) ? null : article.getImgURLs().get(0);
        if (compact || TextUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(GONE);
            // Clearing cancels any load still pending for the recycled row, so an earlier
            // article's picture cannot land in a hidden view.
            Glide.with(imageView).clear(imageView);
        } else {
            imageView.setVisibility(VISIBLE);
            Glide.with(imageView).load(imageUrl).into(imageView);
        }
    }

    /**
     * Converts dp to pixels for the device density and truncates toward zero; for example, 12 dp
     * at density 2.75 gives 33 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
