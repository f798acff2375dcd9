/*
 * A frame layout that forwards its touch handling to a ViewPager set on it, so touches on this
 * view drive the pager's swiping as if made on the pager. Until setViewPager is called, or when
 * the pager throws an IllegalArgumentException, the layout falls back to its own FrameLayout
 * handling.
 */
package com.vallenix.module.kids.book.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 负责把触摸事件都传给ViewPager
 */
public class ViewPagerTouchProxyView extends FrameLayout {

    /**
     * Null until setViewPager is called; while null, touches are handled as by a normal
     * FrameLayout.
     */
    private ViewPager viewPager;

    public ViewPagerTouchProxyView(@NonNull Context context) {
        super(context);
    }

    public ViewPagerTouchProxyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerTouchProxyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (viewPager != null) {
            try {
                // The pager's result decides interception, so a pager drag takes the gesture from
                // this layout's children.
                return viewPager.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewPager != null) {
            try {
                return viewPager.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        return super.onTouchEvent(event);
    }
}
