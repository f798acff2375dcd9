/*
 * Fills the activity's tabBar and viewPager fields from views found under the given root, and sets
 * them back to null on unbind. The required-view lookup fails, naming the quoted field, when a
 * view is missing or has the wrong type.
 */
package com.vallenix.android.module.pay.couponlist;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.ui.bar.TabBar;


public class UserCouponGroupActivity_ViewBinding <T extends UserCouponGroupActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserCouponGroupActivity_ViewBinding(T target, View source) {
    this.target = target;
    target.tabBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'tabBar'", TabBar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently, because target is cleared at the end of
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabBar = null;
    target.viewPager = null;

    this.target = null;
  }
}
