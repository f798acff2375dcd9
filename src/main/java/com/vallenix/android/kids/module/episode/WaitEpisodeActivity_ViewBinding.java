/*
 * Binds WaitEpisodeActivity's cover image and play text views to their ids in the source view,
 * failing with the quoted field name if a view is missing or has the wrong type. Unbind nulls both
 * fields.
 */
package com.vallenix.android.kids.module.episode;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.kids.R;


public class WaitEpisodeActivity_ViewBinding<T extends WaitEpisodeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WaitEpisodeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.coverImageView = Utils.findRequiredViewAsType(source, R.id.cover_image_view, "field 'coverImageView'", ImageView.class);
    target.episodePlayTextView = Utils.findRequiredViewAsType(source, R.id.episode_play_text_view, "field 'episodePlayTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target cleared and returns.
    if (target == null) {
      return;
    }
    target.coverImageView = null;
    target.episodePlayTextView = null;
    this.target = null;
  }
}
