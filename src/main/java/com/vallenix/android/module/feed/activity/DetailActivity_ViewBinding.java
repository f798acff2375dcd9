/*
 * Binds the activity's annotated view fields. The constructor looks up each id inside the source
 * view and assigns the result straight into the target's package-private fields, and unbind clears
 * them all. Every lookup is required, so the binding must be created after the layout is in place,
 * and unbind may be called only once.
 */
package com.vallenix.android.module.feed.activity;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.ui.bar.BackAndFinishBar;


public class DetailActivity_ViewBinding<T extends DetailActivity> implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  protected T target;

  @UiThread
  public DetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The required lookup throws, naming the quoted field, when the id is missing or the view is
    // not of the given class.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.feed_detail_title_bar, "field 'titleBar'", BackAndFinishBar.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", RelativeLayout.class);
    target.commentListView = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'commentListView'", ListViewWithLoadMore.class);
    // The divider is kept as a plain View, so no type check is made.
    target.actionBarDivider = Utils.findRequiredView(source, R.id.action_bar_divider, "field 'actionBarDivider'");
    target.inputView = Utils.findRequiredViewAsType(source, R.id.input, "field 'inputView'", EditText.class);
    target.addCommentBtn = Utils.findRequiredViewAsType(source, R.id.add_comment_btn, "field 'addCommentBtn'", TextView.class);
    target.actionContainer = Utils.findRequiredViewAsType(source, R.id.action_container, "field 'actionContainer'", ViewGroup.class);
    target.commentContainer = Utils.findRequiredViewAsType(source, R.id.comment_container, "field 'commentContainer'", ViewGroup.class);
    target.commentIconView = Utils.findRequiredViewAsType(source, R.id.comment_icon, "field 'commentIconView'", ImageView.class);
    target.commentNumberView = Utils.findRequiredViewAsType(source, R.id.comment_number, "field 'commentNumberView'", TextView.class);
    target.favoriteBtn = Utils.findRequiredViewAsType(source, R.id.favorite_btn, "field 'favoriteBtn'", ImageView.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.share_btn, "field 'shareBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is cleared at the end, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the views.
    target.titleBar = null;
    target.contentContainer = null;
    target.commentListView = null;
    target.actionBarDivider = null;
    target.inputView = null;
    target.addCommentBtn = null;
    target.actionContainer = null;
    target.commentContainer = null;
    target.commentIconView = null;
    target.commentNumberView = null;
    target.favoriteBtn = null;
    target.shareBtn = null;

    this.target = null;
  }
}
