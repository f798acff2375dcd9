package com.vallenix.module.kids.pronunciation.letter;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.kids.ui.KidsLoadingView;

import unnamed.AppResourceIds;
import unnamed.ViewFinder;

public class LetterLectureFragment_ViewBinding<T extends LetterLectureFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LetterLectureFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = ViewFinder.findViewAsType(source, AppResourceIds.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerview = ViewFinder.findViewAsType(source, AppResourceIds.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    // containerLayout and loadingView are the pair LoadingStateHelper switches between for
    // loading, content and error.
    target.containerLayout = ViewFinder.findViewAsType(source, AppResourceIds.id.container_layout, "field 'containerLayout'", ConstraintLayout.class);
    target.loadingView = ViewFinder.findViewAsType(source, AppResourceIds.id.loading_view, "field 'loadingView'", KidsLoadingView.class);
  }
}
