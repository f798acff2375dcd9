/*
 * Binds PhoneVerificationActivity's seven view fields by id, including the BackBar title bar, and
 * casts each one to its field type. Butterknife's findRequiredViewAsType fails with the quoted
 * field name when a view is missing or has another type, so every one of these ids must exist in
 * the activity's layout. The new_phone_number id is bound as a TextView here, while
 * PhoneChangeActivity binds the same id as an EditText in its own layout. unbind clears only the
 * target reference.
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

import com.vallenix.android.ui.bar.BackBar;


public class PhoneVerificationActivity_ViewBinding<T extends PhoneVerificationActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PhoneVerificationActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BackBar.class);
        target.verifyTipView = Utils.findRequiredViewAsType(source, R.id.verify_tip, "field 'verifyTipView'", TextView.class);
        target.phoneNumberView = Utils.findRequiredViewAsType(source, R.id.new_phone_number, "field 'phoneNumberView'", TextView.class);
        target.verifyCodeView = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'verifyCodeView'", EditText.class);
        target.actionView = Utils.findRequiredViewAsType(source, R.id.action_btn, "field 'actionView'", TextView.class);
        target.finishBtn = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'finishBtn'", Button.class);
        target.phoneUnavailableTipView = Utils.findRequiredViewAsType(source, R.id.phone_unavailable_tip, "field 'phoneUnavailableTipView'", TextView.class);
    }

  @Override
  public void unbind() {
    this.target = null;
  }
}
