/*
 * ButterKnife binding for HomeFragment: the constructor looks up the required recycler view in the
 * source view and assigns it to the fragment, and unbind clears that field and drops the target.
 */
package com.vallenix.android.kids.module.home;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, 2131756044, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // The null check lets unbind run again after a first unbind without failing.
    if (this.target != null) {
      this.target.recyclerView = null;
    }
    this.target = null;
  }
}
