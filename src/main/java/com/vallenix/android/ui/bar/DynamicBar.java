/*
 * Builds a navigation bar whose title area is a container that callers fill with any view, plus a
 * clickable right-hand area with text and an icon. parseAttributes fills the right-side fields
 * from the NavigationBar attributes. initViews runs after the parent's left-side setup: it looks
 * up the views, sends right-container clicks to the listener's onRightClick, and applies the
 * parsed text, icon and visibility.
 */
package com.vallenix.android.ui.bar;

import unnamed.R;



import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.StringUtils2;

public class DynamicBar extends NavigationBar {
    protected TextView rightTextView;
    protected ImageView rightIconView;
    protected ViewGroup rightContainer;
    protected ViewGroup titleContainer;

    protected Drawable rightIconDrawable;
    protected String rightText;

    protected boolean rightVisible;
    protected boolean rightTextVisible;
    protected boolean rightIconVisible;

    public DynamicBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DynamicBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicBar(Context context) {
        super(context);
    }

    /**
     * 初始化子视图
     */
    @Override
    protected void initViews() {
        super.initViews();
        // The title container is the layout's generic R.id.container, which setTitleView fills.
        titleContainer = (ViewGroup) findViewById(R.id.container);
        rightContainer = (ViewGroup) findViewById(R.id.right_container);
        rightIconView = (ImageView) findViewById(R.id.right_icon_view);
        rightTextView = (TextView) findViewById(R.id.right_text_view);

        rightContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });

        // Relies on parseAttributes having filled these fields; a null text or drawable leaves the
        // layout defaults, because the setters skip them.
        setRightIconDrawable(rightIconDrawable);
        setRightText(rightText);

        setRightViewVisible(rightVisible);
        setRightIconVisible(rightIconVisible);
        setRightTextVisible(rightTextVisible);
    }

    @Override
    protected void parseAttributes(AttributeSet attrs) {
        super.parseAttributes(attrs);
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.NavigationBar, 0, 0);
        rightVisible = attributes.getBoolean(R.styleable.NavigationBar_rightVisible, true);
        rightTextVisible = attributes.getBoolean(R.styleable.NavigationBar_rightTextVisible, true);
        // Defaults when the attribute is absent: container and text shown, icon hidden.
        rightIconVisible = attributes.getBoolean(R.styleable.NavigationBar_rightIconVisible, false);
        rightText = attributes.getString(R.styleable.NavigationBar_rightText);
        rightIconDrawable = attributes.getDrawable(R.styleable.NavigationBar_rightIconDrawable);
        attributes.recycle();
    }

    @Override
    public void setRightText(String rightText) {
        // Null or empty text is ignored and the previous text is kept.
        if (!StringUtils2.isEmpty(rightText)) {
            this.rightText = rightText;
            rightTextView.setText(this.rightText);
        }
    }


    public void setRightTextSize(int size) {
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * resId is a color resource id, resolved through getResources.
     */
    public void setRightTextColor(int resId) {
        rightTextView.setTextColor(getResources().getColor(resId));
    }

    public void setRightClickable(boolean clickable) {
        // Besides toggling clicks, this recolors the text: white when clickable and the disabled
        // color otherwise, overriding any color set before.
        rightContainer.setClickable(clickable);
        if (clickable) {
            setRightTextColor(R.color.white_default);
        } else {
            setRightTextColor(R.color.bar_right_disable);
        }
    }

    public void setRightIconDrawable(Drawable rightIconDrawable) {
        if (rightIconDrawable != null) {
            this.rightIconDrawable = rightIconDrawable;
            rightIconView.setImageDrawable(rightIconDrawable);
        }
    }


    /**
     * Hides with GONE, so the space is released; the text and icon visibilities stay as they were.
     */
    public void setRightViewVisible(boolean rightVisible) {
        if (rightVisible) {
            rightContainer.setVisibility(View.VISIBLE);
        } else {
            rightContainer.setVisibility(View.GONE);
        }
    }

    public void setRightTextVisible(boolean rightVisible) {
        if (rightVisible) {
            rightTextView.setVisibility(View.VISIBLE);
        } else {
            rightTextView.setVisibility(View.GONE);
        }
    }

    public void setRightIconVisible(boolean rightVisible) {
        if (rightVisible) {
            rightIconView.setVisibility(View.VISIBLE);
        } else {
            rightIconView.setVisibility(View.GONE);
        }
    }

    public void setTitleView(final View titleView) {
        // Clears the container first, so it holds only the given view; that view must not already
        // have a parent, or addView throws IllegalStateException.
        titleContainer.removeAllViews();
        titleContainer.addView(titleView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bar_dynamic;
    }
}
