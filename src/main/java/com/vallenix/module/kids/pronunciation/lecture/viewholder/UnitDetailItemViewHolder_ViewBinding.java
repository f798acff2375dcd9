package com.vallenix.module.kids.pronunciation.lecture.viewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import unnamed.ViewBinder;

public class UnitDetailItemViewHolder_ViewBinding<T extends UnitDetailItemViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public UnitDetailItemViewHolder_ViewBinding(T t, View view) {
        this.target = t;
        t.unitDetailItemCover = ViewBinder.findRequiredViewAsType(view, R.id.unit_detail_item_cover, "field 'unitDetailItemCover'", ImageView.class);
        t.unitDetailItemCh = ViewBinder.findRequiredViewAsType(view, R.id.unit_detail_item_ch, "field 'unitDetailItemCh'", TextView.class);
        t.unitDetailItemEn = ViewBinder.findRequiredViewAsType(view, R.id.unit_detail_item_en, "field 'unitDetailItemEn'", TextView.class);
        // The lock lookup casts to RelativeLayout, so the layout element must keep that type.
        t.unitDetailItemLock = ViewBinder.findRequiredViewAsType(view, R.id.unit_detail_item_lock, "field 'unitDetailItemLock'", RelativeLayout.class);
        t.unitDetailItemState = ViewBinder.findRequiredViewAsType(view, R.id.unit_detail_item_state, "field 'unitDetailItemState'", ImageView.class);
        t.unitDetailItemStartTime = ViewBinder.findRequiredViewAsType(view, R.id.unit_detail_item_start_time, "field 'unitDetailItemStartTime'", TextView.class);
    }
}
