/*
 * Swallows the back key while the soft keyboard is hidden, unless a subclass returns false from
 * isBackBlocked. A layout listener on the content view tracks keyboard visibility and calls
 * onKeyboardVisibilityChanged when it flips, and while the keyboard is up back presses still reach
 * the system.
 */
package com.vallenix.android.base.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

public abstract class NoBackActivity extends BaseActivity {

    private boolean keyboardShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupKeyboardListener();
    }


    private void setupKeyboardListener() {
        View contentView = findViewById(android.R.id.content);
        if (contentView == null) {
            return;
        }
        // 根据根视图与内容视图的高度差判断软键盘是否弹出
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        View rootView = contentView.getRootView();
                        int softKeyboardHeight = rootView.getHeight()
                                - contentView.getHeight();
                        // The 200 threshold is in raw pixels: a root of 1920 and content of 1100
                        // give 820, counted as shown.
                        boolean keyboardShown = softKeyboardHeight > 200 ?
                                true : false;
                        // The listener fires on every layout pass, so the hook is called only when
                        // the state actually changes.
                        if (NoBackActivity.this.keyboardShown != keyboardShown) {
                            NoBackActivity.this.keyboardShown = keyboardShown;
                            onKeyboardVisibilityChanged();
                        }
                    }
                });

    }

    /**
     * Empty hook; keyboardShown is private, so subclasses learn only that visibility changed.
     */
    protected void onKeyboardVisibilityChanged() {

    }

    protected boolean isBackBlocked() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // 软键盘弹出时或未屏蔽返回时才交给系统处理
        if (keyboardShown || !isBackBlocked()) {
            super.onBackPressed();
        }
    }

}
