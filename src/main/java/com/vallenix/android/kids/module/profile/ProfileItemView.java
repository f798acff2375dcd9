/*
 * Builds one settings row: an optional icon, a title, a check mark, a badge and a dot, plus a
 * content area with left padding. parseAttributes reads the XML attributes into fields. init
 * inflates the row layout, and initViews then copies those fields onto the child views, so the
 * attributes must be parsed before init runs. After that, callers only toggle the check mark
 * through setChecked, showCheck or hideCheck.
 */
package com.vallenix.android.kids.module.profile;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.helpdeskdemo.R;
import com.vallenix.android.common.ui.container.FbRelativeLayout;


public class ProfileItemView extends FbRelativeLayout {

    /**
     * These child views are filled by initViews and stay null until init has inflated the layout,
     * so showCheck and hideCheck need init to have run.
     */
    private ImageView iconView;
    private TextView titleView;
    private ImageView checkIcon;
    private ImageView badgeView;
    private View dotView;
    private ViewGroup contentContainer;

    /**
     * Read from XML by parseAttributes and applied once in initViews; changing them later does not
     * touch the views.
     */
    private String title;
    private int iconResId;
    private boolean showDot;
    private boolean showBadge;
    private int contentPaddingLeft;

    public ProfileItemView(Context context) {
        super(context);
    }

    public ProfileItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);

        // Attaches the inflated layout directly to this view, so the findViewById calls in
        // initViews search this row's own children.
        inflater.inflate(2130968850, this, true);
        initViews();
    }

    private void initViews() {
        iconView = (ImageView) findViewById(R.id.icon);
        titleView = (TextView) findViewById(R.id.title);
        checkIcon = (ImageView) findViewById(R.id.check);
        badgeView = (ImageView) findViewById(R.id.badge);
        dotView = findViewById(R.id.dot);
        contentContainer = (ViewGroup) findViewById(R.id.content);

        titleView.setText(title);
        // The check mark starts hidden whatever the attributes say; only setChecked, showCheck or
        // hideCheck change it afterwards.
        checkIcon.setVisibility(View.GONE);

        // A resource id of 0 means no icon attribute was given, and the icon is then removed from
        // layout rather than left blank.
        if (iconResId != 0) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(iconResId);
        } else {
            iconView.setVisibility(GONE);
        }

        if (showBadge) {
            badgeView.setVisibility(VISIBLE);
        } else {
            badgeView.setVisibility(GONE);
        }

        if (showDot) {
            dotView.setVisibility(VISIBLE);
        } else {
            dotView.setVisibility(GONE);
        }

        // Only the left padding comes from the attribute; the other three sides are forced to 0,
        // overwriting any padding the layout gave the content container.
        contentContainer.setPadding(contentPaddingLeft,0,0,0);
    }

    @Override
    protected void parseAttributes(AttributeSet attrs) {
        super.parseAttributes(attrs);

        // styleable indices: 0 icon, 1 title, 2 badge, 3 dot, 4 content left padding
        final TypedArray array =
                getContext().obtainStyledAttributes(attrs, R.styleable.ProfileItemView, 0, 0);
        // The title resource is optional: with none, title stays the empty string, so setText is
        // not handed null from here.
        int titleResId = array.getResourceId(1, 0);
        title = "";
        if (titleResId != 0) {
            title = getResources().getString(titleResId);
        }
        iconResId = array.getResourceId(0, 0);
        // Dot and badge default to visible when the attribute is absent, so a row must set them to
        // false to hide them.
        showDot = array.getBoolean(3, true);
        showBadge = array.getBoolean(2, true);
        // The fallback 15 is in raw pixels, not dp, because getDimensionPixelSize returns its
        // default value unchanged.
        contentPaddingLeft = array.getDimensionPixelSize(4, 15);
        array.recycle();
    }

    public void setChecked(boolean  checked) {
        if (checked) {
            showCheck();
        } else {
            hideCheck();
        }
    }

    /**
     * The episode row marks with its check whether episodes (open classes) are on.
     */
    public void setEpisodeEnabled(boolean enabled) {
        setChecked(enabled);
    }

    public void showCheck() {
        checkIcon.setVisibility(VISIBLE);
    }

    public void hideCheck() {
        checkIcon.setVisibility(GONE);
    }

}
