package com.vallenix.android.module.account.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.module.account.ui.LoginInputCell;

/**
 * Adds a verification-code input and button, bound after the base login views.
 */
public abstract class AbstractEmployeeLoginActivity extends AbstractLoginActivity {

    @BindView
    protected LoginInputCell verifyCodeInput;
    @BindView
    protected TextView verifyCodeBtn;

    private boolean verifyCodeSent = false;


}
