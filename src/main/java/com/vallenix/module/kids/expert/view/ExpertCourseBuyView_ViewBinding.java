/*
 * Connects the two button views of ExpertCourseBuyView to their layout ids and releases them
 * again. The constructor fills both fields from the given root view, and unbind nulls both fields
 * and then the stored target.
 */
package com.vallenix.module.kids.expert.view;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;


public class ExpertCourseBuyView_ViewBinding<T extends ExpertCourseBuyView> implements Unbinder {
    protected T target;

    @UiThread
    public ExpertCourseBuyView_ViewBinding(T target, View view) {
        this.target = target;
        target.unitLessons = Utils.findRequiredView(view, R.id.kids_expert_course_buy_unit_lessons, "field 'unitLessons'");
        target.expertLessons = Utils.findRequiredViewAsType(view, R.id.kids_expert_course_buy_expert_lessons, "field 'expertLessons'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.unitLessons = null;
        target.expertLessons = null;

        this.target = null;
    }
}
