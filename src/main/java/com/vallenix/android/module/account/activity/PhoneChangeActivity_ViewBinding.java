/*
 * Binds PhoneChangeActivity's number field and Next button by id, and fails with the quoted field
 * name if either view is missing or has another type. unbind clears only the target reference and
 * leaves the assigned view fields as they are.
 */
package com.vallenix.android.module.account.activity;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;


public class PhoneChangeActivity_ViewBinding<T extends PhoneChangeActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PhoneChangeActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.newPhoneNumberView = Utils.findRequiredViewAsType(source, R.id.new_phone_number, "field 'newPhoneNumberView'", EditText.class);
        target.nextBtn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'nextBtn'", Button.class);
    }

  @Override
  public void unbind() {
    this.target = null;
  }
}
