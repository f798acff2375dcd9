/*
 * Comment list for the post page that keeps the load-more behaviour of its base class and adds a
 * switch that stops the list from taking over touch gestures.
 */
package com.vallenix.android.kids.module.post.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;

public class PostDetailListView extends ListViewWithLoadMore {
    private boolean scrollEnabled = true;

    public PostDetailListView(Context context) {
        super(context);
    }

    public PostDetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostDetailListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollEnable(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling disabled the list never intercepts touches, so its child views receive
        // the whole gesture; otherwise the base class decides.
        return !scrollEnabled ? false : super.onInterceptTouchEvent(ev);
    }
}
