/*
 * Binds BookGroupActivity's tab strip and pager by looking up their ids in the source view. A
 * missing id or a wrong view type fails with a message naming the field.
 */
package com.vallenix.module.kids.book.bookgroup;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import android.support.design.widget.TabLayout;


public class BookGroupActivity_ViewBinding<T extends BookGroupActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BookGroupActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    // Only the target reference is dropped; the views already assigned to the activity's fields
    // stay set.
    this.target = null;
  }
}
