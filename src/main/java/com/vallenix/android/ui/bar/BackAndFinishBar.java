/*
 * Extends the back bar with a clickable right-hand area that holds a text and an icon.
 * parseAttributes reads the right-side settings from the NavigationBar attribute set. initViews
 * needs those fields already filled: it looks up the right views, routes container clicks to the
 * listener's onRightClick, and applies the text, icon and visibility. The setters later change the
 * same views.
 */
package com.vallenix.android.ui.bar;

import unnamed.R;



import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.StringUtils2;

public class BackAndFinishBar extends BackBar {
    protected TextView rightTextView;
    protected ImageView rightIconView;
    protected ViewGroup rightContainer;

    protected Drawable rightIconDrawable;
    protected String rightText;

    protected boolean rightVisible;
    protected boolean rightTextVisible;
    protected boolean rightIconVisible;

    public BackAndFinishBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BackAndFinishBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackAndFinishBar(Context context) {
        super(context);
    }

    /**
     * 初始化子视图
     */
    @Override
    protected void initViews() {
        // The parent's initViews runs first, so the left side and the title are ready before the
        // right side is built.
        super.initViews();
        rightContainer = (ViewGroup) findViewById(R.id.right_container);
        rightTextView = (TextView) findViewById(R.id.right_text_view);
        rightIconView = (ImageView) findViewById(R.id.right_icon_view);
        rightContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });

        // A null text or drawable leaves the layout's defaults in place, because both setters
        // ignore them.
        setRightText(rightText);
        setRightIconDrawable(rightIconDrawable);

        setRightViewVisible(rightVisible);
        setRightTextVisible(rightTextVisible);
        setRightIconVisible(rightIconVisible);
    }

    @Override
    protected void parseAttributes(AttributeSet attrs) {
        super.parseAttributes(attrs);
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.NavigationBar, 0, 0);
        // Defaults when the attribute is absent: container and text shown, icon hidden.
        rightVisible = attributes.getBoolean(R.styleable.NavigationBar_rightVisible, true);
        rightTextVisible = attributes.getBoolean(R.styleable.NavigationBar_rightTextVisible, true);
        rightIconVisible = attributes.getBoolean(R.styleable.NavigationBar_rightIconVisible, false);
        rightText = attributes.getString(R.styleable.NavigationBar_rightText);
        rightIconDrawable = attributes.getDrawable(R.styleable.NavigationBar_rightIconDrawable);
        attributes.recycle();
    }

    @Override
    public void setRightText(String rightText) {
        // Null or empty text is ignored and the previous text stays, so this method cannot clear
        // the text.
        if (!StringUtils2.isEmpty(rightText)) {
            this.rightText = rightText;
            rightTextView.setText(this.rightText);
        }
    }


    public void setRightTextSize(int size) {
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setRightTextEnable(boolean enable) {
        rightTextView.setEnabled(enable);
    }

    public void setRightTextColor(int resId) {
        // Takes a color resource id and resolves it; a raw color value passed here would be looked
        // up as a resource id.
        rightTextView.setTextColor(getResources().getColor(resId));
    }

    public void setRightTextColor(ColorStateList colorStateList) {
        rightTextView.setTextColor(colorStateList);
    }

    public void setRightClickable(boolean clickable) {
        // Only toggles click handling on the container; the text color is left unchanged.
        rightContainer.setClickable(clickable);
    }

    public void setRightIconDrawable(Drawable rightIconDrawable) {
        if (rightIconDrawable != null) {
            this.rightIconDrawable = rightIconDrawable;
            rightIconView.setImageDrawable(this.rightIconDrawable);
        }
    }


    /**
     * Hides with GONE, so the bar's layout reclaims the space; the text and icon visibilities are
     * set separately.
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

    /**
     * 给子类的获取右边按钮方法
     * 该方法默认逻辑为返回显示的view
     */
    public View getRightView() {
        // Checks the text first, so the text wins when both are visible; with both hidden it falls
        // back to the container, which may itself be gone.
        if (rightTextView.getVisibility() == View.VISIBLE) {
            return rightTextView;
        } else if (rightIconView.getVisibility() == View.VISIBLE) {
            return rightIconView;
        } else {
            return rightContainer;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bar_back_and_finish;
    }
}
