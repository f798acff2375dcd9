/*
 * Connects ListenFragment's annotated view fields to views found by ID in the inflated layout, and
 * clears them again on unbind. Every lookup is required, so a layout that lacks one of these IDs,
 * or holds the wrong view type for it, fails at bind time rather than leaving a null field.
 */
package com.vallenix.module.kids.pronunciation.lectureroom.funs;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;


public class ListenFragment_ViewBinding<T extends ListenFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ListenFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.coverIv = Utils.findRequiredViewAsType(source, R.id.kids_lesson_listen_cover, "field 'coverIv'", ImageView.class);
    target.playBtn = Utils.findRequiredViewAsType(source, R.id.kids_lecture_video_control_play_btn, "field 'playBtn'", ImageView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.kids_lecture_video_control_seekbar, "field 'seekbar'", SeekBar.class);
    target.posTv = Utils.findRequiredViewAsType(source, R.id.kids_lecture_video_control_cur_pos, "field 'posTv'", TextView.class);
    target.durationTv = Utils.findRequiredViewAsType(source, R.id.kids_lecture_video_control_duration, "field 'durationTv'", TextView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.kids_lesson_listen_back_btn, "field 'backBtn'", ImageView.class);

    target.songBgIv = Utils.findRequiredViewAsType(source, R.id.kids_lesson_listen_song_bg_iv, "field 'songBgIv'", ImageView.class);
    target.songTitle = Utils.findRequiredViewAsType(source, R.id.kids_lesson_listen_song_title, "field 'songTitle'", ImageView.class);
    target.songListview = Utils.findRequiredViewAsType(source, R.id.kids_lesson_listen_song_listview, "field 'songListview'", ListView.class);

    // songLayout is only used for visibility, so it is looked up as a plain View without a type
    // check.
    target.songLayout = Utils.findRequiredView(source, R.id.kids_lesson_listen_song_layout, "field 'songLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, so the bind and unbind calls must be paired one to one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field stops the fragment from holding views after its layout is gone.
    target.coverIv = null;
    target.playBtn = null;
    target.seekbar = null;
    target.posTv = null;
    target.durationTv = null;
    target.backBtn = null;
    target.songBgIv = null;
    target.songTitle = null;
    target.songListview = null;
    target.songLayout = null;

    this.target = null;
  }
}
