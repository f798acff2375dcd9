/*
 * Fills the ten view fields of a MyLectureViewholder from a row view by id and clears them on
 * unbind. The constructor must run before bindData uses the fields, and unbind may run at most
 * once per instance. Any missing id makes the constructor throw, so the row layout must contain
 * every bound id.
 */
package com.vallenix.android.kids.module.lectures;

import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.kids.R;


public class MyLectureViewholder_ViewBinding<T extends MyLectureViewholder> implements Unbinder {
  protected T target;

  @UiThread
  public MyLectureViewholder_ViewBinding(T target, View source) {
    this.target = target;

    // Looked up without a type check because the field is a plain View; every other lookup also
    // checks the view's class.
    target.deviderLine = Utils.findRequiredView(source, R.id.devider_line, "field 'deviderLine'");
    target.coverIv = Utils.findRequiredViewAsType(source, R.id.cover_iv, "field 'coverIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.lessonTimeTv = Utils.findRequiredViewAsType(source, R.id.lesson_time_tv, "field 'lessonTimeTv'", TextView.class);
    target.progressTxt1 = Utils.findRequiredViewAsType(source, R.id.progress_txt1, "field 'progressTxt1'", TextView.class);
    target.progressCurTv = Utils.findRequiredViewAsType(source, R.id.progress_cur_tv, "field 'progressCurTv'", TextView.class);
    target.progressTotalTv = Utils.findRequiredViewAsType(source, R.id.progress_total_tv, "field 'progressTotalTv'", TextView.class);
    target.lessonBtn = Utils.findRequiredViewAsType(source, R.id.lesson_btn, "field 'lessonBtn'", ImageView.class);
    target.lessonNameTv = Utils.findRequiredViewAsType(source, R.id.lesson_name_tv, "field 'lessonNameTv'", TextView.class);
    target.lessonLayout = Utils.findRequiredViewAsType(source, R.id.lesson_layout, "field 'lessonLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the holder's references to the row's views.
    target.deviderLine = null;
    target.coverIv = null;
    target.nameTv = null;
    target.lessonTimeTv = null;
    target.progressTxt1 = null;
    target.progressCurTv = null;
    target.progressTotalTv = null;
    target.lessonBtn = null;
    target.lessonNameTv = null;
    target.lessonLayout = null;

    this.target = null;
  }
}
