package com.vallenix.module.kids.pronunciation.letter;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.kids.common.player.KidsVideoView;

import unnamed.AppResourceIds;
import unnamed.ViewFinder;

public class LetterIdentifyVideoFragment_ViewBinding<T extends LetterIdentifyVideoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LetterIdentifyVideoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.videoPlayerView = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.video_player_view, "field 'videoPlayerView'", KidsVideoView.class);
    target.playBtn = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.play_btn, "field 'playBtn'", ImageView.class);
    target.title = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.title, "field 'title'", TextView.class);
    target.subTitle = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.sub_title, "field 'subTitle'", TextView.class);
    target.backBtn = ViewFinder.findRequiredView(source, AppResourceIds.id.back_btn, "field 'backBtn'");
    target.preBtn = ViewFinder.findRequiredView(source, AppResourceIds.id.pre_btn, "field 'preBtn'");
    // nextBtn must be an ImageView, because the fragment reads its drawable to start the hint
    // animation.
    target.nextBtn = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.next_btn, "field 'nextBtn'", ImageView.class);
    target.nextLayout = ViewFinder.findRequiredView(source, AppResourceIds.id.next_layout, "field 'nextLayout'");
    // These control views reach the player through the fragment's VideoMediaController getters, so
    // their types must match what those getters return.
    target.controlPlayBtn = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.kids_lecture_video_control_play_btn, "field 'controlPlayBtn'", ImageView.class);
    target.controlSeekbar = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.kids_lecture_video_control_seekbar, "field 'controlSeekbar'", SeekBar.class);
    target.controlCurPos = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.kids_lecture_video_control_cur_pos, "field 'controlCurPos'", TextView.class);
    target.controlDuration = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.kids_lecture_video_control_duration, "field 'controlDuration'", TextView.class);
    target.controlLayout = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.control_layout, "field 'controlLayout'", ConstraintLayout.class);
  }
}
