/*
 * A ScrollView whose constructors call an empty init() hook and then an empty applyTheme() hook,
 * for subclasses to override. Theme checks are delegated to ThemeUtils and the ThemePlugin
 * singleton.
 */
package com.vallenix.android.common.ui.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ScrollView;

import com.vallenix.android.common.theme.ThemePlugin;

import unnamed.ThemeUtils;
import unnamed.Themeable;

public class FbScrollView extends ScrollView implements Themeable {

    public FbScrollView(Context context) {
        super(context);
        init(context, LayoutInflater.from(context), null);
        // Both hooks run inside this constructor, before any subclass field initializers.
        applyTheme();
    }

    public FbScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, LayoutInflater.from(context), attrs);
        applyTheme();
    }

    public FbScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, LayoutInflater.from(context), attrs);
        applyTheme();
    }

    @Override
    public boolean isThemeEnable() {
        return ThemeUtils.isThemeEnable(getContext());
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    /**
     * Gets a null attribute set when the view is built in code.
     */
    protected void init(Context context, LayoutInflater inflater,
            AttributeSet attrs) {
    }

    @Override
    public void applyTheme() {

    }
}
