/*
 * Binds the header row of ExpertLessonListAdapter. The constructor stores the row's summary
 * TextView in the holder's topTv field; unbind clears it and the target and throws if called
 * again.
 */
package com.vallenix.module.kids.expert.introduction;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;


public class ExpertLessonListAdapter$TopHolder_ViewBinding<T extends ExpertLessonListAdapter.TopHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ExpertLessonListAdapter$TopHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Fails at binding, naming the field, if the header layout lacks this TextView.
    target.topTv = Utils.findRequiredViewAsType(source, R.id.kids_expert_lesson_item_top_tv, "field 'topTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topTv = null;

    this.target = null;
  }
}
