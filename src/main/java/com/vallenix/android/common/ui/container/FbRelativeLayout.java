/*
 * A RelativeLayout whose constructors call init() and then applyTheme(). init() passes a non-null
 * attribute set to the parseAttributes() hook and records that it did so. generateLayoutParams()
 * calls that hook again, with each child's attribute set, only when the view's own attributes were
 * never parsed. An optional ViewRatio can adjust the measured size.
 */
package com.vallenix.android.common.ui.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.vallenix.android.common.theme.ThemePlugin;

import unnamed.ThemeUtils;
import unnamed.Themeable;
import unnamed.ViewRatio;

public class FbRelativeLayout extends RelativeLayout implements Themeable {
    /**
     * Set once init() has parsed this view's own attributes. It stays false for views built in
     * code.
     */
    private boolean attrsParsed = false;
    private ViewRatio ratio;

    public FbRelativeLayout(Context context) {
        super(context);
        init(context, LayoutInflater.from(context), null);
        applyTheme();
    }

    public FbRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, LayoutInflater.from(context), attrs);
        applyTheme();
    }

    public FbRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, LayoutInflater.from(context), attrs);
        applyTheme();
    }

    protected void init(Context context, LayoutInflater inflater,
            AttributeSet attrs) {
        if (attrs != null) {
            attrsParsed = true;
            // This runs during the superclass constructor, so subclass overrides see none of their
            // field initializers yet.
            parseAttributes(attrs);
        }
    }
    
    protected void parseAttributes(AttributeSet attrs) {
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Called with the attribute set of each child inflated into this view. Without its own
        // attributes, the view runs parseAttributes() with each child's set, once per child.
        if (!attrsParsed) {
            parseAttributes(attrs);
        }
        return super.generateLayoutParams(attrs);
    }

    public void setRatio(ViewRatio ratio) {
        this.ratio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Like FbLinearLayout, it measures once normally and then, when a ratio is set, measures
        // again with the specs the ratio returns.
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
