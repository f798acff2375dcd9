/*
 * Finds each view by id in the source view and assigns it to the matching field of the target
 * activity. It uses ButterKnife's Utils helpers, which throw with the quoted field name when a
 * required view is missing or has the wrong type. unbind only drops this object's reference to the
 * target.
 */
package com.vallenix.module.kids.pronunciation.lecture;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;


/**
 * T is bounded by LectureDetailActivity so the same binding can fill the fields of that class or a
 * subclass.
 */
public class LectureDetailActivity_ViewBinding<T extends LectureDetailActivity> implements Unbinder {
    protected T target;

    @UiThread
    public LectureDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.bgIv = Utils.findRequiredViewAsType(source, R.id.lecture_detail_bg_iv, "field 'bgIv'", ImageView.class);
        target.backBtn = Utils.findRequiredView(source, R.id.lecture_detail_back_btn, "field 'backBtn'");
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lecture_detail_recyclerview, "field 'recyclerView'",
                RecyclerView.class);
        target.loadingContainerLayout = Utils.findRequiredView(source, R.id.load_container_layout, "field "
                + "'loadingContainerLayout'");
        target.loadingView = Utils.findRequiredView(source, R.id.loading, "field 'loadingView'");
        target.noContentTipsTextView = Utils.findRequiredViewAsType(source, R.id.no_content_tips, "field "
                + "'noContentTipsTextView'", TextView.class);
        target.courseLevelIv = Utils.findRequiredViewAsType(source, R.id.lecture_detail_course_level, "field "
                + "'courseLevelIv'", ImageView.class);

    }

  @Override
  public void unbind() {
    // Only this binding's reference is cleared; the view fields already assigned on the activity
    // are left as they are.
    this.target = null;
  }
}
