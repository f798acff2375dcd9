/*
 * A LinearLayout with init() and applyTheme() hooks that each constructor calls in that order,
 * short lookup helpers for text views, and an optional ViewRatio that adjusts the measured size.
 * Theme checks are delegated to ThemeUtils and the ThemePlugin singleton.
 */
package com.vallenix.android.common.ui.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.common.theme.ThemePlugin;

import unnamed.ThemeUtils;
import unnamed.Themeable;
import unnamed.ViewRatio;

public class FbLinearLayout extends LinearLayout implements Themeable {
    /**
     * When null, measuring behaves like a plain LinearLayout.
     */
    private ViewRatio ratio;

    public FbLinearLayout(Context context) {
        super(context);
        init(context, LayoutInflater.from(context), null);
        // Subclass overrides run here, inside this constructor, before the subclass's own field
        // initializers have run.
        applyTheme();
    }

    public FbLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, LayoutInflater.from(context), attrs);
        applyTheme();
    }

    public FbLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, LayoutInflater.from(context), attrs);
        applyTheme();
    }

    protected void init(Context context, LayoutInflater inflater,
            AttributeSet attrs) {
    }
    
    /**
     * These helpers cast whatever findViewById returns, so a missing id ends in a
     * NullPointerException and a view of the wrong type in a ClassCastException.
     */
    protected void setText(int id, int resId) {
        textView(id).setText(resId);
    }

    protected void setText(int id, String text) {
        textView(id).setText(text);
    }

    protected EditText editText(int id) {
        return (EditText) findViewById(id);
    }

    protected TextView textView(int id) {
        return (TextView) findViewById(id);
    }

    public void setRatio(ViewRatio ratio) {
        this.ratio = ratio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures normally. When a ratio is set, the specs it returns for this
        // view drive a second pass, whose result replaces the first.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio != null) {
            int[] wh = ratio.getMeasureSpecs(this);
            super.onMeasure(wh[0], wh[1]);
        }
    }

    @Override
    public boolean isThemeEnable() {
        return ThemeUtils.isThemeEnable(getContext());
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public void applyTheme() {

    }
}
