/*
 * An ImageView that fetches its picture from a URL through Glide, with the request tied to this
 * view's lifecycle. It also tells the theme system whether theming is on for its context.
 */
package com.vallenix.android.common.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import unnamed.ThemeUtils;
import unnamed.Themeable;

/**
 * An ImageView that loads its image from a URL in the background.
 */
public class AsyncImageView extends ImageView implements Themeable {

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(String url) {
        // For a null or empty URL, any pending Glide request is cancelled so a late result cannot
        // fill the cleared view; then the image is blanked.
        if (TextUtils.isEmpty(url)) {
            Glide.with(this).clear(this);
            setImageDrawable(null);
            return;
        }
        // Glide replaces any earlier request on this view, so a list row that is bound again shows
        // only the latest URL.
        Glide.with(this).load(url).into(this);
    }

    @Override
    public boolean isThemeEnable() {
        return ThemeUtils.isThemeEnable(getContext());
    }

    @Override
    public void applyTheme() {
    }
}
