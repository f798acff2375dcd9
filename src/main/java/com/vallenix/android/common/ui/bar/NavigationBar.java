/*
 * An abstract bar that holds up to three child views (left, right and title), pins them to the
 * left edge, the right edge and the horizontal centre, and shows or hides each one. The base
 * constructor calls init(), and init() first runs super.init(), which parses XML attributes when
 * there are any. It then sets the side padding, inflates the subclass layout into the bar and
 * binds the views. onFinishInflate() binds again and then calls the setupViews() hook. Subclasses
 * supply the layout and the default child ids through the protected hooks.
 */
package com.vallenix.android.common.ui.bar;

import unnamed.R;



import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.vallenix.android.common.ui.container.FbRelativeLayout;

import unnamed.UiUtils;

public abstract class NavigationBar extends FbRelativeLayout {
    /**
     * Ten dp converted to pixels once, when the class loads, and used as both the left and the
     * right padding.
     */
    public final static int sidePadding = UiUtils.dpToPx(10);
    /** The ids of the left, right and title views. */
    protected int leftId, rightId, titleId;
    /** Whether the three views are visible. */
    protected boolean leftVisible, rightVisible, titleVisible;
    protected View leftView, rightView, titleView;

    public NavigationBar(Context context) {
        super(context);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init(Context context, LayoutInflater inflater,
                        AttributeSet attrs) {
        super.init(context, inflater, attrs);

        // Only the left and right padding change; the top and bottom padding the view already had
        // are passed back unchanged.
        setPadding(sidePadding, getPaddingTop(), sidePadding, getPaddingBottom());
        // With attachToRoot true, the inflated children become direct children of this bar, so
        // findViewById in bindViews() can find them.
        inflater.inflate(getLayoutId(), this, true);
        bindViews();
    }

    @Override
    public void parseAttributes(AttributeSet attrs) {
        super.parseAttributes(attrs);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.NavigationBar, 0, 0);
        // The current field value is the default, so an id that is already set survives when the
        // attribute is missing.
        leftId = array.getResourceId(R.styleable.NavigationBar_naviLeft, leftId);
        rightId = array.getResourceId(R.styleable.NavigationBar_naviRight, rightId);
        titleId = array.getResourceId(R.styleable.NavigationBar_naviTitle, titleId);
        // Each view is shown unless the XML turns it off; subclasses may still clear these flags
        // after this call.
        leftVisible = array.getBoolean(R.styleable.NavigationBar_leftVisible, true);
        rightVisible = array.getBoolean(R.styleable.NavigationBar_rightVisible, true);
        titleVisible = array.getBoolean(R.styleable.NavigationBar_titleVisible, true);
        array.recycle();

        // An id from XML takes priority. The hook is only a fallback, and the base hooks return 0,
        // so the base class alone binds nothing.
        if (leftId == 0) {
            leftId = getLeftId();
        }
        if (rightId == 0) {
            rightId = getRightId();
        }
        if (titleId == 0) {
            titleId = getTitleId();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A second pass picks up children declared inside the bar in XML. The null checks in
        // bindViews() make it skip views bound during init(), so setupViews() always sees the
        // final bindings.
        bindViews();
        setupViews();
    }

    protected void bindViews() {
        RelativeLayout.LayoutParams params;
        // Binds at most once per slot. It aligns the view to the parent's left edge, centres it
        // vertically and applies the visibility flag. The cast holds because the view is a child
        // of this RelativeLayout.
        if (leftId != 0 && findViewById(leftId) != null && leftView == null) {
            leftView = findViewById(leftId);
            params = (RelativeLayout.LayoutParams) leftView.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            leftView.setLayoutParams(params);
            leftView.setVisibility(leftVisible ? VISIBLE : GONE);
        }
        if (rightId != 0 && findViewById(rightId) != null && rightView == null) {
            rightView = findViewById(rightId);
            params = (RelativeLayout.LayoutParams) rightView.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            rightView.setLayoutParams(params);
            rightView.setVisibility(rightVisible ? VISIBLE : GONE);
        }
        if (titleId != 0 && findViewById(titleId) != null && titleView == null) {
            titleView = findViewById(titleId);
            params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            // The title is centred horizontally only, with no vertical-centring rule.
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            titleView.setLayoutParams(params);
            titleView.setVisibility(titleVisible ? VISIBLE : GONE);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();

        getThemePlugin().setBackgroundAlt(this, R.color.bg_bar);
    }

    /**
     * The layout that init() inflates into the bar before it binds the views.
     */
    protected abstract int getLayoutId();

    protected int getLeftId() {
        return 0;
    }

    protected int getRightId() {
        return 0;
    }

    protected int getTitleId() {
        return 0;
    }

    /**
     * An empty hook that onFinishInflate() calls after the views are bound.
     */
    protected void setupViews() {
    }
}
