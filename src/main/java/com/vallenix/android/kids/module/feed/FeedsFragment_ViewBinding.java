package com.vallenix.android.kids.module.feed;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.kids.R;

import unnamed.ViewBinder;

public class FeedsFragment_ViewBinding<T extends FeedsFragment> implements Unbinder {

    protected T target;

    @UiThread
    public FeedsFragment_ViewBinding(T t, View source) {
        this.target = t;

        t.loadingView = ViewBinder.findView(source, R.id.loading_progress, "field 'loadingView'");
        t.noContentTipsTextView = ViewBinder.find(source, R.id.loading_error_tip, "field 'noContentTipsTextView'", TextView.class);
        t.contentContainerViewStub = ViewBinder.find(source, R.id.list_view_container, "field 'contentContainerViewStub'", ViewStub.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            return;
        }
        target.loadingView = null;
        target.noContentTipsTextView = null;
        target.contentContainerViewStub = null;
        this.target = null;
    }
}
