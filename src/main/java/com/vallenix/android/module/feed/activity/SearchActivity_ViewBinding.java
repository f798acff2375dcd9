/*
 * Binds SearchActivity's search bar, container and list view from its layout through ButterKnife's
 * Utils, and clears them on unbind. Each lookup is required and type-checked, so a missing id or a
 * wrong view class fails at bind time.
 */
package com.vallenix.android.module.feed.activity;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.vallenix.android.module.feed.view.SearchView;


public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The string names the field that an error message reports if the view is missing or of the
    // wrong type.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.article_search_bar, "field 'searchView'", SearchView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.article_search_container, "field 'container'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.article_search_list, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchView = null;
    target.container = null;
    target.listView = null;

    // Releasing the target lets the activity be collected after unbind.
    this.target = null;
  }
}
