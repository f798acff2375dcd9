/*
 * Binds the six annotated views of the reset activity. The constructor looks up, by id under the
 * given root, the mobile and code inputs, the code button, both password inputs and the finish
 * view, and stores them on the target. All but the finish view are checked against a type. A
 * missing or wrongly typed view makes the lookup fail with an error naming the field. unbind only
 * drops the target reference and leaves the assigned fields in place.
 */
package com.vallenix.android.module.account.activity;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.module.account.ui.LoginInputCell;
import com.vallenix.android.ui.RichInputCell;


public class PasswordRetrieveResetActivity_ViewBinding<T extends PasswordRetrieveResetActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PasswordRetrieveResetActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mobileInput = Utils.findRequiredViewAsType(source, R.id.input_mobile, "field 'mobileInput'", LoginInputCell.class);
    target.verifyCodeInput = Utils.findRequiredViewAsType(source, R.id.input_verify_code, "field 'verifyCodeInput'", LoginInputCell.class);
    target.verifyCodeBtn = Utils.findRequiredViewAsType(source, R.id.verify_code_btn, "field 'verifyCodeBtn'", TextView.class);
    target.passwordInput = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'passwordInput'", RichInputCell.class);
    target.passwordConfirmInput = Utils.findRequiredViewAsType(source, R.id.input_password_confirm, "field 'passwordConfirmInput'", RichInputCell.class);
    target.finishView = Utils.findRequiredView(source, R.id.text_finish, "field 'finishView'");
  }

  

  @Override
  public void unbind() {
    this.target = null;
  }
}
