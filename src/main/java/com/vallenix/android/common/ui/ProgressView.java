/*
 * Builds a centred vertical stack in code: an indeterminate spinner above a text line whose text
 * the caller sets through setTitle. Each of the three constructors runs the same init, so the view
 * looks the same whether it is inflated from XML or made directly.
 */
package com.vallenix.android.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.UiUtils;

/**
 * A spinner with a title under it, as shown in the loading dialog.
 */
public class ProgressView extends LinearLayout {

    private TextView titleView;

    public ProgressView(Context context) {
        super(context);
        init(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs once per instance, from a constructor; running it again would add a second spinner and
     * a second title.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = UiUtils.dpToPx(16);
        setPadding(padding, padding, padding, padding);
        // A ProgressBar made with only a context uses the default style, a spinning circle.
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        // Centres each text line inside the label, so a title that wraps onto several lines still
        // sits under the spinner.
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, UiUtils.dpToPx(8), 0, 0);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The title is empty until this is called; passing null clears it.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }
}
