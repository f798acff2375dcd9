/*
 * A FrameLayout whose constructors each call init() and then applyTheme(). Both are empty here and
 * exist as hooks for subclasses, and theme checks are delegated to ThemeUtils and the ThemePlugin
 * singleton.
 */
package com.vallenix.android.common.ui.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.vallenix.android.common.theme.ThemePlugin;

import unnamed.ThemeUtils;
import unnamed.Themeable;

public class FbFrameLayout extends FrameLayout implements Themeable {

    public FbFrameLayout(Context context) {
        super(context);
        // These hooks run inside the superclass constructor, before any field initializers a
        // subclass declares, so overrides cannot rely on those fields yet.
        init(context, LayoutInflater.from(context), null);
        applyTheme();
    }

    public FbFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, LayoutInflater.from(context), attrs);
        applyTheme();
    }

    public FbFrameLayout(Context context, AttributeSet attrs, int defStyle) {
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
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs){

    }

    @Override
    public void applyTheme() {

    }
}
