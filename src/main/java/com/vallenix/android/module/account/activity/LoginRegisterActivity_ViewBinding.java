/*
 * Looks up LoginRegisterActivity's three views from the given root and stores them in its fields.
 * unbind nulls those fields and throws if it is called a second time.
 */
package com.vallenix.android.module.account.activity;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;


public class LoginRegisterActivity_ViewBinding<T extends LoginRegisterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoginRegisterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView fails right away when the id is missing, naming the field in its message.
    target.btnLogin = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnRegister = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister'");
    target.logoImageView = Utils.findRequiredView(source, R.id.logo, "field 'logoImageView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnLogin = null;
    target.btnRegister = null;
    target.logoImageView = null;

    this.target = null;
  }
}
