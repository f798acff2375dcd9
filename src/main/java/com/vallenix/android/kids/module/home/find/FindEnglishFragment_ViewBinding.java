/*
 * Assigns FindEnglishFragment's list and loading-view fields from views found by id in the
 * inflated layout, and sets them back to null on unbind. The target is also cleared, so a second
 * unbind throws IllegalStateException.
 */
package com.vallenix.android.kids.module.home.find;

import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.kids.R;
import com.vallenix.android.kids.ui.KidsLoadingView;


public class FindEnglishFragment_ViewBinding<T extends FindEnglishFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FindEnglishFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class. The quoted field name appears in that error message.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListViewWithLoadMore.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", KidsLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, because the target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listview = null;
    target.loadingView = null;

    this.target = null;
  }
}
