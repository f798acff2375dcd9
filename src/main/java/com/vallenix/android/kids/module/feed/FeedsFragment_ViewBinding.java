/*
 * Butter Knife binding that fills FeedsFragment's loading view, error tip and list stub from its
 * content view and clears them on unbind.
 */
package com.vallenix.android.kids.module.feed;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.kids.R;


public class FeedsFragment_ViewBinding<T extends FeedsFragment> implements Unbinder {

    protected T target;

    @UiThread
    public FeedsFragment_ViewBinding(T t, View source) {
        this.target = t;

        // findRequiredView returns a plain View, so this field needs no type check, unlike the two
        // below.
        t.loadingView = Utils.findRequiredView(source, R.id.loading_progress, "field 'loadingView'");
        t.noContentTipsTextView = Utils.findRequiredViewAsType(source, R.id.loading_error_tip, "field 'noContentTipsTextView'", TextView.class);
        t.contentContainerViewStub = Utils.findRequiredViewAsType(source, R.id.list_view_container, "field 'contentContainerViewStub'", ViewStub.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and returns early.
        if (target == null) {
            return;
        }
        target.loadingView = null;
        target.noContentTipsTextView = null;
        target.contentContainerViewStub = null;
        this.target = null;
    }
}
