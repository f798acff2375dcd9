/*
 * Binds the activity's tab strip and pager fields by view id. If a view is missing or has the
 * wrong type, binding fails and the message quotes the field name. unbind only drops the target
 * reference and leaves the fields set.
 */
package com.vallenix.module.kids.song.group;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import android.support.design.widget.TabLayout;


public class SongGroupActivity_ViewBinding<T extends SongGroupActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SongGroupActivity_ViewBinding(T t, View view) {
        this.target = t;
        t.tabLayout = Utils.findRequiredViewAsType(view, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        t.viewPager = Utils.findRequiredViewAsType(view, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

  @Override
  public void unbind() {
    this.target = null;
  }
}
