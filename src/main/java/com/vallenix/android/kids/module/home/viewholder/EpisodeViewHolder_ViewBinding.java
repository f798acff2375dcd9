/*
 * ButterKnife binding for EpisodeViewHolder: the parent constructor fills the four shared feed
 * views first, then this one looks up the status text and the play view, both required in the row
 * layout.
 */
package com.vallenix.android.kids.module.home.viewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

public class EpisodeViewHolder_ViewBinding<T extends EpisodeViewHolder> extends FeedViewHolder_ViewBinding<T> {
  @UiThread
  public EpisodeViewHolder_ViewBinding(T target, View source) {
    super(target, source);

    target.feedStatus = Utils.findRequiredViewAsType(source, 2131755598, "field 'feedStatus'", TextView.class);
    target.episodePlay = Utils.findRequiredView(source, 2131755597, "field 'episodePlay'");
  }
}
