/*
 * Looks up the fragment's loading view, tip text and view stub in the inflated layout, and nulls
 * them again on unbind. Every lookup is required, so a missing id or a view of the wrong type
 * fails as soon as the binding is built.
 */
package com.vallenix.module.kids.expert.courses;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;


public class ExpertCoursesFragment_ViewBinding<T extends ExpertCoursesFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ExpertCoursesFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.loadingView = Utils.findRequiredView(source, R.id.loading, "field 'loadingView'");
        target.noContentTipsTextView = Utils.findRequiredViewAsType(source, R.id.no_content_tips, "field 'noContentTipsTextView'", TextView.class);
        target.contentContainerViewStub = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainerViewStub'", ViewStub.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because target is already null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.loadingView = null;
        target.noContentTipsTextView = null;
        target.contentContainerViewStub = null;

        this.target = null;
    }
}
