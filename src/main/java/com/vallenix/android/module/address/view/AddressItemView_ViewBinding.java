/*
 * Looks up the four views of an address row by id inside the given source view and stores each one
 * on the target's package-visible fields. A missing view, or one of the wrong type, raises an
 * error whose message names the field.
 */
package com.vallenix.android.module.address.view;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;


public class AddressItemView_ViewBinding<T extends AddressItemView> implements Unbinder {
    protected T target;

    /**
     * Must run on the UI thread after the row layout has been inflated into source. Each lookup is
     * independent, so the order of the assignments does not matter.
     */
    @UiThread
    public AddressItemView_ViewBinding(T target, View source) {
        this.target = target;

        target.nameView = Utils.findRequiredViewAsType(source, R.id.address_name, "field 'nameView'", TextView.class);
        target.phoneView = Utils.findRequiredViewAsType(source, R.id.address_phone, "field 'phoneView'", TextView.class);
        target.addressView = Utils.findRequiredViewAsType(source, R.id.address_detail, "field 'addressView'", TextView.class);
        target.actionImageView = Utils.findRequiredViewAsType(source, R.id.address_action_icon, "field 'actionImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Bound views are left on the target.
    }
}
