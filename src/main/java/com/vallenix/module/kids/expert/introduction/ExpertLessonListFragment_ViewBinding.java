/*
 * Binds the fragment's RecyclerView to the layout and releases it again. The constructor looks the
 * view up by id under the given root and stores it in the fragment's field. unbind clears both
 * that field and the stored target, so it can succeed only once per binding.
 */
package com.vallenix.module.kids.expert.introduction;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;


public class ExpertLessonListFragment_ViewBinding<T extends ExpertLessonListFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ExpertLessonListFragment_ViewBinding(T target, View view) {
        this.target = target;
        // Butter Knife's findRequiredViewAsType fails at bind time if the id is missing or the
        // view is not a RecyclerView, so the layout must contain it.
        target.recyclerview = Utils.findRequiredViewAsType(view, R.id.kids_course_intro_recyclerview, "field 'recyclerview'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerview = null;

        this.target = null;
    }
}
