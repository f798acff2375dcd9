/*
 * Binds PasswordVerificationActivity's three view fields by looking up each id in the source view
 * and casting the view to the field's type. Butterknife's findRequiredViewAsType fails, quoting
 * the field name, if a view is missing or has the wrong type. unbind only drops the reference to
 * the target and leaves its view fields set.
 */
package com.vallenix.android.module.account.activity;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;


public class PasswordVerificationActivity_ViewBinding<T extends PasswordVerificationActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PasswordVerificationActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.currentAccountView = Utils.findRequiredViewAsType(source, R.id.current_account, "field 'currentAccountView'", TextView.class);
        target.passwordConfirmView = Utils.findRequiredViewAsType(source, R.id.password_confirm, "field 'passwordConfirmView'", EditText.class);
        target.nextBtn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'nextBtn'", Button.class);
    }

  @Override
  public void unbind() {
    this.target = null;
  }
}
