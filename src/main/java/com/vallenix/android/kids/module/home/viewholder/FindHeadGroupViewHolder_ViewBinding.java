/*
 * ButterKnife binding for FindHeadGroupViewHolder. The constructor looks up the required
 * GridLayout in the item view and stores it in the holder's field; unbind clears that field and
 * the target reference.
 */
package com.vallenix.android.kids.module.home.viewholder;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridLayout;

import butterknife.Unbinder;


public class FindHeadGroupViewHolder_ViewBinding<T extends FindHeadGroupViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public FindHeadGroupViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.gridLayout = Utils.findRequiredViewAsType(source, 2131756248, "field 'gridLayout'", GridLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.gridLayout = null;

        this.target = null;
    }
}
