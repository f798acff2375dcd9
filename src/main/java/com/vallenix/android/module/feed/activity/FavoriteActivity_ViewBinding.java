/*
 * Binds the views of FavoriteActivity's layout into its fields through ButterKnife's Utils and
 * clears them again on unbind. The constructor must run before the activity touches any of the six
 * view fields. unbind() nulls those fields and drops the target.
 */
package com.vallenix.android.module.feed.activity;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.ui.bar.BackAndFinishBar;


public class FavoriteActivity_ViewBinding<T extends FavoriteActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FavoriteActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required and checks the view's type, so a missing id or a wrong view class
    // fails here, at bind time, and the string names the field in the error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BackAndFinishBar.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'container'", ViewGroup.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListViewWithLoadMore.class);
    target.editBar = Utils.findRequiredViewAsType(source, R.id.edit_delete_bar, "field 'editBar'", ViewGroup.class);
    target.selectView = Utils.findRequiredViewAsType(source, R.id.edit_delete_select, "field 'selectView'", TextView.class);
    target.deleteView = Utils.findRequiredViewAsType(source, R.id.edit_delete_btn, "field 'deleteView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.container = null;
    target.listView = null;
    target.editBar = null;
    target.selectView = null;
    target.deleteView = null;

    // Dropping the target stops this binding from keeping the activity alive after unbind.
    this.target = null;
  }
}
