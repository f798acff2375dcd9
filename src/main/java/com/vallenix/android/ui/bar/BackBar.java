/*
 * Adds a title text view to the navigation bar and keeps the inner main container's background in
 * step with the bar's own. The title text and its visibility come from the NavigationBar
 * attributes, and clicks on the title go to the listener's onTitleClick.
 */
package com.vallenix.android.ui.bar;

import unnamed.R;



import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import unnamed.StringUtils2;

public class BackBar extends NavigationBar {
    protected TextView titleView;
    protected String titleText;
    protected boolean titleVisible;

    public BackBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BackBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackBar(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();

        titleView = (TextView) findViewById(R.id.text_title);
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTitleClick();
                }
            }
        });

        // An empty or missing title keeps whatever text the layout gives the view.
        if (!StringUtils2.isEmpty(titleText)) {
            titleView.setText(titleText);
        }

        setTitleVisible(titleVisible);
    }

    @Override
    protected void parseAttributes(AttributeSet attrs) {
        super.parseAttributes(attrs);
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.NavigationBar, 0, 0);

        titleText = attributes.getString(R.styleable.NavigationBar_titleText);
        // The title is shown by default when the attribute is absent.
        titleVisible = attributes.getBoolean(R.styleable.NavigationBar_titleVisible, true);

        attributes.recycle();
    }

    /**
     * Sets the background data required for this view to be drawn.
     *
     * @param background The data used to draw the background.
     */
    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);

        // mainContainer stays null until initViews assigns it, so a background set before then, as
        // during view construction, reaches only this view.
        if (mainContainer != null) {
            mainContainer.setBackground(background);
        }
    }

    /**
     * Sets the background color for this view.
     *
     * @param color the color of the background
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);

        if (mainContainer != null) {
            mainContainer.setBackgroundColor(color);
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);

        if (mainContainer != null) {
            mainContainer.setBackgroundResource(resid);
        }
    }

    /**
     * Unlike the empty-text checks elsewhere, this sets any value, and a null or empty value
     * clears the title.
     */
    public void setTitleText(String title) {
        this.titleText = title;
        titleView.setText(this.titleText);
    }

    public void setTitleSize(int size) {
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * unit is a TypedValue complex unit such as COMPLEX_UNIT_DIP; the one-argument form fixes the
     * unit to sp.
     */
    public void setTitleSize(int unit, int size) {
        this.titleView.setTextSize(unit, size);
    }

    public void setTitleVisible(boolean visible) {
        if (visible) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLeftIconDrawable(Drawable drawable) {
        // A null drawable is ignored and the current icon is kept.
        if (drawable != null) {
            this.leftIconDrawable = drawable;
            leftIconView.setImageDrawable(this.leftIconDrawable);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bar_back;
    }

    public View getTitleView() {
        return titleView;
    }
}
