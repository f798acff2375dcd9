/*
 * Fills the annotated view fields of a LessonVideoView from the inflated layout and wires the play
 * button to switchPlay. unbind reverses this by clearing the fields and the click listener.
 * LessonVideoView binds itself in init through ButterKnife.bind, before it uses any field.
 */
package com.vallenix.kids.common.player;

import unnamed.R;

import butterknife.internal.Utils;

import butterknife.internal.DebouncingOnClickListener;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;


public class LessonVideoView_ViewBinding<T extends LessonVideoView> implements Unbinder {
  protected T target;

  private View playView;

  @UiThread
  public LessonVideoView_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is missing or the view has another
    // type.
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoContainer'", ViewGroup.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.kids_video_view, "field 'videoView'", KidsVideoView.class);
    target.coverContainer = Utils.findRequiredViewAsType(source, R.id.cover_container, "field 'coverContainer'", ViewGroup.class);
    target.coverView = Utils.findRequiredViewAsType(source, R.id.cover_view, "field 'coverView'", ImageView.class);
    target.videoPlayView = Utils.findRequiredViewAsType(source, R.id.video_play_view, "field 'videoPlayView'", ImageView.class);
    target.controlBar = Utils.findRequiredViewAsType(source, R.id.control_bar, "field 'controlBar'", LinearLayout.class);
    // play_view is both the playBtn field and the click source for switchPlay; the view is kept so
    // unbind can clear its listener.
    View view = Utils.findRequiredView(source, R.id.play_view, "field 'playBtn' and method 'switchPlay'");
    target.playBtn = Utils.castView(view, R.id.play_view, "field 'playBtn'", ImageView.class);
    playView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a quick double tap toggles only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchPlay();
      }
    });
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekbar'", SeekBar.class);
    target.posTv = Utils.findRequiredViewAsType(source, R.id.position_view, "field 'posTv'", TextView.class);
    target.durationTv = Utils.findRequiredViewAsType(source, R.id.duration_view, "field 'durationTv'", TextView.class);
    target.fullScreenView = Utils.findRequiredViewAsType(source, R.id.full_screen_view, "field 'fullScreenView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoContainer = null;
    target.videoView = null;
    target.coverContainer = null;
    target.coverView = null;
    target.videoPlayView = null;
    target.controlBar = null;
    target.playBtn = null;
    target.seekbar = null;
    target.posTv = null;
    target.durationTv = null;
    target.fullScreenView = null;

    // Removing the listener stops the button from calling into the unbound target.
    playView.setOnClickListener(null);
    playView = null;

    this.target = null;
  }
}
