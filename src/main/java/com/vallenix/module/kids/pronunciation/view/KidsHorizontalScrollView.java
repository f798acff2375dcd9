/*
 * Extends the platform horizontal scroll view so that every scroll-position change reported
 * through onScrollChanged is also passed to one optional listener, with the new and old offsets
 * unchanged.
 */
package com.vallenix.module.kids.pronunciation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 带scroll监听的HorizontalScrollView。
 */
public class KidsHorizontalScrollView extends HorizontalScrollView {

    public KidsHorizontalScrollView(Context context) {
        super(context);
    }

    public KidsHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KidsHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Holds at most one listener. A later setOnScrollListener call replaces it, and setting null
     * stops forwarding.
     */
    private OnScrollListener scrollListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs its own scroll handling before the listener is told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    public interface OnScrollListener {

        void onScroll(int l, int t, int oldl, int oldt);
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
