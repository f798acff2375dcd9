/*
 * Fills PayActivity's view fields from its layout by id: an address section, a payer section,
 * product and total amounts, a payment channel picker and the pay button. Every lookup is
 * required, so a layout that lacks any of these ids fails at bind time, with the field name in the
 * message. Typed lookups also cast the view they find to the declared class.
 */
package com.vallenix.android.module.pay.activity;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.common.ui.ProfileItem;


public class PayActivity_ViewBinding<T extends PayActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PayActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Typed as ViewGroup so the activity can treat the area as a container; a view of another type
    // makes the cast fail.
    target.addressArea = Utils.findRequiredViewAsType(source, R.id.pay_address_area, "field 'addressArea'", ViewGroup.class);
    // The view under address_add must be a ProfileItem for this cast to succeed.
    target.addAddressView = Utils.findRequiredViewAsType(source, R.id.address_add, "field 'addAddressView'", ProfileItem.class);
    // The dividers, the user area and the pay button use untyped lookups, so they only need to
    // exist.
    target.addressAddDivider = Utils.findRequiredView(source, R.id.address_add_divider, "field 'addressAddDivider'");
    target.addressDetailArea = Utils.findRequiredViewAsType(source, R.id.address_detail_area, "field 'addressDetailArea'", ViewGroup.class);
    target.addressDetailAreaDivider = Utils.findRequiredView(source, R.id.address_detail_area_divider, "field 'addressDetailAreaDivider'");
    target.addressNameView = Utils.findRequiredViewAsType(source, R.id.address_name, "field 'addressNameView'", TextView.class);
    target.addressPhoneView = Utils.findRequiredViewAsType(source, R.id.address_phone, "field 'addressPhoneView'", TextView.class);
    target.addressFullyView = Utils.findRequiredViewAsType(source, R.id.address_detail, "field 'addressFullyView'", TextView.class);
    target.userArea = Utils.findRequiredView(source, R.id.pay_user_area, "field 'userArea'");
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.pay_user_name, "field 'userNameView'", TextView.class);
    target.userPhoneView = Utils.findRequiredViewAsType(source, R.id.pay_user_phone, "field 'userPhoneView'", TextView.class);
    target.userIdentificationView = Utils.findRequiredViewAsType(source, R.id.pay_user_identification, "field 'userIdentificationView'", TextView.class);
    target.userTicketView = Utils.findRequiredViewAsType(source, R.id.pay_user_ticket, "field 'userTicketView'", TextView.class);
    target.productNameView = Utils.findRequiredViewAsType(source, R.id.pay_product_name, "field 'productNameView'", TextView.class);
    target.productMoneyView = Utils.findRequiredViewAsType(source, R.id.pay_product_money, "field 'productMoneyView'", TextView.class);
    target.totalMoneyView = Utils.findRequiredViewAsType(source, R.id.pay_total_money, "field 'totalMoneyView'", TextView.class);
    target.payChannelArea = Utils.findRequiredViewAsType(source, R.id.pay_channel_area, "field 'payChannelArea'", ViewGroup.class);
    // The channel choice is read through this RadioGroup, while the area that encloses it is a
    // separate ViewGroup field.
    target.payChannelGroup = Utils.findRequiredViewAsType(source, R.id.pay_channel_group, "field 'payChannelGroup'", RadioGroup.class);
    target.payBtn = Utils.findRequiredView(source, R.id.pay_btn, "field 'payBtn'");
  }

  @Override
  public void unbind() {
    // Clears only this binding's reference; fields already set on the activity keep their views.
    this.target = null;
  }
}
