/*
 * Swiping starts on because pagingEnabled starts true; until setPagingEnabled(false), the pager
 * acts as a plain ViewPager.
 */
package com.vallenix.android.common.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off; pages then change only through setCurrentItem.
 */
public class FbViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public FbViewPager(Context context) {
        super(context);
    }

    public FbViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When paging is off, the && stops super from running, so the pager never steals a drag
        // from its pages.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Also refuses touches the pager gets directly, so a swipe cannot start from an area no
        // child handles.
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
