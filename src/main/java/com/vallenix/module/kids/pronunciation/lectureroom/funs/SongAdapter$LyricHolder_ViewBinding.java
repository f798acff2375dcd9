/*
 * Fills a lyric holder's text view from its row view when constructed and fails at once if the row
 * lacks that id; unbind only drops the held reference.
 */
package com.vallenix.module.kids.pronunciation.lectureroom.funs;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;


public class SongAdapter$LyricHolder_ViewBinding<T extends SongAdapter.LyricHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SongAdapter$LyricHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.txtTv = Utils.findRequiredViewAsType(source, R.id.kids_lesson_listen_song_lyric_tv, "field 'txtTv'", TextView.class);
  }

  @Override
  public void unbind() {
    this.target = null;
  }
}
