package com.vallenix.android.module.feed.activity;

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

import unnamed.FeedResources;
import unnamed.ViewBinder;

public class DetailActivity_ViewBinding<T extends DetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Only annotated fields are assigned here. commentHeaderView, emptyTipView and detailView are
    // created in code instead.
    target.titleBar = ViewBinder.findRequiredViewAsType(source, FeedResources.id.feed_detail_title_bar, "field 'titleBar'", BackAndFinishBar.class);
    target.contentContainer = ViewBinder.findRequiredViewAsType(source, FeedResources.id.content_container, "field 'contentContainer'", RelativeLayout.class);
    target.commentListView = ViewBinder.findRequiredViewAsType(source, FeedResources.id.comment_list, "field 'commentListView'", ListViewWithLoadMore.class);
    // Bound as a plain View because only its position, getTop, is read.
    target.actionBarDivider = ViewBinder.findRequiredView(source, FeedResources.id.action_bar_divider, "field 'actionBarDivider'");
    target.inputView = ViewBinder.findRequiredViewAsType(source, FeedResources.id.input, "field 'inputView'", EditText.class);
    target.addCommentBtn = ViewBinder.findRequiredViewAsType(source, FeedResources.id.add_comment_btn, "field 'addCommentBtn'", TextView.class);
    target.actionContainer = ViewBinder.findRequiredViewAsType(source, FeedResources.id.action_container, "field 'actionContainer'", ViewGroup.class);
    target.commentContainer = ViewBinder.findRequiredViewAsType(source, FeedResources.id.comment_container, "field 'commentContainer'", ViewGroup.class);
    target.commentIconView = ViewBinder.findRequiredViewAsType(source, FeedResources.id.comment_icon, "field 'commentIconView'", ImageView.class);
    target.commentNumberView = ViewBinder.findRequiredViewAsType(source, FeedResources.id.comment_number, "field 'commentNumberView'", TextView.class);
    target.favoriteBtn = ViewBinder.findRequiredViewAsType(source, FeedResources.id.favorite_btn, "field 'favoriteBtn'", ImageView.class);
    target.shareBtn = ViewBinder.findRequiredViewAsType(source, FeedResources.id.share_btn, "field 'shareBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws. target is cleared at the end so the activity is no longer
    // referenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops every view reference held by the activity.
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
