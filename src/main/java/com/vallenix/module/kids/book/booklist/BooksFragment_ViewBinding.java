/*
 * Assigns BooksFragment's spinner, empty-state text and content ViewStub by id from the inflated
 * root. Each lookup fails at bind time, naming the field, if the id is missing or the view type
 * differs.
 */
package com.vallenix.module.kids.book.booklist;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;


public class BooksFragment_ViewBinding<T extends BooksFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BooksFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.loadingView = Utils.findRequiredView(source, R.id.loading, "field 'loadingView'");
    target.noContentTipsTextView = Utils.findRequiredViewAsType(source, R.id.no_content_tips, "field 'noContentTipsTextView'", TextView.class);
    target.contentContainerViewStub = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainerViewStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    // Only the fragment reference is cleared; the view fields are left as they were.
    this.target = null;
  }
}
