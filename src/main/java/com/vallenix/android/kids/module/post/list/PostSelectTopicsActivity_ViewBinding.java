/*
 * Assigns the three view fields of a PostSelectTopicsActivity by looking each one up by id in an
 * inflated view tree and casting it to the field's type.
 */
package com.vallenix.android.kids.module.post.list;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.kids.R;
import com.vallenix.android.kids.ui.KidsLoadingView;


public class PostSelectTopicsActivity_ViewBinding<T extends PostSelectTopicsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PostSelectTopicsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted string names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", KidsLoadingView.class);
  }

  @Override
  public void unbind() {
    // Only the target reference is dropped; the fields already assigned keep their views.
    this.target = null;
  }
}
