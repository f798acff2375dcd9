/*
 * Binds the fragment's view fields to views found by id under the given root, and clears them
 * again on unbind. Each lookup is required, so a missing id or a view of the wrong type fails at
 * bind time, and the error names the quoted field. unbind can run only once, because it sets
 * target to null and a second call throws.
 */
package com.vallenix.module.kids.pronunciation.lecture;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.vallenix.android.kids.ui.KidsLoadingView;


public class LectureDetailFragment_ViewBinding<T extends LectureDetailFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LectureDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.bgIv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lecture_detail_bg_iv, "field 'bgIv'", ImageView.class);
    target.backBtn = butterknife.internal.Utils.findRequiredView(source, R.id.lecture_detail_back_btn, "field 'backBtn'");
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lecture_detail_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.courseLevelIv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lecture_detail_course_level, "field 'courseLevelIv'", ImageView.class);
    target.continueLessonBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.continue_lesson_btn, "field 'continueLessonBtn'", ImageView.class);
    target.loadingView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", KidsLoadingView.class);
  }

  @Override
  public void unbind() {
    // target also serves as the bound flag: a null value means the bindings were already cleared.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each bound field drops the fragment's references to the views even if the fragment
    // object itself stays alive.
    target.bgIv = null;
    target.backBtn = null;
    target.recyclerView = null;
    target.courseLevelIv = null;
    target.continueLessonBtn = null;
    target.loadingView = null;

    this.target = null;
  }
}
