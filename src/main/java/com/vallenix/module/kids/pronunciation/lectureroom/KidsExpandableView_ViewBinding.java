/*
 * Binds the four view fields of a KidsExpandableView by id from the source view and routes clicks
 * on the arrow view to toggle. Each required lookup fails with an exception naming the field when
 * the id is missing or has the wrong type.
 */
package com.vallenix.module.kids.pronunciation.lectureroom;

import unnamed.R;


import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;


public class KidsExpandableView_ViewBinding<T extends KidsExpandableView> implements Unbinder {
    protected T target;

    /**
     * Kept so the arrow view that carries the click listener stays referenced.
     */
    private View arrowClickView;

    @UiThread
    public KidsExpandableView_ViewBinding(final T target, View source) {
        this.target = target;

        target.iconView = Utils.findRequiredViewAsType(source, R.id.icon_view, "field 'iconView'", ImageView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TextView.class);
        View view;
        // A single lookup serves both the arrowView field and the click handler; the cast that
        // follows checks that it is an ImageView.
        view = Utils.findRequiredView(source, R.id.arrow_view, "field 'arrowView' and method 'toggle'");
        target.arrowView = Utils.castView(view, R.id.arrow_view, "field 'arrowView'", ImageView.class);
        arrowClickView = view;
        // The debouncing listener suppresses rapid repeat taps, so a burst of taps does not run
        // toggle several times at once.
        arrowClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.toggle();
            }
        });
        target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", LinearLayout.class);
    }

  @Override
  public void unbind() {
    // Only the target reference is dropped here.
    this.target = null;
  }
}
