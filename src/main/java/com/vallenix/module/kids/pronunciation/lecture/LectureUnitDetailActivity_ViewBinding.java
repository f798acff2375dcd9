/*
 * Fills the activity's bound view fields from the inflated layout, one lookup per view id. Each
 * lookup is a required one, so a layout missing any of these ids fails at bind time with a message
 * naming the field; the typed lookups also check the view's class.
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


public class LectureUnitDetailActivity_ViewBinding<T extends LectureUnitDetailActivity>
        implements Unbinder {

    // 绑定目标
    protected T target;

    // 初始化绑定
    @UiThread
    public LectureUnitDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.bgIv = Utils.findRequiredViewAsType(source, R.id.lecture_unit_detail_bg_iv, "field 'bgIv'", ImageView.class);

        target.backBtn = Utils.findRequiredView(source,
                R.id.lecture_unit_detail_back, "field 'backBtn'");

        target.recyclerView = Utils.findRequiredViewAsType(source,
                R.id.lecture_unit_detail_recyclerview, "field 'recyclerView'", RecyclerView.class);

        target.loadingContainerLayout = Utils.findRequiredView(source, R.id.load_container_layout,
                "field 'loadingContainerLayout'");

        target.loadingView = Utils.findRequiredView(source, R.id.loading, "field 'loadingView'");

        target.noContentTipsTextView = Utils.findRequiredViewAsType(source,
                R.id.no_content_tips, "field 'noContentTipsTextView'", TextView.class);
    }

  @Override
  public void unbind() {
    // Drops only the reference to the activity; the view fields it already set stay assigned.
    this.target = null;
  }
}
