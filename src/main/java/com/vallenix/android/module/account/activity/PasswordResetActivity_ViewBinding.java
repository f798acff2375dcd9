/*
 * Looks up PasswordResetActivity's tip container, three password inputs and submit view from the
 * root view and stores them in its fields. Each typed lookup checks the view class as well as the
 * id. unbind nulls all five fields and throws on a second call.
 */
package com.vallenix.android.module.account.activity;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.vallenix.android.ui.RichInputCell;


public class PasswordResetActivity_ViewBinding<T extends PasswordResetActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PasswordResetActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The tip is bound as a ViewGroup, so a view of another type under that id fails here.
    target.simplePasswordTipView = Utils.findRequiredViewAsType(source, R.id.simple_password_tip, "field 'simplePasswordTipView'", ViewGroup.class);
    target.passwordInput = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'passwordInput'", RichInputCell.class);
    target.passwordNewInput = Utils.findRequiredViewAsType(source, R.id.input_password_new, "field 'passwordNewInput'", RichInputCell.class);
    target.passwordConfirmInput = Utils.findRequiredViewAsType(source, R.id.input_password_confirm, "field 'passwordConfirmInput'", RichInputCell.class);
    target.submitView = Utils.findRequiredView(source, R.id.text_submit, "field 'submitView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.simplePasswordTipView = null;
    target.passwordInput = null;
    target.passwordNewInput = null;
    target.passwordConfirmInput = null;
    target.submitView = null;

    this.target = null;
  }
}
