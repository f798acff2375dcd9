/*
 * Fills the holder's five view fields from the row view and clears them again on unbind. Every
 * lookup is required, so a layout lacking one of the ids, or holding a view of another type, fails
 * while this binding is constructed rather than later in bindCourse.
 */
package com.vallenix.module.kids.expert.courses;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;


public class ExpertCourseViewHolder_ViewBinding<T extends ExpertCourseViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ExpertCourseViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.boughtFlag = Utils.findRequiredView(source, R.id.bought_flag, "field 'boughtFlag'");
        target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
        target.labels = Utils.findRequiredViewAsType(source, R.id.labels, "field 'labels'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // unbind is single-use: once target is cleared, a second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cover = null;
        target.title = null;
        target.boughtFlag = null;
        target.desc = null;
        target.labels = null;

        this.target = null;
    }
}
