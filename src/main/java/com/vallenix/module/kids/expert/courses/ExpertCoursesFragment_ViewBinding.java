package com.vallenix.module.kids.expert.courses;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import unnamed.ac;

public class ExpertCoursesFragment_ViewBinding<T extends ExpertCoursesFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ExpertCoursesFragment_ViewBinding(T target, View source) {
        // Fills the fragment's fields by view id. The stub is looked up here, before
        // onActivityCreated replaces it with the list.
        this.target = target;

        target.loadingView = ac.a(source, R.id.loading, "field 'loadingView'");
        target.noContentTipsTextView = ac.a(source, R.id.no_content_tips, "field 'noContentTipsTextView'", TextView.class);
        target.contentContainerViewStub = ac.a(source, R.id.content_container, "field 'contentContainerViewStub'", ViewStub.class);
    }
}
