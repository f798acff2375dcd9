/*
 * Connects the five annotated view fields of a MyLectureActivity to views found by id in a source
 * view, and clears them again on unbind. The constructor must run before the activity touches
 * those fields, and unbind may run only once per instance.
 */
package com.vallenix.android.kids.module.lectures;

import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.kids.R;
import com.vallenix.android.kids.ui.KidsLoadingView;
import com.vallenix.android.kids.ui.KidsTabLayout;


public class MyLectureActivity_ViewBinding<T extends MyLectureActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyLectureActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each ButterKnife lookup throws when the id is missing or the view has the wrong type, naming
    // the quoted field in its message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", KidsTabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", KidsLoadingView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views.
    target.titleBar = null;
    target.tabLayout = null;
    target.recyclerView = null;
    target.loadingView = null;
    target.emptyView = null;

    this.target = null;
  }
}
