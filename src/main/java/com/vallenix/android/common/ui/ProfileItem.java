/*
 * A horizontal, clickable row built fully in code: a 15sp label that fills the free width and an
 * arrow image at the end. The label text comes from the layout; the arrow picture is set later
 * through setProfileArrow.
 */
package com.vallenix.android.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tappable row: its label (the layout's android:text) on the left and an arrow on the right.
 */
public class ProfileItem extends LinearLayout {
    private TextView labelView;
    private ImageView arrowView;

    public ProfileItem(Context context) {
        this(context, null);
    }

    public ProfileItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        labelView = new TextView(context);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Width 0 with weight 1 makes the label take all the space the arrow leaves, which pushes
        // the arrow to the right edge.
        addView(labelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        arrowView = new ImageView(context);
        addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // attrs is null when the view is made with the one-argument constructor; the label then
        // starts empty.
        if (attrs != null) {
            // Only android:text is asked for, so index 0 of the result is that attribute.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            labelView.setText(a.getText(0));
            // The TypedArray must be given back after use.
            a.recycle();
        }
    }

    /**
     * Until this is called, the arrow shows no image.
     */
    public void setProfileArrow(int drawableResId) {
        arrowView.setImageResource(drawableResId);
    }
}
