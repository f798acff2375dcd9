/*
 * Binds the five step tile views by id with a class check on each. Construction fails with the
 * quoted field name if any view is absent or of another class, and unbind clears only the target
 * reference.
 */
package com.vallenix.module.kids.pronunciation.letter;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.ui.RoundCornerButton;


public class LetterLessonStepView_ViewBinding<T extends LetterLessonStepView> implements Unbinder {
    protected T target;

    @UiThread
    public LetterLessonStepView_ViewBinding(T target, View source) {
        this.target = target;
        target.stepBg = Utils.findRequiredViewAsType(source, R.id.step_bg, "field 'stepBg'", RoundCornerButton.class);
        target.stepIndexBg = Utils.findRequiredViewAsType(source, R.id.step_index_bg, "field 'stepIndexBg'", RoundCornerButton.class);
        target.stepIndex = Utils.findRequiredViewAsType(source, R.id.step_index, "field 'stepIndex'", TextView.class);
        target.stepName = Utils.findRequiredViewAsType(source, R.id.step_name, "field 'stepName'", TextView.class);
        target.stepNameCenter = Utils.findRequiredViewAsType(source, R.id.step_name_center, "field 'stepNameCenter'", TextView.class);
    }

  @Override
  public void unbind() {
    this.target = null;
  }
}
