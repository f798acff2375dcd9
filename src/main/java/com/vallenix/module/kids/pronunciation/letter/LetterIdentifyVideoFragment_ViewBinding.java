/*
 * Butter Knife binder for the video fragment. The constructor looks up each required view by id
 * and writes it into the fragment's non-private fields, and it fails at once if an id is missing
 * or a typed view has another class. backBtn, preBtn and nextLayout use the untyped lookup because
 * their fields are plain View. The seek bar is bound as a SeekBar, which the fragment later
 * returns as a ProgressBar. Each assignment stands alone, so the order of lookups does not matter.
 */
package com.vallenix.module.kids.pronunciation.letter;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.kids.common.player.KidsVideoView;


public class LetterIdentifyVideoFragment_ViewBinding<T extends LetterIdentifyVideoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LetterIdentifyVideoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.videoPlayerView = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'videoPlayerView'", KidsVideoView.class);
    target.playBtn = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'playBtn'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    // Untyped lookups return View, which matches these three fields.
    target.backBtn = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.preBtn = Utils.findRequiredView(source, R.id.pre_btn, "field 'preBtn'");
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'nextBtn'", ImageView.class);
    target.nextLayout = Utils.findRequiredView(source, R.id.next_layout, "field 'nextLayout'");
    target.controlPlayBtn = Utils.findRequiredViewAsType(source, R.id.kids_lecture_video_control_play_btn, "field 'controlPlayBtn'", ImageView.class);
    target.controlSeekbar = Utils.findRequiredViewAsType(source, R.id.kids_lecture_video_control_seekbar, "field 'controlSeekbar'", SeekBar.class);
    target.controlCurPos = Utils.findRequiredViewAsType(source, R.id.kids_lecture_video_control_cur_pos, "field 'controlCurPos'", TextView.class);
    target.controlDuration = Utils.findRequiredViewAsType(source, R.id.kids_lecture_video_control_duration, "field 'controlDuration'", TextView.class);
    target.controlLayout = Utils.findRequiredViewAsType(source, R.id.control_layout, "field 'controlLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    // Clears only the fragment reference; the bound fields are not reset.
    this.target = null;
  }
}
