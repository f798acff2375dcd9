/*
 * Binds the lesson row's five views by id with a class check on each when the holder is created. A
 * layout missing one of them therefore fails as soon as a holder is built, not during binding.
 * unbind only clears the target reference.
 */
package com.vallenix.module.kids.pronunciation.letter;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;


public class LetterLessonViewHolder_ViewBinding<T extends LetterLessonViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public LetterLessonViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.lessonCover = Utils.findRequiredViewAsType(source, R.id.lesson_cover, "field 'lessonCover'", ImageView.class);
        target.lessonName = Utils.findRequiredViewAsType(source, R.id.lesson_name, "field 'lessonName'", TextView.class);
        target.lessonScore = Utils.findRequiredViewAsType(source, R.id.lesson_score, "field 'lessonScore'", ImageView.class);
        target.lessonState = Utils.findRequiredViewAsType(source, R.id.lesson_state, "field 'lessonState'", TextView.class);
        target.lessonLock = Utils.findRequiredViewAsType(source, R.id.lesson_lock, "field 'lessonLock'", TextView.class);
    }

  @Override
  public void unbind() {
    this.target = null;
  }
}
