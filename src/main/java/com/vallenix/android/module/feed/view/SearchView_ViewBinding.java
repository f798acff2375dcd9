package com.vallenix.android.module.feed.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import unnamed.FeedResources;
import unnamed.ViewBinder;

/**
 * Binds the three SearchView fields by id. Each lookup is required, so a layout missing an id, or
 * with search_input not an EditText, fails here instead of leaving a null field.
 */
public class SearchView_ViewBinding<T extends SearchView> implements Unbinder {
  protected T target;

  @UiThread
  public SearchView_ViewBinding(T target, View source) {
    this.target = target;

    target.inputView = ViewBinder.findRequiredViewAsType(source, FeedResources.id.search_input, "field 'inputView'", EditText.class);
    target.deleteView = ViewBinder.findRequiredView(source, FeedResources.id.search_delete, "field 'deleteView'");
    target.btnView = ViewBinder.findRequiredView(source, FeedResources.id.search_btn, "field 'btnView'");
  }
}
