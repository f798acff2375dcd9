/*
 * Login screen base that adds a verification-code input and its send button to the views bound by
 * the parent login activity; subclasses supply onLoginSuccess.
 */
package com.vallenix.android.module.account.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.module.account.ui.LoginInputCell;

public abstract class AbstractEmployeeLoginActivity extends AbstractLoginActivity {

    @BindView(unnamed.R.id.input_verify_code)
    protected LoginInputCell verifyCodeInput;
    @BindView(unnamed.R.id.verify_code_btn)
    protected TextView verifyCodeBtn;

    private boolean verifyCodeSent = false;


}
