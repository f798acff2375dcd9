package com.vallenix.android.module.feed.activity;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.ui.bar.BackBar;


/**
 * Binds ReviewActivity's title bar, container and list view from the given source view. Each
 * lookup passes the field name as its description string.
 */
public class ReviewActivity_ViewBinding<T extends ReviewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReviewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BackBar.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.feed_review_container, "field 'container'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.feed_review_list, "field 'listView'", ListViewWithLoadMore.class);
  }

  /**
   * Nulls the bound fields, then the target. Because of that order, a second call fails the null
   * check and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.container = null;
    target.listView = null;

    this.target = null;
  }
}
