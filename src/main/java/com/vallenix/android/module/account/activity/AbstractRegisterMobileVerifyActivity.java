/*
 * Adds a password request parameter to the mobile verify screen. On each creation, after the base
 * setup, it resets the shared quickVerifyBlocked flag to false.
 */
package com.vallenix.android.module.account.activity;

import android.os.Bundle;

import com.vallenix.android.router.annotation.RequestParam;

public abstract class AbstractRegisterMobileVerifyActivity extends AbstractMobileVerifyActivity {

    @RequestParam
    String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        quickVerifyBlocked = false;
    }

}
