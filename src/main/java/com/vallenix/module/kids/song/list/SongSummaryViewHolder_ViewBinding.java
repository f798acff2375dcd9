/*
 * Binds the row's picture, name and description views by id for a song list view holder. A missing
 * view, or one of the wrong type, fails binding with the quoted field name. unbind only clears the
 * target reference.
 */
package com.vallenix.module.kids.song.list;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;


public class SongSummaryViewHolder_ViewBinding<T extends SongSummaryViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public SongSummaryViewHolder_ViewBinding(T t, View view) {
        this.target = t;
        t.imageView = Utils.findRequiredViewAsType(view, R.id.kids_song_image, "field 'imageView'", ImageView.class);
        t.nameTextView = Utils.findRequiredViewAsType(view, R.id.kids_song_name, "field 'nameTextView'", TextView.class);
        t.descTextView = Utils.findRequiredViewAsType(view, R.id.kids_song_desc, "field 'descTextView'", TextView.class);
    }

  @Override
  public void unbind() {
    this.target = null;
  }
}
