/*
 * Fills the order detail activity's recyclerView from the given root and clears it on unbind. The
 * refresh task checks that field for null, so clearing it stops the countdown loop.
 */
package com.vallenix.android.module.pay.orderdetail;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;


public class OrderDetailActivity_ViewBinding <T extends OrderDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OrderDetailActivity_ViewBinding(T target, View source) {
    this.target = target;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
