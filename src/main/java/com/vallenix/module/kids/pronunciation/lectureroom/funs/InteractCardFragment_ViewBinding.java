/*
 * Sets the fragment's view fields from a view tree and clears them again. The constructor looks up
 * each id and casts it, and throws if a view is absent or of the wrong type. unbind sets every
 * field to null and drops the target, so a second unbind throws.
 */
package com.vallenix.module.kids.pronunciation.lectureroom.funs;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.kids.common.player.KidsVideoView;


public class InteractCardFragment_ViewBinding<T extends InteractCardFragment> implements Unbinder {
  protected T target;

  @UiThread
  public InteractCardFragment_ViewBinding(T target, View source) {
    // The target is kept only so unbind can later null its fields.
    this.target = target;

    target.leftBg = Utils.findRequiredViewAsType(source, R.id.kids_interact_left_bg, "field 'leftBg'", ImageView.class);
    target.rightBg = Utils.findRequiredViewAsType(source, R.id.kids_interact_right_bg, "field 'rightBg'", ImageView.class);
    target.leftKids = Utils.findRequiredViewAsType(source, R.id.kids_interact_left_kids, "field 'leftKids'", ImageView.class);
    target.rightAbc = Utils.findRequiredViewAsType(source, R.id.kids_interact_right_abc, "field 'rightAbc'", ImageView.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.kids_lesson_interact_left_layout, "field 'leftLayout'", ViewGroup.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.kids_lesson_interact_right_layout, "field 'rightLayout'", ViewGroup.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.kids_interact_videoview, "field 'videoView'", KidsVideoView.class);
    target.videoCover = Utils.findRequiredViewAsType(source, R.id.kids_interact_video_cover, "field 'videoCover'", ImageView.class);
    target.seekbarLayout = Utils.findRequiredViewAsType(source, R.id.kids_interact_seekbar_layout, "field 'seekbarLayout'", FrameLayout.class);
    target.videoDuration = Utils.findRequiredViewAsType(source, R.id.kids_interact_video_duration, "field 'videoDuration'", TextView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.kids_interact_seekbar, "field 'seekbar'", SeekBar.class);
    // The mask view is looked up without a type cast, as the field is a plain View.
    target.topView = Utils.findRequiredView(source, R.id.kids_interact_top_view, "field 'topView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.leftBg = null;
    target.rightBg = null;
    target.leftKids = null;
    target.rightAbc = null;
    target.leftLayout = null;
    target.rightLayout = null;
    target.videoView = null;
    target.videoCover = null;
    target.seekbarLayout = null;
    target.videoDuration = null;
    target.seekbar = null;
    target.topView = null;

    // Dropping the target releases this binding's reference to the fragment.
    this.target = null;
  }
}
