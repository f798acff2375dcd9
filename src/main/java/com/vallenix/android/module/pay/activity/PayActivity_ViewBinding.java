package com.vallenix.android.module.pay.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.common.ui.ProfileItem;

import unnamed.PayResources;
import unnamed.ViewBinder;

/**
 * Assigns every PayActivity view field from the given root. All lookups are required, so each id
 * must exist in the layout with a compatible type. The target fields must not be private.
 */
public class PayActivity_ViewBinding<T extends PayActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PayActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Address block: the add-address item and its divider, plus the detail area with name, phone
    // and full address.
    target.addressArea = ViewBinder.findRequiredViewAsType(source, PayResources.id.pay_address_area, "field 'addressArea'", ViewGroup.class);
    target.addAddressView = ViewBinder.findRequiredViewAsType(source, PayResources.id.address_add, "field 'addAddressView'", ProfileItem.class);
    target.addressAddDivider = ViewBinder.findRequiredView(source, PayResources.id.address_add_divider, "field 'addressAddDivider'");
    target.addressDetailArea = ViewBinder.findRequiredViewAsType(source, PayResources.id.address_detail_area, "field 'addressDetailArea'", ViewGroup.class);
    target.addressDetailAreaDivider = ViewBinder.findRequiredView(source, PayResources.id.address_detail_area_divider, "field 'addressDetailAreaDivider'");
    target.addressNameView = ViewBinder.findRequiredViewAsType(source, PayResources.id.address_name, "field 'addressNameView'", TextView.class);
    target.addressPhoneView = ViewBinder.findRequiredViewAsType(source, PayResources.id.address_phone, "field 'addressPhoneView'", TextView.class);
    target.addressFullyView = ViewBinder.findRequiredViewAsType(source, PayResources.id.address_detail, "field 'addressFullyView'", TextView.class);
    // User block: name, phone, identification and ticket text views.
    target.userArea = ViewBinder.findRequiredView(source, PayResources.id.pay_user_area, "field 'userArea'");
    target.userNameView = ViewBinder.findRequiredViewAsType(source, PayResources.id.pay_user_name, "field 'userNameView'", TextView.class);
    target.userPhoneView = ViewBinder.findRequiredViewAsType(source, PayResources.id.pay_user_phone, "field 'userPhoneView'", TextView.class);
    target.userIdentificationView = ViewBinder.findRequiredViewAsType(source, PayResources.id.pay_user_identification, "field 'userIdentificationView'", TextView.class);
    target.userTicketView = ViewBinder.findRequiredViewAsType(source, PayResources.id.pay_user_ticket, "field 'userTicketView'", TextView.class);
    // Product name, product price and order total.
    target.productNameView = ViewBinder.findRequiredViewAsType(source, PayResources.id.pay_product_name, "field 'productNameView'", TextView.class);
    target.productMoneyView = ViewBinder.findRequiredViewAsType(source, PayResources.id.pay_product_money, "field 'productMoneyView'", TextView.class);
    target.totalMoneyView = ViewBinder.findRequiredViewAsType(source, PayResources.id.pay_total_money, "field 'totalMoneyView'", TextView.class);
    // Payment channel radio group and the pay button.
    target.payChannelArea = ViewBinder.findRequiredViewAsType(source, PayResources.id.pay_channel_area, "field 'payChannelArea'", ViewGroup.class);
    target.payChannelGroup = ViewBinder.findRequiredViewAsType(source, PayResources.id.pay_channel_group, "field 'payChannelGroup'", RadioGroup.class);
    target.payBtn = ViewBinder.findRequiredView(source, PayResources.id.pay_btn, "field 'payBtn'");
  }
}
