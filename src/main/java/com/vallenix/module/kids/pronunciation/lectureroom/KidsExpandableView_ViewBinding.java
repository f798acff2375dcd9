package com.vallenix.module.kids.pronunciation.lectureroom;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.ClickListener;
import unnamed.ViewFinder;
import unnamed.AppResourceIds;

public class KidsExpandableView_ViewBinding<T extends KidsExpandableView> implements Unbinder {
    protected T target;

    private View arrowClickView;

    @UiThread
    public KidsExpandableView_ViewBinding(final T target, View source) {
        this.target = target;

        // Each view is looked up by id in the inflated layout. The quoted text names the field
        // being bound.
        target.iconView = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.icon_view, "field 'iconView'", ImageView.class);
        target.titleView = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.title_view, "field 'titleView'", TextView.class);
        View view;
        view = ViewFinder.findRequiredView(source, AppResourceIds.id.arrow_view, "field 'arrowView' and method 'toggle'");
        target.arrowView = ViewFinder.castView(view, AppResourceIds.id.arrow_view, "field 'arrowView'", ImageView.class);
        arrowClickView = view;
        // Only the arrow is wired to toggle(), so taps on the icon or the title do not expand or
        // collapse.
        arrowClickView.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View clicked) {
                target.toggle();
            }
        });
        target.contentContainer = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.content_container, "field 'contentContainer'", LinearLayout.class);
    }

}
