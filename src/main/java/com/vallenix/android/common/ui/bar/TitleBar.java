/*
 * A concrete bar built from a fixed layout: checked text views on the left and right and a text
 * view as the title. It reads a background drawable for each side and a title string from XML, and
 * it hides any side that has no drawable. setupViews() applies the backgrounds and the title and
 * sends clicks on either side to a Delegate that can be set at any time.
 */
package com.vallenix.android.common.ui.bar;

import unnamed.R;



import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;


public class TitleBar extends NavigationBar {
    /** Background resource ids of the left and right views. */
    private int leftDrawableId, rightDrawableId;
    /** The text of the title view. */
    private String titleText;

    /**
     * May be null, in which case clicks on the side views are ignored.
     */
    private Delegate delegate;

    /**
     * Receives the clicked side view itself, already cast, so callers can change its checked state
     * or text.
     */
    public static abstract class Delegate {
        public abstract void onLeftClick(final CheckedTextView view);

        public abstract void onRightClick(final CheckedTextView view);
    }

    public TitleBar(Context context) {
        super(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_title_bar;
    }

    @Override
    public void parseAttributes(AttributeSet attrs) {
        super.parseAttributes(attrs);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBar, 0, 0);
        leftDrawableId = array.getResourceId(R.styleable.TitleBar_leftDrawable, 0);
        rightDrawableId = array.getResourceId(R.styleable.TitleBar_rightDrawable, 0);
        titleText = array.getString(R.styleable.TitleBar_titleText);
        array.recycle();

        // This runs after super.parseAttributes(), so a missing drawable hides the side even when
        // the XML asks for it to be visible. bindViews() runs later and applies GONE.
        if (leftDrawableId == 0) {
            leftVisible = false;
        }
        if (rightDrawableId == 0) {
            rightVisible = false;
        }
    }

    @Override
    protected int getLeftId() {
        return R.id.checked_left;
    }

    @Override
    protected int getRightId() {
        return R.id.checked_right;
    }

    @Override
    protected int getTitleId() {
        return R.id.text_title;
    }

    public void setTitle(final CharSequence title) {
        getTitleView().setText(title);
    }

    public void setTitle(int string) {
        ((TextView)titleView).setText(string);
    }

    /**
     * This cast and the side-view getters throw ClassCastException if the layout binds a view of
     * another type under these ids.
     */
    public TextView getTitleView() {
        return (TextView) titleView;
    }

    public CheckedTextView getLeftView() {
        return (CheckedTextView)leftView;
    }

    public CheckedTextView getRightView() {
        return (CheckedTextView)rightView;
    }

    public void setRightTextSize(int size) {
        getRightView().setTextSize(size);
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        if (leftDrawableId != 0) {
            getThemePlugin().setBackground((View) getLeftView(), leftDrawableId);
        }
        if (rightDrawableId != 0) {
            getThemePlugin().setBackground((View) getRightView(), rightDrawableId);
        }
        // An empty or absent XML title leaves whatever text the layout already has.
        if (!TextUtils.isEmpty(titleText)) {
            getTitleView().setText(titleText);
        }

        // Both listeners read the delegate when the click happens, not when they are set up, so
        // setDelegate() works before or after inflation. Both views must already be bound, because
        // setting a listener on a null field throws.
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onLeftClick(getLeftView());
                }
            }
        });
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onRightClick(getRightView());
                }
            }
        });
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();

        // Runs after the superclass has set the bar background, including the call made from the
        // base constructor once init() has bound the views.
        getThemePlugin().setBackground(leftView, leftDrawableId);
        getThemePlugin().setBackground(rightView, rightDrawableId);
    }
}
