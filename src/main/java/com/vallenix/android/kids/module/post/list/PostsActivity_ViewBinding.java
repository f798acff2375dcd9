/*
 * Assigns the four view fields of a PostsActivity by looking each one up by id in an inflated view
 * tree and casting it to the field's type.
 */
package com.vallenix.android.kids.module.post.list;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.kids.R;
import com.vallenix.android.kids.ui.KidsLoadingView;


public class PostsActivity_ViewBinding<T extends PostsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PostsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted string
    // names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", KidsLoadingView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.guideLayout = Utils.findRequiredViewAsType(source, R.id.guide_layout, "field 'guideLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Drops only the target reference; the activity's view fields stay assigned.
    this.target = null;
  }
}
