/*
 * Binds the two annotated views of the recovery activity. The constructor looks up the account
 * input and the confirm view by id under the given root and assigns them to the target, failing if
 * either one is absent. unbind only drops the target reference and leaves its fields set.
 */
package com.vallenix.android.module.account.activity;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.ui.RichInputCell;


public class PasswordRetrieveActivity_ViewBinding<T extends PasswordRetrieveActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PasswordRetrieveActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.accountInput = Utils.findRequiredViewAsType(source, R.id.input_account, "field 'accountInput'", RichInputCell.class);
    target.confirmView = Utils.findRequiredView(source, R.id.text_confirm, "field 'confirmView'");
  }

  

  @Override
  public void unbind() {
    this.target = null;
  }
}
