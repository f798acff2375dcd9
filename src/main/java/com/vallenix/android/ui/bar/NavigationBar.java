/*
 * Serves as the base for the app's top bars: it inflates a layout chosen by the subclass into
 * itself and wires the left-hand area. init inflates getLayoutId and then calls initViews.
 * parseAttributes reads the left-side settings into fields that initViews later applies, and the
 * subclasses extend both methods, calling super first. Clicks go to a Listener, and a left click
 * with no listener triggers back navigation in the current activity.
 */
package com.vallenix.android.ui.bar;

import unnamed.R;



import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.common.ui.container.FbRelativeLayout;

import unnamed.AppContextHolder;
import unnamed.StringUtils2;

public abstract class NavigationBar extends FbRelativeLayout {
    protected ViewGroup mainContainer;

    protected ImageView leftIconView;
    protected TextView leftTextView;
    protected ViewGroup leftContainer;

    protected Drawable leftIconDrawable;

    protected String leftText;

    protected boolean leftVisible;
    protected boolean leftIconVisible;
    protected boolean leftTextVisible;

    /**
     * The base class wires only onLeftClick; the subclasses wire the title and right-hand areas.
     */
    public interface Listener {
        void onRightClick();
        void onLeftClick();
        void onTitleClick();
    }
    
    /**
     * Keeps back navigation on left clicks and ignores right and title clicks.
     */
    public static class DefaultListener implements Listener {
        @Override
        public void onLeftClick() {
            AppContextHolder.getInstance().getCurrentActivity().onBackPressed();
        }

        @Override
        public void onRightClick() {
        }

        @Override
        public void onTitleClick() {
        }
    }

    /**
     * Stays null until setListener is called; the left area then falls back to back navigation,
     * while right and title clicks do nothing.
     */
    protected Listener listener;

    public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavigationBar(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);

        // Attaches the inflated layout as children of this bar before initViews looks up views in
        // it, so getLayoutId must return a real layout.
        inflater.inflate(this.getLayoutId(), this, true);
        this.initViews();
    }

    @Override
    protected void parseAttributes(AttributeSet attrs) {
        super.parseAttributes(attrs);

        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.NavigationBar, 0, 0);
        leftVisible = attributes.getBoolean(R.styleable.NavigationBar_leftVisible, true);
        // Defaults when the attribute is absent: left area and icon shown, text hidden.
        leftTextVisible = attributes.getBoolean(R.styleable.NavigationBar_leftTextVisible, false);
        leftIconVisible = attributes.getBoolean(R.styleable.NavigationBar_leftIconVisible, true);
        leftText = attributes.getString(R.styleable.NavigationBar_leftText);
        leftIconDrawable = attributes.getDrawable(R.styleable.NavigationBar_leftIconDrawable);

        attributes.recycle();
    }

    /**
     * 初始化子视图
     */
    protected void initViews() {
        // Every subclass layout needs these ids, because the results are used without null checks.
        mainContainer = (ViewGroup) findViewById(R.id.main_container);
        leftContainer = (ViewGroup) findViewById(R.id.left_container);
        leftTextView = (TextView) findViewById(R.id.left_text_view);
        leftIconView = (ImageView) findViewById(R.id.left_icon_view);
        leftContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick();
                } else {
                    AppContextHolder.getInstance().getCurrentActivity().onBackPressed();
                }
            }
        });
        // Applies the values that parseAttributes stored; a null text or drawable leaves the
        // layout's own content, because those setters skip them.
        setLeftText(leftText);
        setLeftIconDrawable(leftIconDrawable);
        setLeftVisible(leftVisible);
        setLeftTextVisible(leftTextVisible);
        setLeftIconVisible(leftIconVisible);
    }

    /**
     * Returns 0 here; subclasses override it with their own layout, since init inflates whatever
     * this returns.
     */
    protected int getLayoutId() {
        return 0;
    };

    public void setLeftText(String leftText) {
        // Null or empty text is ignored and the previous text is kept.
        if (!StringUtils2.isEmpty(leftText)) {
            this.leftText = leftText;
            leftTextView.setText(this.leftText);
        }
    }

    public void setLeftTextSize(int size) {
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * resId is a color resource id, resolved through getResources.
     */
    public void setLeftTextColor(int resId) {
        leftTextView.setTextColor(getResources().getColor(resId));
    }

    public void setLeftClickable(boolean clickable) {
        leftContainer.setClickable(clickable);
    }

    public void setRightText(String rightText) {
        if (!StringUtils2.isEmpty(rightText)) {
            this.leftText = rightText;
            leftTextView.setText(this.leftText);
        }
    }


    public void setLeftIconDrawable(Drawable leftIconDrawable) {
        if (leftIconDrawable != null) {
            this.leftIconDrawable = leftIconDrawable;
            leftIconView.setImageDrawable(leftIconDrawable);
        }
    }


    /**
     * GONE hides the whole left area and releases its space, whatever the icon and text
     * visibilities are.
     */
    public void setLeftVisible(boolean leftVisible) {
        if (leftVisible) {
            leftContainer.setVisibility(View.VISIBLE);
        } else {
            leftContainer.setVisibility(View.GONE);
        }
    }

    public void setLeftTextVisible(boolean leftVisible) {
        if (leftVisible) {
            leftTextView.setVisibility(View.VISIBLE);
        } else {
            leftTextView.setVisibility(View.GONE);
        }
    }

    public void setLeftIconVisible(boolean leftVisible) {
        if (leftVisible) {
            leftIconView.setVisibility(View.VISIBLE);
        } else {
            leftIconView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces any earlier listener; passing null restores the default back behaviour for left
     * clicks.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
