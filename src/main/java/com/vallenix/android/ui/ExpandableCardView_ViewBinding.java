/*
 * Binds an ExpandableCardView's fields to views found by id under the source view and routes
 * clicks on the title container to toggle. unbind reverses this by clearing the fields and the
 * click listener, and it may run only once.
 */
package com.vallenix.android.ui;

import unnamed.R;

import butterknife.internal.Utils;

import butterknife.internal.DebouncingOnClickListener;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;


public class ExpandableCardView_ViewBinding<T extends ExpandableCardView> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener after the target's field is cleared.
     */
    private View titleContainerView;

    @UiThread
    public ExpandableCardView_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description if the id is absent, naming the field
        // and method that need the view.
        view = Utils.findRequiredView(source, R.id.title_container, "field 'titleContainer' and method 'toggle'");
        target.titleContainer = Utils.castView(view, R.id.title_container, "field 'titleContainer'", ViewGroup.class);
        titleContainerView = view;
        // DebouncingOnClickListener ignores further clicks in quick succession, so a fast double
        // tap toggles once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.toggle();
            }
        });
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TextView.class);
        target.titleCustomContainer = Utils.findRequiredViewAsType(source, R.id.expandable_cardview_title_custom, "field 'titleCustomContainer'", LinearLayout.class);
        target.arrowView = Utils.findRequiredViewAsType(source, R.id.arrow_view, "field 'arrowView'", ImageView.class);
        target.collapseView = Utils.findRequiredViewAsType(source, R.id.collapse_view, "field 'collapseView'", TextView.class);
        target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", LinearLayout.class);
    }

    public void unbind() {
        T target=this.target;
        // A second unbind finds target null and throws.
        if (target == null)throw new IllegalStateException("Bindings already cleared.");

        target.titleContainer = null;
        target.titleView = null;
        target.titleCustomContainer = null;
        target.arrowView = null;
        target.collapseView = null;
        target.contentContainer = null;

        titleContainerView.setOnClickListener(null);
        titleContainerView = null;

        this.target = null;
    }
}
