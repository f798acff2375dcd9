/*
 * Fills LetterLectureFragment's four bound fields (title bar, list, content container, loading
 * view) from the inflated layout when constructed, with each lookup failing if its id is absent.
 * The fragment's onActivityCreated dereferences these fields, so binding has to happen first;
 * unbind only clears the target reference.
 */
package com.vallenix.module.kids.pronunciation.letter;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.kids.ui.KidsLoadingView;


public class LetterLectureFragment_ViewBinding<T extends LetterLectureFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LetterLectureFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'containerLayout'", ConstraintLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", KidsLoadingView.class);
  }

  @Override
  public void unbind() {
    this.target = null;
  }
}
