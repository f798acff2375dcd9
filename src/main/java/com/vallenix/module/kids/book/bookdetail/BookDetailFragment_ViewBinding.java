/*
 * Butter Knife binding for BookDetailFragment. The constructor looks up the three annotated views
 * under the given root and assigns them to the fragment's fields. Utils throws if a view is
 * missing or has the wrong type. unbind only drops the target reference and leaves the fields as
 * they were.
 */
package com.vallenix.module.kids.book.bookdetail;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;


public class BookDetailFragment_ViewBinding<T extends BookDetailFragment> implements Unbinder {

    protected T target;

    @UiThread
    public BookDetailFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.loadingView = Utils.findRequiredView(source, R.id.loading, "field 'loadingView'");
        target.noContentTipsTextView = Utils.findRequiredViewAsType(source, R.id.no_content_tips, "field 'noContentTipsTextView'", TextView.class);
        target.contentContainerViewStub = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainerViewStub'", ViewStub.class);
    }

  @Override
  public void unbind() {
    this.target = null;
  }
}
