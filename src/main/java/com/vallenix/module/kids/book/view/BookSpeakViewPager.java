/*
 * A ViewPager whose swiping can be turned off for the current gesture. While dealMoveTouchEvent is
 * false, move events are neither intercepted nor turned into page drags. The next finger-down
 * turns swiping back on.
 */
package com.vallenix.module.kids.book.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BookSpeakViewPager extends ViewPager {
    //是否处理滑动(move)事件，为false时move事件被直接消费
    private boolean dealMoveTouchEvent = true;

    public BookSpeakViewPager(@NonNull Context context) {
        super(context);
    }

    public BookSpeakViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDealMoveTouchEvent(boolean dealMoveTouchEvent) {
        this.dealMoveTouchEvent = dealMoveTouchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves move events to child views instead of starting a page drag.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && !dealMoveTouchEvent) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 每次按下时恢复处理滑动事件
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            setDealMoveTouchEvent(true);
        }
        // Consuming the move without passing it to the superclass keeps the gesture but stops the
        // page from moving.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && !dealMoveTouchEvent) {
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }
}
