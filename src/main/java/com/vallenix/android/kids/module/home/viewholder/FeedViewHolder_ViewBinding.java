/*
 * ButterKnife binding for FeedViewHolder, also the parent of EpisodeViewHolder_ViewBinding. The
 * constructor requires all four views to exist in the row layout. unbind only drops the target and
 * leaves the view fields assigned.
 */
package com.vallenix.android.kids.module.home.viewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FeedViewHolder_ViewBinding<T extends FeedViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FeedViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.feedImage = Utils.findRequiredViewAsType(source, 2131755596, "field 'feedImage'", ImageView.class);
    target.feedTitle = Utils.findRequiredViewAsType(source, 2131755599, "field 'feedTitle'", TextView.class);
    target.feedSubTitleLeft = Utils.findRequiredViewAsType(source, 2131755600, "field 'feedSubTitleLeft'", TextView.class);
    target.feedSubTitleRight = Utils.findRequiredViewAsType(source, 2131755601, "field 'feedSubTitleRight'", TextView.class);
  }

  @Override
  public void unbind() {
    this.target = null;
  }
}
