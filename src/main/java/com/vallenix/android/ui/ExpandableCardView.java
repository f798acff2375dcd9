/*
 * A card with a title row and a content area that can be shown or hidden. The constructor inflates
 * the layout, binds its views and then applies the title attribute. Clicking the title row calls
 * toggle, which switches between expand and collapse. Both change the content's visibility, notify
 * an optional ExpandListener, record the new state and swap the arrow drawable and collapse label.
 */
package com.vallenix.android.ui;

import unnamed.R;



import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;


public class ExpandableCardView extends LinearLayout {

    @BindView(R.id.title_container)
    ViewGroup titleContainer;
    @BindView(R.id.title_view)
    TextView titleView;
    @BindView(R.id.expandable_cardview_title_custom)
    LinearLayout titleCustomContainer;
    @BindView(R.id.arrow_view)
    ImageView arrowView;
    @BindView(R.id.collapse_view)
    TextView collapseView;
    @BindView(R.id.content_container)
    LinearLayout contentContainer;

    private String title;
    private boolean expandable = true;
    /**
     * Starts false; only expand and collapse change it, and toggle reads it to choose which to
     * call.
     */
    private boolean expanded = false;
    private ExpandListener expandListener;

    public ExpandableCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ExpandableCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableCardView(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflation must come before ButterKnife.bind, which looks up the bound views among the
        // children just added.
        LayoutInflater.from(context).inflate(R.layout.expandable_cardview_view, this, true);
        ButterKnife.bind(this);
        loadAttributes(context, attrs);
        updateTitle();
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        // A missing title attribute leaves title null, which empties the title view's text.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ExpandableCardView);
        title = array.getString(R.styleable.ExpandableCardView_title);
        array.recycle();
    }

    private void updateTitle() {
        titleView.setText(title);
        // The collapse label is wired here, while the title row is wired through the @OnClick
        // binding.
        collapseView.setOnClickListener(view -> collapse());
    }

    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    /**
     * Only changes the title row's clickability and the arrow and collapse label visibility; a
     * later expand or collapse sets the collapse label's visibility again from the expanded state.
     */
    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
        if (expandable) {
            titleContainer.setClickable(true);
            arrowView.setVisibility(VISIBLE);
            collapseView.setVisibility(VISIBLE);
        } else {
            titleContainer.setClickable(false);
            arrowView.setVisibility(GONE);
            collapseView.setVisibility(GONE);
        }
    }

    public void setTitleCustomView(int layoutId) {
        titleCustomContainer.removeAllViews();
        // A layoutId of 0 or less just empties the custom title area.
        if (layoutId > 0) {
            // Inflated with no parent, so the root's own layout params are dropped and it is added
            // filling the container in both directions.
            View v = LayoutInflater.from(getContext()).inflate(layoutId, null);
            titleCustomContainer.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * The binding class attaches this to clicks on title_container.
     */
    @OnClick
    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        contentContainer.setVisibility(VISIBLE);
        if (expandListener != null) {
            expandListener.expand();
        }
        expanded = true;
        updateArrow();
    }

    public void collapse() {
        contentContainer.setVisibility(GONE);
        if (expandListener != null) {
            expandListener.collapse();
        }
        expanded = false;
        updateArrow();
    }

    private void updateArrow() {
        if (expanded) {
            arrowView.setImageDrawable(getResources().getDrawable(R.drawable.expandable_cardview_arrow_collapse));
            collapseView.setVisibility(VISIBLE);
        } else {
            arrowView.setImageDrawable(getResources().getDrawable(R.drawable.expandable_cardview_arrow_expand));
            collapseView.setVisibility(GONE);
        }
    }

    /**
     * Replaces any previous content with the single given child; visibility is left as it is.
     */
    public void setContent(View childView) {
        contentContainer.removeAllViews();
        contentContainer.addView(childView);
    }

    public ViewGroup getContentContainer() {
        return contentContainer;
    }

    public void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    public interface ExpandListener {
        void expand();
        void collapse();
    }


}
