package com.vallenix.module.kids.pronunciation.letter;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.kids.ui.KidsLoadingView;

import unnamed.AppResourceIds;
import unnamed.ViewFinder;

public class LetterLessonFragment_ViewBinding<T extends LetterLessonFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LetterLessonFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = ViewFinder.findViewAsType(source, AppResourceIds.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.lessonCover = ViewFinder.findViewAsType(source, AppResourceIds.id.lesson_cover, "field 'lessonCover'", ImageView.class);
    // The layout must already hold the child that renderSteps keeps: the first indicator here, and
    // the trailing child of the steps layout below.
    target.indicatorsLayout = ViewFinder.findViewAsType(source, AppResourceIds.id.indicators_layout, "field 'indicatorsLayout'", LinearLayout.class);
    target.stepsLayout = ViewFinder.findViewAsType(source, AppResourceIds.id.steps_layout, "field 'stepsLayout'", LinearLayout.class);
    target.containerLayout = ViewFinder.findViewAsType(source, AppResourceIds.id.container_layout, "field 'containerLayout'", ConstraintLayout.class);
    target.loadingView = ViewFinder.findViewAsType(source, AppResourceIds.id.loading_view, "field 'loadingView'", KidsLoadingView.class);
  }
}
