/*
 * Fills the six annotated view fields of a UnitDetailItemViewHolder from the row view; this is the
 * binding that ButterKnife.bind creates from the holder's constructor.
 */
package com.vallenix.module.kids.pronunciation.lecture.viewholder;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;


public class UnitDetailItemViewHolder_ViewBinding<T extends UnitDetailItemViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public UnitDetailItemViewHolder_ViewBinding(T t, View view) {
        this.target = t;
        // Every lookup is required and typed, so a layout that lacks one of these ids, or uses
        // another view class for it, fails here when the holder is created. The lock view must be
        // a RelativeLayout.
        t.unitDetailItemCover = Utils.findRequiredViewAsType(view, R.id.unit_detail_item_cover, "field 'unitDetailItemCover'", ImageView.class);
        t.unitDetailItemCh = Utils.findRequiredViewAsType(view, R.id.unit_detail_item_ch, "field 'unitDetailItemCh'", TextView.class);
        t.unitDetailItemEn = Utils.findRequiredViewAsType(view, R.id.unit_detail_item_en, "field 'unitDetailItemEn'", TextView.class);
        t.unitDetailItemLock = Utils.findRequiredViewAsType(view, R.id.unit_detail_item_lock, "field 'unitDetailItemLock'", RelativeLayout.class);
        t.unitDetailItemState = Utils.findRequiredViewAsType(view, R.id.unit_detail_item_state, "field 'unitDetailItemState'", ImageView.class);
        t.unitDetailItemStartTime = Utils.findRequiredViewAsType(view, R.id.unit_detail_item_start_time, "field 'unitDetailItemStartTime'", TextView.class);
    }

  @Override
  public void unbind() {
    // Only the target reference is released; the holder's fields keep their views.
    this.target = null;
  }
}
