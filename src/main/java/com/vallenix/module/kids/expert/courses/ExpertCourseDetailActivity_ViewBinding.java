/*
 * Connects ExpertCourseDetailActivity's view fields to a layout: the constructor looks up each
 * required view by id in the given root, casts it, assigns it to the activity, and wires the audio
 * play button's click to switchPlayState. unbind undoes this once, nulling every field and
 * detaching the click listener, and throws if called again.
 */
package com.vallenix.module.kids.expert.courses;

import unnamed.R;

import butterknife.internal.Utils;

import butterknife.internal.DebouncingOnClickListener;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.ui.bar.BackAndFinishBar;
import com.vallenix.kids.common.player.LessonVideoView;
import com.vallenix.module.kids.expert.view.ExpertCourseBuyView;


public class ExpertCourseDetailActivity_ViewBinding<T extends ExpertCourseDetailActivity> implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener it was given.
   */
  private View audioPlayViewSource;

  @UiThread
  public ExpertCourseDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing from source or the view
    // has another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BackAndFinishBar.class);
    target.backAndShareBar = Utils.findRequiredViewAsType(source, R.id.back_and_share_bar, "field 'backAndShareBar'", FrameLayout.class);
    target.backView = Utils.findRequiredViewAsType(source, R.id.back_view, "field 'backView'", ImageView.class);
    target.shareView = Utils.findRequiredViewAsType(source, R.id.share_view, "field 'shareView'", ImageView.class);
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoContainer'", ViewGroup.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", LessonVideoView.class);
    target.audioContainer = Utils.findRequiredViewAsType(source, R.id.audio_container, "field 'audioContainer'", ViewGroup.class);
    target.lessonImageView = Utils.findRequiredViewAsType(source, R.id.lesson_image_view, "field 'lessonImageView'", ImageView.class);
    View view;
    // The play button is looked up first as a plain View so that it can both be cast into the
    // field and receive the click listener.
    view = Utils.findRequiredView(source, R.id.audio_play_view, "field 'audioPlayView' and method 'switchPlayState'");
    target.audioPlayView = Utils.castView(view, R.id.audio_play_view, "field 'audioPlayView'", ImageView.class);
    audioPlayViewSource = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so rapid taps do not toggle playback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchPlayState();
      }
    });
    target.lessonAudioNameView = Utils.findRequiredViewAsType(source, R.id.lesson_audio_name_view, "field 'lessonAudioNameView'", TextView.class);
    target.audioSeekBar = Utils.findRequiredViewAsType(source, R.id.audio_seek_bar, "field 'audioSeekBar'", SeekBar.class);
    target.audioPositionView = Utils.findRequiredViewAsType(source, R.id.audio_position_view, "field 'audioPositionView'", TextView.class);
    target.audioDurationView = Utils.findRequiredViewAsType(source, R.id.audio_duration_view, "field 'audioDurationView'", TextView.class);
    target.webViewContainer = Utils.findRequiredViewAsType(source, R.id.web_view_container, "field 'webViewContainer'", ViewGroup.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.buyView = Utils.findRequiredViewAsType(source, R.id.kids_expert_course_buy_view, "field 'buyView'", ExpertCourseBuyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.backAndShareBar = null;
    target.backView = null;
    target.shareView = null;
    target.videoContainer = null;
    target.videoView = null;
    target.audioContainer = null;
    target.lessonImageView = null;
    target.audioPlayView = null;
    target.lessonAudioNameView = null;
    target.audioSeekBar = null;
    target.audioPositionView = null;
    target.audioDurationView = null;
    target.webViewContainer = null;
    target.webView = null;
    target.buyView = null;

    // Detaching the listener leaves the button holding nothing that reaches the activity.
    audioPlayViewSource.setOnClickListener(null);
    audioPlayViewSource = null;

    this.target = null;
  }
}
