/*
 * Assigns FindFragment's tab-view and pager fields from views found by id in the inflated layout,
 * and sets them back to null on unbind. The target is also cleared, so a second unbind throws
 * IllegalStateException.
 */
package com.vallenix.android.kids.module.home.find;

import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.kids.R;
import com.vallenix.android.kids.ui.KidsCenterTabView;


public class FindFragment_ViewBinding<T extends FindFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FindFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if either id is missing or the found view has a different class.
    target.centerTabView = Utils.findRequiredViewAsType(source, R.id.centerTabView, "field 'centerTabView'", KidsCenterTabView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.centerTabView = null;
    target.viewPager = null;

    this.target = null;
  }
}
