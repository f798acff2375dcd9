/*
 * Assigns SearchView's three bound fields from the inflated layout by id; ButterKnife's required
 * lookups throw an exception naming the field when an id is missing.
 */
package com.vallenix.android.module.feed.view;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;


public class SearchView_ViewBinding<T extends SearchView> implements Unbinder {
  protected T target;

  @UiThread
  public SearchView_ViewBinding(T target, View source) {
    this.target = target;

    target.inputView = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'inputView'", EditText.class);
    target.deleteView = Utils.findRequiredView(source, R.id.search_delete, "field 'deleteView'");
    target.btnView = Utils.findRequiredView(source, R.id.search_btn, "field 'btnView'");
  }

  @Override
  public void unbind() {
    // Drops only the target reference; the views stay assigned on the SearchView.
    this.target = null;
  }
}
