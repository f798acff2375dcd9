package com.vallenix.module.kids.pronunciation.lecture;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.ViewBinder;
import unnamed.R;

public class LectureDetailActivity_ViewBinding<T extends LectureDetailActivity> implements Unbinder {
    protected T target;

    @UiThread
    public LectureDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.bgIv = ViewBinder.findRequiredViewAsType(source, R.id.lecture_detail_bg_iv, "field 'bgIv'", ImageView.class);
        target.backBtn = ViewBinder.findRequiredView(source, R.id.lecture_detail_back_btn, "field 'backBtn'");
        target.recyclerView = ViewBinder.findRequiredViewAsType(source, R.id.lecture_detail_recyclerview, "field 'recyclerView'",
                RecyclerView.class);
        // The label must name the field it fills so that binding errors point at the right view.
        // The split string concatenates to "field 'loadingContainerLayout'".
        target.loadingContainerLayout = ViewBinder.findRequiredView(source, R.id.load_container_layout, "field "
                + "'loadingContainerLayout'");
        target.loadingView = ViewBinder.findRequiredView(source, R.id.loading, "field 'loadingView'");
        target.noContentTipsTextView = ViewBinder.findRequiredViewAsType(source, R.id.no_content_tips, "field "
                + "'noContentTipsTextView'", TextView.class);
        target.courseLevelIv = ViewBinder.findRequiredViewAsType(source, R.id.lecture_detail_course_level, "field "
                + "'courseLevelIv'", ImageView.class);

    }
}
