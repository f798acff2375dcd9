/*
 * Connects PostDetailActivity's annotated view fields to views in the inflated layout and clears
 * them again. The constructor looks up each id under the given root view and fails with the
 * field's name in the message if a view is missing or of the wrong type. unbind nulls every field
 * and works once; a second call throws because the bindings are already cleared.
 */
package com.vallenix.android.kids.module.post.detail;

import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.easemob.helpdeskdemo.R;
import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.kids.ui.KidsLoadingView;


/**
 * T can be any subclass of PostDetailActivity, since the fields it sets are declared on
 * PostDetailActivity.
 */
public class PostDetailActivity_ViewBinding<T extends PostDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PostDetailActivity_ViewBinding(T target, View view) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.inputView = Utils.findRequiredViewAsType(view, R.id.comment_input_view, "field 'inputView'", PostInputView.class);
    // inputviewMask is declared as a plain View, so no type check is made.
    target.inputviewMask = Utils.findRequiredView(view, R.id.inputview_mask, "field 'inputviewMask'");
    target.commentListView = Utils.findRequiredViewAsType(view, R.id.lv_comments, "field 'commentListView'", PostDetailListView.class);
    target.videoContainer = Utils.findRequiredViewAsType(view, R.id.video_container, "field 'videoContainer'", ViewGroup.class);
    target.lockLayout = Utils.findRequiredViewAsType(view, R.id.lock_layout, "field 'lockLayout'", FrameLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(view, R.id.loading_view, "field 'loadingView'", KidsLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.inputView = null;
    target.inputviewMask = null;
    target.commentListView = null;
    target.videoContainer = null;
    target.lockLayout = null;
    target.loadingView = null;

    this.target = null;
  }
}
