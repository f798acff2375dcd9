/*
 * Sets and clears the activity's title bar field: the constructor finds title_bar in the source
 * view and stores it on the target, and unbind nulls that field and drops the target.
 */
package com.vallenix.android.kids.module.feed;

import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.kids.R;


public class FeedFragmentActivity_ViewBinding<T extends FeedFragmentActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FeedFragmentActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout has no title_bar view or the view is not a
    // TitleBar.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;

    this.target = null;
  }
}
