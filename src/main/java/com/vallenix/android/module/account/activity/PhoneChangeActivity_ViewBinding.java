package com.vallenix.android.module.account.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;

import unnamed.ViewBinder;
import unnamed.R;

/**
 * Binds the phone input and the next button by id from the new-phone layout.
 */
public class PhoneChangeActivity_ViewBinding<T extends PhoneChangeActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PhoneChangeActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.newPhoneNumberView = ViewBinder.findRequiredView(source, R.id.new_phone_number, "field 'newPhoneNumberView'", EditText.class);
        target.nextBtn = ViewBinder.findRequiredView(source, R.id.btn_next, "field 'nextBtn'", Button.class);
    }
}
