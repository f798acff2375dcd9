package com.vallenix.android.module.pay.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import butterknife.Unbinder;

import com.vallenix.android.ui.bar.BackAndFinishBar;

import unnamed.PayResources;
import unnamed.ViewBinder;

/**
 * Binds the agreement screen views. Every id is required and must match the declared type, or
 * binding fails at once.
 */
public class PayAgreementActivity_ViewBinding<T extends PayAgreementActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PayAgreementActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = ViewBinder.findRequiredViewAsType(source, PayResources.id.title_bar, "field 'titleBar'", BackAndFinishBar.class);
    target.editArea = ViewBinder.findRequiredViewAsType(source, PayResources.id.pay_agreement_edit_area, "field 'editArea'", ViewGroup.class);
    target.webView = ViewBinder.findRequiredViewAsType(source, PayResources.id.pay_agreement_webview, "field 'webView'", WebView.class);
    target.agreementBox = ViewBinder.findRequiredViewAsType(source, PayResources.id.pay_agreement_checkbox, "field 'agreementBox'", CheckBox.class);
    target.submitView = ViewBinder.findRequiredView(source, PayResources.id.pay_agreement_submit, "field 'submitView'");
  }
}
