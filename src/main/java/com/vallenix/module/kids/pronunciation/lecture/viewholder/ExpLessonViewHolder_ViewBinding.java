/*
 * Fills ExpLessonViewHolder's nine bound view fields from its item view. Every lookup is required,
 * so an item layout lacking any of these ids fails when the holder binds, with a message naming
 * the field; the typed lookups also check each view's class. unbind clears only the holder
 * reference.
 */
package com.vallenix.module.kids.pronunciation.lecture.viewholder;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;


public class ExpLessonViewHolder_ViewBinding<T extends ExpLessonViewHolder>
        implements Unbinder {

    // 绑定目标
    protected T target;

    // 初始化绑定
    @UiThread
    public ExpLessonViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Looked up as a plain View, since the holder only sets its click listener.
        target.lectureDetailUnitBg = Utils.findRequiredView(source,
                R.id.lecture_detail_unit_bg, "field 'lectureDetailUnitBg'");
        target.lectureDetailUnitTitle = Utils.findRequiredViewAsType(source,
                R.id.lecture_detail_unit_title, "field 'lectureDetailUnitTitle'", ImageView.class);
        target.lectureDetailUnitCover = Utils.findRequiredViewAsType(source,
                R.id.lecture_detail_unit_cover, "field 'lectureDetailUnitCover'", ImageView.class);
        target.lectureDetailUnitLock = Utils.findRequiredView(source,
                R.id.lecture_detail_unit_lock, "field 'lectureDetailUnitLock'");
        target.lectureDetailUnitCh = Utils.findRequiredViewAsType(source,
                R.id.lecture_detail_unit_ch, "field 'lectureDetailUnitCh'", TextView.class);
        target.lectureDetailUnitEn = Utils.findRequiredViewAsType(source,
                R.id.lecture_detail_unit_en, "field 'lectureDetailUnitEn'", TextView.class);
        target.lectureDetailItemArrow = Utils.findRequiredViewAsType(source,
                R.id.lecture_detail_item_arrow, "field 'lectureDetailItemArrow'", ImageView.class);
        target.lectureDetailUnitStartTime = Utils.findRequiredViewAsType(source,
                R.id.lecture_detail_unit_start_time, "field 'lectureDetailUnitStartTime'", TextView.class);
        target.lectureDetailUnitState = Utils.findRequiredViewAsType(source,
                R.id.lecture_detail_unit_state, "field 'lectureDetailUnitState'", ImageView.class);
    }

  @Override
  public void unbind() {
    // The nine view fields stay set after this.
    this.target = null;
  }
}
