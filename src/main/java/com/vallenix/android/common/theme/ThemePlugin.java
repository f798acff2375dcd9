/*
 * Applies day or night resources to views through one shared instance. The instance reads the
 * current THEME from ThemeManager settings once, when it is created, and keeps it. Each apply call
 * passes that theme and a resource id to ThemeUtils, which picks the resource id, colour or URL to
 * set. Every setter returns this so calls can chain, and the set variants only take the Context
 * from the view they are given.
 */
package com.vallenix.android.common.theme;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.common.ui.AsyncImageView;

import unnamed.ThemeManager;
import unnamed.ThemeUtils;

public class ThemePlugin {

    private static ThemePlugin instance;

    /**
     * Created lazily on the first call with no locking; later calls return the same object and
     * therefore the same theme.
     */
    public static ThemePlugin getInstance() {
        if (instance == null) {
            instance = new ThemePlugin();
        }
        return instance;
    }

    /**
     * The string is added after a resource name, not before it: formatResName("bg") gives "bg" for
     * DAY and "bg_night" for NIGHT.
     */
    public enum THEME {
        DAY(""),
        NIGHT("_night");

        String resPrefix;

        THEME(String prefix) {
            this.resPrefix = prefix;
        }

        public String formatResName(String name) {
            return name + resPrefix;
        }

        /**
         * True only for NIGHT, whose suffix is non-empty.
         */
        public boolean hasResPrefix() {
            return !TextUtils.isEmpty(resPrefix);
        }
    }

    private THEME theme;

    public ThemePlugin() {
        theme = ThemeManager.getInstance().getSettings().getTheme();
    }

    public THEME getTheme() {
        return theme;
    }

    public ThemePlugin setBackground(View view, int id) {
        return applyBackground(view.getContext(), view, id);
    }

    public ThemePlugin setBackgroundAlt(View view, int id) {
        return applyBackgroundAlt(view.getContext(), view, id);
    }

    public ThemePlugin setTextColor(TextView view, int id) {
        return applyTextColor(view.getContext(), view, id);
    }

    public ThemePlugin setImageRes(ImageView view, int id) {
        return applyImageRes(view.getContext(), view, id);
    }

    public ThemePlugin setImageUrl(AsyncImageView view, String url) {
        return applyImageUrl(view.getContext(), view, url);
    }

    public ThemePlugin applyBackground(Context context, View view, int id) {
        int resId = ThemeUtils.getThemeResId(context, theme, id);
        view.setBackgroundResource(resId);
        return this;
    }

    public ThemePlugin applyBackground(View view, int id) {
        return applyBackground(view.getContext(), view, id);
    }

    /**
     * Same as applyBackground, except that the id is resolved through getThemeResIdAlt.
     */
    public ThemePlugin applyBackgroundAlt(Context context, View view, int id) {
        int resId = ThemeUtils.getThemeResIdAlt(context, theme, id);
        view.setBackgroundResource(resId);
        return this;
    }

    public ThemePlugin applyTextColor(Context context, TextView view, int id) {
        int color = ThemeUtils.getThemeColor(context, theme, id);
        view.setTextColor(color);
        return this;
    }

    public ThemePlugin applyTextColor(TextView view, int id) {
        return applyTextColor(view.getContext(), view, id);
    }

    /**
     * Takes a colour resource id; the view's background becomes the theme's colour for it.
     */
    public ThemePlugin applyBackgroundColor(View view, int id) {
        view.setBackgroundColor(ThemeUtils.getThemeColor(view.getContext(), theme, id));
        return this;
    }

    public ThemePlugin applyImageRes(Context context, ImageView view, int id) {
        int resId = ThemeUtils.getThemeResId(context, theme, id);
        view.setImageResource(resId);
        return this;
    }

    private ThemePlugin applyImageUrl(Context context, AsyncImageView view, String url) {
        // The URL is rewritten for the theme only when the view opts in; otherwise it is loaded
        // unchanged.
        if (view.isThemeEnable()) {
            url = ThemeUtils.getThemeUrl(context, theme, url);
        }
        view.setImageUrl(url);
        return this;
    }
}
