package com.vallenix.android.module.account.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.ui.RichInputCell;

import unnamed.R;
import unnamed.ViewBinder;

/**
 * Binds the two views the activity needs.
 */
public class PasswordRetrieveActivity_ViewBinding<T extends PasswordRetrieveActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PasswordRetrieveActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups are required. The layout must contain input_account and text_confirm.
    target.accountInput = ViewBinder.findRequiredViewAsType(source, R.id.input_account, "field 'accountInput'", RichInputCell.class);
    target.confirmView = ViewBinder.findRequiredView(source, R.id.text_confirm, "field 'confirmView'");
  }

  
}
