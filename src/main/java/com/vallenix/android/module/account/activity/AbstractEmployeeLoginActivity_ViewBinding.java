/*
 * Extends the parent login binding. The superclass constructor binds the shared login views first,
 * then this constructor binds the verification-code input and button by id. Unbinding is
 * inherited, so it only clears the target reference.
 */
package com.vallenix.android.module.account.activity;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.module.account.ui.LoginInputCell;


public class AbstractEmployeeLoginActivity_ViewBinding<T extends AbstractEmployeeLoginActivity> extends AbstractLoginActivity_ViewBinding<T> {
  @UiThread
  public AbstractEmployeeLoginActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.verifyCodeInput = Utils.findRequiredViewAsType(source, R.id.input_verify_code, "field 'verifyCodeInput'", LoginInputCell.class);
    target.verifyCodeBtn = Utils.findRequiredViewAsType(source, R.id.verify_code_btn, "field 'verifyCodeBtn'", TextView.class);
  }
}
