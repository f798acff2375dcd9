/*
 * Looks up the views of a level-unit list item by id and stores them into the matching fields of a
 * LevelUnitViewHolder, so the holder can use them after construction. All lookups happen once in
 * the constructor, and unbind only drops the stored holder reference.
 */
package com.vallenix.module.kids.pronunciation.lecture.viewholder;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;


public class LevelUnitViewHolder_ViewBinding<T extends LevelUnitViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public LevelUnitViewHolder_ViewBinding(T t, View view) {
        this.target = t;
        // Each lookup goes through Utils.findRequiredView or findRequiredViewAsType, which throws
        // with the quoted field description when the id is missing from the inflated layout. The
        // background and the lock are kept as plain View, and the rest are cast to ImageView or
        // TextView.
        t.lectureDetailUnitBg = Utils.findRequiredView(view, R.id.lecture_detail_unit_bg, "field 'lectureDetailUnitBg'");
        t.lectureDetailUnitTitle = Utils.findRequiredViewAsType(view, R.id.lecture_detail_unit_title, "field 'lectureDetailUnitTitle'", ImageView.class);
        t.lectureDetailUnitCover = Utils.findRequiredViewAsType(view, R.id.lecture_detail_unit_cover, "field 'lectureDetailUnitCover'", ImageView.class);
        t.lectureDetailUnitLock = Utils.findRequiredView(view, R.id.lecture_detail_unit_lock, "field 'lectureDetailUnitLock'");
        t.lectureDetailUnitCh = Utils.findRequiredViewAsType(view, R.id.lecture_detail_unit_ch, "field 'lectureDetailUnitCh'", TextView.class);
        t.lectureDetailUnitEn = Utils.findRequiredViewAsType(view, R.id.lecture_detail_unit_en, "field 'lectureDetailUnitEn'", TextView.class);
        t.lectureDetailItemArrow = Utils.findRequiredViewAsType(view, R.id.lecture_detail_item_arrow, "field 'lectureDetailItemArrow'", ImageView.class);
        t.lectureDetailUnitStartTime = Utils.findRequiredViewAsType(view, R.id.lecture_detail_unit_start_time, "field 'lectureDetailUnitStartTime'", TextView.class);
        t.lectureDetailUnitState = Utils.findRequiredViewAsType(view, R.id.lecture_detail_unit_state, "field 'lectureDetailUnitState'", ImageView.class);
    }

  @Override
  public void unbind() {
    // Only the holder reference is cleared; the view fields already set on the holder stay
    // assigned.
    this.target = null;
  }
}
