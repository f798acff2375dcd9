/*
 * Binds LessonActivity's loading view and no-content tip view from the inflated layout, and clears
 * both on unbind.
 */
package com.vallenix.module.kids.pronunciation.lectureroom;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;


public class LessonActivity_ViewBinding<T extends LessonActivity> implements Unbinder {

    protected T target;

    @UiThread
    public LessonActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredView throws if the id is missing, so onCreate's observers can use these
        // views without null checks.
        target.loadingView = Utils.findRequiredView(source, R.id.loading, "field 'loadingView'");
        target.noContentTipsTextView = Utils.findRequiredViewAsType(source, R.id.no_content_tips, "field 'noContentTipsTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) 
            throw new IllegalStateException("Bindings already cleared.");
        target.loadingView = null;
        target.noContentTipsTextView = null;
        this.target = null;
    }
}
