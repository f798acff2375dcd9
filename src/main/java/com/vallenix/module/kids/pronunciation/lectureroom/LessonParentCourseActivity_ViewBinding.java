package com.vallenix.module.kids.pronunciation.lectureroom;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.ui.bar.BackAndFinishBar;
import com.vallenix.kids.common.player.LessonVideoView;

import unnamed.R;
import unnamed.ViewBinder;

/**
 * Binds the activity's layout views to its fields by id. The quoted field names are used only in
 * binding messages and should match the fields.
 */
public class LessonParentCourseActivity_ViewBinding<T extends LessonParentCourseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LessonParentCourseActivity_ViewBinding(T target, View view) {
    this.target = target;

    target.titleBar = ViewBinder.findView(view, R.id.title_bar, "field 'titleBar'", BackAndFinishBar.class);
    target.kidsVideoView = ViewBinder.findView(view, R.id.course_video_view, "field 'kidsVideoView'", LessonVideoView.class);
    // The border is bound as a plain View, with no type check.
    target.videoBorderView = ViewBinder.findView(view, R.id.course_video_round_border, "field 'videoBorderView'");
    target.titleContainer = ViewBinder.findView(view, R.id.title_container, "field 'titleContainer'", ViewGroup.class);
    target.titleView = ViewBinder.findView(view, R.id.title_view, "field 'titleView'", TextView.class);
    target.detailView = ViewBinder.findView(view, R.id.detail_view, "field 'detailView'", TextView.class);
    target.sentenceContainer = ViewBinder.findView(view, R.id.sentence_container, "field 'sentenceContainer'", ViewGroup.class);
  }
}
