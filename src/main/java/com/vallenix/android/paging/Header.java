/*
 * A pull-to-refresh header for PtrFrameLayout that only inflates the load_progress layout into
 * itself. Every PtrUIHandler callback is left empty, so the header's look does not change with
 * pull position or refresh state.
 */
package com.vallenix.android.paging;

import unnamed.R;


import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;


public class Header extends FrameLayout implements PtrUIHandler {

    public Header(@NonNull Context context) {
        super(context);
        initView();
    }

    public Header(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public Header(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Called from each constructor after the FrameLayout superclass is set up, so the inflated
     * layout becomes this view's child.
     */
    public void initView() {
        inflate(getContext(), R.layout.load_progress, this);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    }
}
