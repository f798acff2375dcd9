/*
 * Keeps at most one child checked, like a radio group. addView gives every Checkable child a
 * shared click listener, and a click or a setChecked call marks that child checked in blue and all
 * other children unchecked in white. checkedView remembers the current choice, and the optional
 * listener hears of each move to a different child before the views are updated.
 */
package com.vallenix.android.ui.bar;

import unnamed.R;



import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CheckedTextView;

import com.vallenix.android.common.ui.container.FbLinearLayout;


/**
 * 点击任一child view即将其设置为checked状态，其余child view置为unchecked。
 */
public class TabContainer extends FbLinearLayout {

    private CheckStateChangeListener checkStateListener;
    private View checkedView;

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            setChecked(view);
        }
    };

    public TabContainer(Context context) {
        super(context);
    }

    public TabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof Checkable) {
            Checkable checkable = (Checkable) child;
            child.setOnClickListener(clickListener);
            if (checkable.isChecked()) {
                // A child that arrives already checked becomes the choice only if none exists yet;
                // any later pre-checked child is unchecked, so the first one added wins.
                if (checkedView == null) {
                    // This runs before super.addView, so the uncheck loop in setChecked sees only
                    // children added earlier.
                    setChecked(child);
                } else {
                    checkable.setChecked(false);
                }
            }
        }
        super.addView(child, index, params);
    }

    public void setChecked(int index) {
        View child = getChildAt(index);
        setChecked(child);
    }
    public void setChecked(View child) {
        // Choosing the view already checked does not notify; the listener fires even when the
        // child is not a CheckedTextView and nothing else changes.
        if (checkStateListener != null && checkedView != child) {
            checkStateListener.onCheckStateChanged(child);
        }

        // 检测所有child view，只允许其中一个设置为checked，将其他所有child view置为unchecked
        if (child instanceof CheckedTextView) {
            CheckedTextView checkedTextChild = (CheckedTextView) child;
            checkedView = child;
            checkedTextChild.setChecked(true);
            checkedTextChild.setTextColor(ContextCompat.getColor(getContext(), R.color.text_blue));
            for (int i = 0; i < getChildCount(); i++) {
                // Every child is cast to CheckedTextView here, so any other child type throws
                // ClassCastException.
                CheckedTextView itemChild = (CheckedTextView) getChildAt(i);
                if (itemChild != child) {
                    itemChild.setChecked(false);
                    itemChild.setTextColor(ContextCompat.getColor(getContext(), R.color.text_white));
                }
            }
        }
    }

    public void setOnCheckStateChangeListener(CheckStateChangeListener listener) {
        this.checkStateListener = listener;
    }

    public interface CheckStateChangeListener {
        void onCheckStateChanged(View checkedView);
    }
}
