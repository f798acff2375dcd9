/*
 * Attaches WordsFragment's loading view, tips text and content stub to views by id, and clears
 * them again. Each lookup throws if the layout lacks the id or holds the wrong view type.
 */
package com.vallenix.module.kids.word.wordlist;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;


public class WordsFragment_ViewBinding<T extends WordsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public WordsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.loadingView = Utils.findRequiredView(source, R.id.loading, "field 'loadingView'");
    target.noContentTipsTextView = Utils.findRequiredViewAsType(source, R.id.no_content_tips, "field 'noContentTipsTextView'", TextView.class);
    target.contentContainerViewStub = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainerViewStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadingView = null;
    target.noContentTipsTextView = null;
    target.contentContainerViewStub = null;

    // Dropping the target reference lets the fragment be collected and marks the binding as
    // cleared.
    this.target = null;
  }
}
