/*
 * Builds a collapsible section: a header row with an icon, a title and an arrow, above a content
 * container that animates open and closed. init inflates the layout into this view, binds the
 * child views, then shows the icon and title read from the KidsExpandableView styled attributes.
 * toggle flips the expanded flag, runs a 300 ms expand or collapse animation on the container,
 * notifies the listener and swaps the arrow drawable to match. Callers place one content view in
 * the container through setContent.
 */
package com.vallenix.module.kids.pronunciation.lectureroom;

import unnamed.R;



import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallenix.android.common.ui.container.FbLinearLayout;


public class KidsExpandableView extends FbLinearLayout {

    @BindView(R.id.icon_view)
    ImageView iconView;
    @BindView(R.id.title_view)
    TextView titleView;
    @BindView(R.id.arrow_view)
    ImageView arrowView;
    @BindView(R.id.content_container)
    LinearLayout contentContainer;
    private Drawable leftIcon;
    private String title;
    /**
     * Starts false, so the first toggle expands; updateArrow reads it after it is flipped, so the
     * arrow shows the collapse drawable while the content is open.
     */
    private boolean expanded = false;
    private ExpandListener expandListener;

    public KidsExpandableView(Context context) {
        super(context);
    }

    public KidsExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KidsExpandableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        // Attaches the layout directly to this view, so the ids bound on the next line are found
        // among its children; binding must come after inflation.
        inflater.inflate(R.layout.kids_expandable_view, this, true);
        ButterKnife.bind(this);

        readAttributes(context, attrs);
        applyContent();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // When an attribute is absent, the icon drawable and the title come back null, so
        // applyContent then clears the image and sets null text.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.KidsExpandableView);
        leftIcon = array.getDrawable(R.styleable.KidsExpandableView_leftIcon);
        title = array.getString(R.styleable.KidsExpandableView_title);
        array.recycle();
    }

    private void applyContent() {
        iconView.setImageDrawable(leftIcon);
        titleView.setText(title);
    }

    @OnClick
    public void toggle() {
        if (expanded) {
            collapse(contentContainer);
            expanded = false;
        } else {
            expand(contentContainer);
            expanded = true;
        }
        updateArrow();
    }

    public void expand(final View v) {
        // Measures the content at the parent's current width with unbounded height to get its
        // natural height; for example, three 40 px rows give a targetHeight of 120.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // Shrinks the container to 1 px before making it visible, so it grows from almost nothing
        // instead of appearing at full height.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Height grows linearly, so with targetHeight 120 it is 60 at interpolatedTime
                // 0.5; on the last frame it becomes WRAP_CONTENT, so later content changes can
                // resize it.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int)(targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(300);
        v.startAnimation(a);
        // The listener fires as soon as the animation starts, not when it finishes.
        if (expandListener != null) {
            expandListener.onExpand();
        }
    }

    public void collapse(final View v) {
        // Starts from the last measured height; with 120 px at interpolatedTime 0.25 the frame
        // height is 120 - 30 = 90.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if(interpolatedTime == 1){
                    // On the final frame the view is hidden and its height is left at the last
                    // shrunk value; the next expand resets it to 1 before growing.
                    v.setVisibility(View.GONE);
                } else{
                    v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(300);
        v.startAnimation(a);
        if (expandListener != null) {
            expandListener.onCollapse();
        }
    }

    private void updateArrow() {
        if (expanded) {
            arrowView.setImageDrawable(getResources().getDrawable(
                    R.drawable.kids_lesson_parent_course_collapse));
        } else {
            arrowView.setImageDrawable(getResources().getDrawable(
                    R.drawable.kids_lesson_parent_course_expand));
        }
    }

    /**
     * Clears any previous content, so the container holds only the view passed in.
     */
    public void setContent(View v) {
        contentContainer.removeAllViews();
        contentContainer.addView(v);
    }

    public void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    public interface ExpandListener {
        void onExpand();
        void onCollapse();
    }
}
