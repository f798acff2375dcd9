/*
 * Assigns PayAgreementActivity's five bound fields from its layout. Typed lookups cast to the
 * title bar, ViewGroup, WebView and CheckBox classes, and the submit view is looked up untyped. A
 * missing id makes the bind fail with the field named.
 */
package com.vallenix.android.module.pay.activity;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import butterknife.Unbinder;

import com.vallenix.android.ui.bar.BackAndFinishBar;


public class PayAgreementActivity_ViewBinding<T extends PayAgreementActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PayAgreementActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BackAndFinishBar.class);
    target.editArea = Utils.findRequiredViewAsType(source, R.id.pay_agreement_edit_area, "field 'editArea'", ViewGroup.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.pay_agreement_webview, "field 'webView'", WebView.class);
    target.agreementBox = Utils.findRequiredViewAsType(source, R.id.pay_agreement_checkbox, "field 'agreementBox'", CheckBox.class);
    target.submitView = Utils.findRequiredView(source, R.id.pay_agreement_submit, "field 'submitView'");
  }

  @Override
  public void unbind() {
    // Only forgets the activity; its fields keep the views already assigned.
    this.target = null;
  }
}
