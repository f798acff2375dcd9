/*
 * Fills the six bound fields of LetterLessonFragment from its inflated layout when constructed,
 * with each required lookup failing if its id is absent. stepsLayout and indicatorsLayout are the
 * containers that renderSteps trims and refills, while loadingView and containerLayout are toggled
 * by the loading state helper.
 */
package com.vallenix.module.kids.pronunciation.letter;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.kids.ui.KidsLoadingView;


public class LetterLessonFragment_ViewBinding<T extends LetterLessonFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LetterLessonFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.lessonCover = Utils.findRequiredViewAsType(source, R.id.lesson_cover, "field 'lessonCover'", ImageView.class);
    target.indicatorsLayout = Utils.findRequiredViewAsType(source, R.id.indicators_layout, "field 'indicatorsLayout'", LinearLayout.class);
    target.stepsLayout = Utils.findRequiredViewAsType(source, R.id.steps_layout, "field 'stepsLayout'", LinearLayout.class);
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'containerLayout'", ConstraintLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", KidsLoadingView.class);
  }

  @Override
  public void unbind() {
    // Clears only the binding's own reference to the fragment; the fragment's view fields still
    // point at the old views afterwards.
    this.target = null;
  }
}
