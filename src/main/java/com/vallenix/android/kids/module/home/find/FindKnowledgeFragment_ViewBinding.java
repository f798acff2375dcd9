/*
 * Assigns FindKnowledgeFragment's recycler, empty-overlay and loading-view fields from views found
 * by id, and sets all three back to null on unbind. The fragment also calls ButterKnife.bind
 * itself. The target is cleared on unbind, so a second unbind throws IllegalStateException.
 */
package com.vallenix.android.kids.module.home.find;

import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.vallenix.android.kids.R;
import com.vallenix.android.kids.ui.KidsLoadingView;


public class FindKnowledgeFragment_ViewBinding<T extends FindKnowledgeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FindKnowledgeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the found view has a different class. The quoted
    // name appears in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", KidsLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails on a second unbind, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.emptyView = null;
    target.loadingView = null;

    this.target = null;
  }
}
