/*
 * A container that places its children left to right in rows. It starts a new row when the next
 * child would pass the right content edge, or after a child flagged breakLine. onMeasure() works
 * out every child's position and stores it in that child's LayoutParams; onLayout() only reads
 * those positions back, so it depends on a measure pass having run first. The spacing between
 * children comes from XML or the setters, and each child can override its horizontal gap.
 */
package com.vallenix.android.common.ui.container;

import unnamed.R;



import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.common.theme.ThemePlugin;

import unnamed.ThemeUtils;
import unnamed.Themeable;

/**
 * 流式布局，支持任意个数child，并根据最大宽度自动换行
 */
public class FbFlowLayout extends ViewGroup implements Themeable {

    /**
     * Both spacings are in pixels. The setters do not request a new layout, so a change shows up
     * at the next measure pass.
     */
    private int mHorizontalSpacing;
    private int mVerticalSpacing;

    public FbFlowLayout(Context context) {
        super(context);
        init(context, LayoutInflater.from(context), null);
    }

    public FbFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, LayoutInflater.from(context), attrs);
    }

    public FbFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, LayoutInflater.from(context), attrs);
    }

    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FbFlowLayout);
            try {
                mHorizontalSpacing = array.getDimensionPixelSize(
                        R.styleable.FbFlowLayout_horizontal_spacing, 0);
                mVerticalSpacing = array.getDimensionPixelSize(
                        R.styleable.FbFlowLayout_vertical_spacing, 0);
            } finally {
                array.recycle();
            }
        }
    }

    public void setHorizontalSpacing(int spacing) {
        mHorizontalSpacing = spacing;
    }

    public void setVerticalSpacing(int spacing) {
        mVerticalSpacing = spacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingRight = getPaddingRight();
        // The right content limit in absolute coordinates, which compares directly with left
        // because left already includes the left padding.
        int width = MeasureSpec.getSize(widthMeasureSpec) - paddingRight;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        // When the width is UNSPECIFIED, wrapping is off and every child stays in one row,
        // whatever breakLine says.
        boolean checkOverflow = specMode != MeasureSpec.UNSPECIFIED;

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int maxHeight = 0;
        int maxWidth = 0;
        int spacing = mHorizontalSpacing;
        int count = getChildCount();
        boolean lastChildBreakLine = false;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // The first child never wraps. For example, with width 300, left at 250 and a child 60
            // wide, 310 is greater than 300, so the child moves down to a new row.
            if (checkOverflow && i > 0 && (lastChildBreakLine
                    || left + child.getMeasuredWidth() > width)) {
                // Taking away the trailing gap that was added after the row's last child gives
                // that row's right edge.
                maxWidth = Math.max(maxWidth, left - spacing);
                left = getPaddingLeft();
                // The next row starts below the tallest child of the row just finished, plus the
                // vertical spacing.
                top += maxHeight + mVerticalSpacing;
                maxHeight = 0;
            }
            spacing = mHorizontalSpacing;
            // A value of -1 means no override, while 0 is a valid override that leaves no gap.
            if (lp.horizontalSpacing >= 0) {
                spacing = lp.horizontalSpacing;
            }

            // These values are stored for onLayout(), which places the child at exactly this
            // position.
            lp.left = left;
            lp.top = top;
            left += child.getMeasuredWidth() + spacing;
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            lastChildBreakLine = lp.breakLine;
        }
        // Adds the last row's width and height. For example, with left padding 10, children 50 and
        // 40 wide and spacing 8, left ends at 116, so maxWidth is 108. With no children, the width
        // is just the right padding.
        if (count != 0) {
            maxWidth = Math.max(maxWidth, left - spacing);
            top += maxHeight;
        }
        maxWidth += getPaddingRight();
        top += getPaddingBottom();

        // resolveSize() fits the content size to the parent's spec, so an EXACTLY spec wins and an
        // AT_MOST spec caps the size.
        setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec),
                resolveSize(top, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.layout(lp.left, lp.top, lp.left + child.getMeasuredWidth(),
                    lp.top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any other LayoutParams are converted by generateLayoutParams(p), which keeps only the
        // width and height and leaves the other fields at their defaults.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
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

    /**
     * Besides the size, it holds the position that onMeasure() computed and the per-child options
     * for the row.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * 左边到父容器边的距离
         */
        public int left;
        /**
         * 上边到父容器边的距离
         */
        public int top;

        /**
         * 自定义child之间的水平间距
         */
        public int horizontalSpacing = -1;
        /**
         * When true, the next child starts a new row; it has no effect when the width is
         * unconstrained.
         */
        public boolean breakLine = false;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            TypedArray a = c.obtainStyledAttributes(attrs,
                    R.styleable.FbFlowLayout_LayoutParams);
            try {
                horizontalSpacing = a.getDimensionPixelSize(
                        R.styleable.FbFlowLayout_LayoutParams_layout_horizontal_spacing, -1);
                breakLine =  a.getBoolean(
                        R.styleable.FbFlowLayout_LayoutParams_layout_break_line, false);
            } finally {
                a.recycle();
            }
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
