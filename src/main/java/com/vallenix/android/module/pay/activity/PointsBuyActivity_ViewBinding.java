/*
 * Binds the nine views the points checkout uses: the address area with its add prompt and detail
 * rows, the product name and price, the total, and the pay button. Every id is required and typed,
 * so a layout that lacks one, or uses another widget class, fails at bind time. unbind nulls all
 * of them and may be called only once.
 */
package com.vallenix.android.module.pay.activity;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;


public class PointsBuyActivity_ViewBinding<T extends PointsBuyActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PointsBuyActivity_ViewBinding(T target, View source) {
        // The three address containers are declared as ViewGroup, so any layout container works
        // there. The text rows must be a TextView or a subclass of it.
        this.target = target;

        target.addressArea = Utils.findRequiredViewAsType(source, R.id.pay_address_area, "field 'addressArea'", ViewGroup.class);
        target.addAddressView = Utils.findRequiredViewAsType(source, R.id.address_add, "field 'addAddressView'", ViewGroup.class);
        target.addressDetailArea = Utils.findRequiredViewAsType(source, R.id.address_detail_area, "field 'addressDetailArea'", ViewGroup.class);
        target.addressNameAndPhoneView = Utils.findRequiredViewAsType(source, R.id.address_name_and_phone, "field 'addressNameAndPhoneView'", TextView.class);
        target.addressDetailView = Utils.findRequiredViewAsType(source, R.id.address_detail, "field 'addressDetailView'", TextView.class);
        target.productNameView = Utils.findRequiredViewAsType(source, R.id.pay_product_name, "field 'productNameView'", TextView.class);
        target.productMoneyView = Utils.findRequiredViewAsType(source, R.id.pay_product_money, "field 'productMoneyView'", TextView.class);
        target.totalMoneyView = Utils.findRequiredViewAsType(source, R.id.pay_total_money, "field 'totalMoneyView'", TextView.class);
        target.btnPay = Utils.findRequiredViewAsType(source, R.id.pay_btn, "field 'btnPay'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target doubles as the released flag. After this method every field is null, and the
        // activity's listeners would fail if they fired.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.addressArea = null;
        target.addAddressView = null;
        target.addressDetailArea = null;
        target.addressNameAndPhoneView = null;
        target.addressDetailView = null;
        target.productNameView = null;
        target.productMoneyView = null;
        target.totalMoneyView = null;
        target.btnPay = null;

        this.target = null;
    }
}
