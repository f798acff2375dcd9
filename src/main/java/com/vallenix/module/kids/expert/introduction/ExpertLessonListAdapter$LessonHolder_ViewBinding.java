/*
 * Binds a lesson row of ExpertLessonListAdapter. The constructor finds the name TextView and the
 * audition ImageView under the row root and stores them in the holder; unbind nulls both and the
 * target, so a second call throws.
 */
package com.vallenix.module.kids.expert.introduction;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;


public class ExpertLessonListAdapter$LessonHolder_ViewBinding<T extends ExpertLessonListAdapter.LessonHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ExpertLessonListAdapter$LessonHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, naming the field, if the row layout lacks this id or the view has another type.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.kids_expert_lesson_item_name_tv, "field 'nameTv'", TextView.class);
    target.tryIv = Utils.findRequiredViewAsType(source, R.id.kids_expert_lesson_item_try_iv, "field 'tryIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameTv = null;
    target.tryIv = null;

    this.target = null;
  }
}
