/*
 * Binds the total-price text view into totalMoneyView and nulls it on unbind. A second unbind
 * throws because the cleared target marks the binding as released.
 */
package com.vallenix.android.module.pay.activity;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;


public class BuyActivity_ViewBinding<T extends BuyActivity> implements Unbinder {
    protected T target;

    @UiThread
    public BuyActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.totalMoneyView = Utils.findRequiredViewAsType(source, R.id.pay_total_money, "field 'totalMoneyView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.totalMoneyView = null;

        this.target = null;
    }
}
