/*
 * Finds each view that CourseFragment marks with BindView in the inflated layout and assigns it to
 * the fragment's field. unbind later nulls those fields and can run only once.
 */
package com.vallenix.android.kids.module.home.course;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.kids.R;
import com.vallenix.android.kids.ui.KidsCenterTabView;
import com.vallenix.android.kids.ui.KidsLoadingView;


public class CourseFragment_ViewBinding<T extends CourseFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CourseFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Required lookups throw if the id is absent or the view is not of the given class. The quoted
    // field name is used in that error message.
    target.centerTabView = Utils.findRequiredViewAsType(source, R.id.center_tab_view, "field 'centerTabView'", KidsCenterTabView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.contentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingView'", KidsLoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target means a second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.centerTabView = null;
    target.viewPager = null;
    target.contentLayout = null;
    target.loadingView = null;
  }
}
