/*
 * Finds each view that CourseSubFragment marks with BindView in its inflated layout and assigns it
 * to the matching field. unbind later nulls those fields and can run only once.
 */
package com.vallenix.android.kids.module.home.course;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.vallenix.android.kids.R;
import com.vallenix.android.kids.ui.KidsTabLayout;


public class CourseSubFragment_ViewBinding<T extends CourseSubFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CourseSubFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type. The quoted field name
    // appears in that message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", KidsTabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is cleared, a second call fails instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
  }
}
