/*
 * Binds the activity's title bar, tab bar and view pager fields by looking each one up by id in
 * the source view. Each view must be present with the given type. unbind only clears the stored
 * target reference and leaves the activity's fields set.
 */
package com.vallenix.android.kids.module.post.work;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.kids.R;


public class PostWorkBenchActivity_ViewBinding<T extends PostWorkBenchActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PostWorkBenchActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.tabBar = Utils.findRequiredViewAsType(source, R.id.tabBar, "field 'tabBar'", WorkBenchTabBar.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

  @Override
  public void unbind() {
    this.target = null;
  }
}
