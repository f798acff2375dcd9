/*
 * ButterKnife binding for HandMadeViewHolder. The constructor resolves five required views from
 * the item view: three are cast to TextView or LinearLayout, and two are kept as plain View.
 * unbind nulls all five fields and drops the target.
 */
package com.vallenix.android.kids.module.home.viewholder;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;


public class HandMadeViewHolder_ViewBinding<T extends HandMadeViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public HandMadeViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field description when the id is absent or
        // the view has a different type.
        target.sectionTitle = Utils.findRequiredViewAsType(source, 2131755617, "field 'sectionTitle'", TextView.class);
        target.sectionColor = Utils.findRequiredView(source, 2131755631, "field 'sectionColor'");
        target.sectionMore = Utils.findRequiredView(source, 2131755618, "field 'sectionMore'");
        target.sectionSubTitle = Utils.findRequiredViewAsType(source, 2131755619, "field 'sectionSubTitle'", TextView.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, 2131755632, "field 'linearLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind after the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.sectionTitle = null;
        target.sectionColor = null;
        target.sectionMore = null;
        target.sectionSubTitle = null;
        target.linearLayout = null;

        this.target = null;
    }
}
