/*
 * Binds the six views of BaseRegisterMobileActivity by id into its fields and clears them again in
 * unbind. passwordView is not bound here, because the activity takes it from passwordInput.
 */
package com.vallenix.android.module.account.activity;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.module.account.ui.LoginInputCell;
import com.vallenix.android.ui.bar.BackAndFinishBar;


public class BaseRegisterMobileActivity_ViewBinding<T extends BaseRegisterMobileActivity> implements Unbinder {
    protected T target;

    @UiThread
    public BaseRegisterMobileActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each required lookup throws with the quoted field name when the id is missing or the
        // view has another type. A layout lacking any of these ids therefore fails while binding.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BackAndFinishBar.class);
        target.mobileInput = Utils.findRequiredViewAsType(source, R.id.input_mobile, "field 'mobileInput'", LoginInputCell.class);
        target.verifyCodeInput = Utils.findRequiredViewAsType(source, R.id.input_verify_code, "field 'verifyCodeInput'", LoginInputCell.class);
        target.verifyCodeBtn = Utils.findRequiredViewAsType(source, R.id.verify_code_btn, "field 'verifyCodeBtn'", TextView.class);
        target.passwordInput = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'passwordInput'", LoginInputCell.class);
        target.registerBtn = Utils.findRequiredViewAsType(source, R.id.register_btn, "field 'registerBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one sets target to null. The fields are
        // cleared so that the activity holds no views after unbinding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.mobileInput = null;
        target.verifyCodeInput = null;
        target.verifyCodeBtn = null;
        target.passwordInput = null;
        target.registerBtn = null;

        this.target = null;
    }
}
