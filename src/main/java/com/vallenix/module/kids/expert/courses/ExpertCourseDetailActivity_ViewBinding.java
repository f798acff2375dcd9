package com.vallenix.module.kids.expert.courses;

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

import unnamed.ModuleR;
import unnamed.ViewBinder;
import unnamed.ViewClickListener;

/**
 * Looks up each bound view by id on source and stores it in the matching field of target. The play
 * button is also wired to switchPlayState.
 */
public class ExpertCourseDetailActivity_ViewBinding<T extends ExpertCourseDetailActivity> implements Unbinder {
  protected T target;

  private View audioPlayViewSource;

  @UiThread
  public ExpertCourseDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The quoted text names the field so the binder can report which view failed to resolve.
    target.titleBar = ViewBinder.findViewAsType(source, ModuleR.id.title_bar, "field 'titleBar'", BackAndFinishBar.class);
    target.backAndShareBar = ViewBinder.findViewAsType(source, ModuleR.id.back_and_share_bar, "field 'backAndShareBar'", FrameLayout.class);
    target.backView = ViewBinder.findViewAsType(source, ModuleR.id.back_view, "field 'backView'", ImageView.class);
    target.shareView = ViewBinder.findViewAsType(source, ModuleR.id.share_view, "field 'shareView'", ImageView.class);
    target.videoContainer = ViewBinder.findViewAsType(source, ModuleR.id.video_container, "field 'videoContainer'", ViewGroup.class);
    target.videoView = ViewBinder.findViewAsType(source, ModuleR.id.video_view, "field 'videoView'", LessonVideoView.class);
    target.audioContainer = ViewBinder.findViewAsType(source, ModuleR.id.audio_container, "field 'audioContainer'", ViewGroup.class);
    target.lessonImageView = ViewBinder.findViewAsType(source, ModuleR.id.lesson_image_view, "field 'lessonImageView'", ImageView.class);
    View view;
    view = ViewBinder.findView(source, ModuleR.id.audio_play_view, "field 'audioPlayView' and method 'switchPlayState'");
    target.audioPlayView = ViewBinder.castView(view, ModuleR.id.audio_play_view, "field 'audioPlayView'", ImageView.class);
    // The view is kept so unbind can detach the click listener, because that listener holds
    // target.
    audioPlayViewSource = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void onViewClick(View p0) {
        target.switchPlayState();
      }
    });
    target.lessonAudioNameView = ViewBinder.findViewAsType(source, ModuleR.id.lesson_audio_name_view, "field 'lessonAudioNameView'", TextView.class);
    target.audioSeekBar = ViewBinder.findViewAsType(source, ModuleR.id.audio_seek_bar, "field 'audioSeekBar'", SeekBar.class);
    target.audioPositionView = ViewBinder.findViewAsType(source, ModuleR.id.audio_position_view, "field 'audioPositionView'", TextView.class);
    target.audioDurationView = ViewBinder.findViewAsType(source, ModuleR.id.audio_duration_view, "field 'audioDurationView'", TextView.class);
    target.webViewContainer = ViewBinder.findViewAsType(source, ModuleR.id.web_view_container, "field 'webViewContainer'", ViewGroup.class);
    target.webView = ViewBinder.findViewAsType(source, ModuleR.id.web_view, "field 'webView'", WebView.class);
    target.buyView = ViewBinder.findViewAsType(source, ModuleR.id.kids_expert_course_buy_view, "field 'buyView'", ExpertCourseBuyView.class);
  }

  /**
   * A subclass that overrides this must call it. A second call throws because target is already
   * null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field is cleared so the activity no longer holds its views after unbinding.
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

    // The listener is removed before the reference is dropped; otherwise the view would keep
    // target reachable through it.
    audioPlayViewSource.setOnClickListener(null);
    audioPlayViewSource = null;

    this.target = null;
  }
}
