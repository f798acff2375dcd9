/*
 * A button whose background is a RoundCornerDrawable built once in the constructor from four
 * styled attributes: radius, fill colour, border colour and border width. withBackgroundColor and
 * withBorderWidth update both the stored field and that same drawable and return this, so they can
 * be chained.
 */
package com.vallenix.android.ui;

import unnamed.R;



import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import unnamed.RoundCornerDrawable;

public class RoundCornerButton extends AppCompatButton {

    private int radius;
    private int backgroundColor;
    private int borderColor;
    private int borderWidth;

    private RoundCornerDrawable roundDrawable;

    public RoundCornerButton(Context context) {
        this(context, null);
    }

    public RoundCornerButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr);

        // readAttributes must run first because the drawable is built from the fields it sets.
        roundDrawable = new RoundCornerDrawable(backgroundColor, borderColor, borderWidth, radius);
        setBackground(roundDrawable);
    }

    public RoundCornerButton withBackgroundColor(int color) {
        this.backgroundColor = color;
        roundDrawable.setBackgroundColor(color);
        return this;
    }

    public RoundCornerButton withBorderWidth(int width) {
        this.borderWidth = width;
        roundDrawable.setBorderWidth(width);
        return this;
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RoundCornerButton, defStyleAttr, 0);

        // getDimension converts dimensions to pixels and the int cast truncates them, so 2.75px
        // becomes 2; absent attributes give 0 for every value.
        radius = (int) a.getDimension(R.styleable.RoundCornerButton_RoundCornerButton_radius, 0);
        backgroundColor = a.getColor(R.styleable.RoundCornerButton_RoundCornerButton_backgroundColor, 0);
        borderColor = a.getColor(R.styleable.RoundCornerButton_RoundCornerButton_borderColor, 0);
        borderWidth = (int) a.getDimension(R.styleable.RoundCornerButton_RoundCornerButton_borderWidth, 0);
        a.recycle();
    }
}
