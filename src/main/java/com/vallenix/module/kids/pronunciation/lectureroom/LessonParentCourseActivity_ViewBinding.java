/*
 * Looks up each view this activity uses by its id under the given root and stores it in the
 * matching activity field, casting it to the field's type where a type is given. Every lookup is
 * required, so a layout that lacks one of these ids fails at bind time, and the quoted field name
 * appears in the message.
 */
package com.vallenix.module.kids.pronunciation.lectureroom;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.ui.bar.BackAndFinishBar;
import com.vallenix.kids.common.player.LessonVideoView;


public class LessonParentCourseActivity_ViewBinding<T extends LessonParentCourseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LessonParentCourseActivity_ViewBinding(T target, View view) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", BackAndFinishBar.class);
    target.kidsVideoView = Utils.findRequiredViewAsType(view, R.id.course_video_view, "field 'kidsVideoView'", LessonVideoView.class);
    // Kept as a plain View, so no cast is checked here.
    target.videoBorderView = Utils.findRequiredView(view, R.id.course_video_round_border, "field 'videoBorderView'");
    target.titleContainer = Utils.findRequiredViewAsType(view, R.id.title_container, "field 'titleContainer'", ViewGroup.class);
    target.titleView = Utils.findRequiredViewAsType(view, R.id.title_view, "field 'titleView'", TextView.class);
    target.detailView = Utils.findRequiredViewAsType(view, R.id.detail_view, "field 'detailView'", TextView.class);
    target.sentenceContainer = Utils.findRequiredViewAsType(view, R.id.sentence_container, "field 'sentenceContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    // Only drops the reference to the activity; the view fields already set on it stay as they
    // are.
    this.target = null;
  }
}
