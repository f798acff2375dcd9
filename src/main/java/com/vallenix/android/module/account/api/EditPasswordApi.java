package com.vallenix.android.module.account.api;

import unnamed.FormApi;
import unnamed.FormParams;
import unnamed.HttpStatusException;
import unnamed.LoginUrls;
import unnamed.NetworkException;

/**
 * Changes the logged-in account's password; both passwords go encrypted, the old one is left out
 * when the account has none. 401: the old password is wrong; 406: the new one is too simple.
 */
public abstract class EditPasswordApi extends FormApi<FormParams, Void> {

    public EditPasswordApi(String oldPassword, String newPassword) {
        super(LoginUrls.passwordEditUrl(), new EditPasswordParams(oldPassword, newPassword));
    }

    @Override
    protected boolean onHttpStatusException(HttpStatusException e) {
        switch (e.getStatusCode()) {
            case 401:
                onWrongPassword();
                return true;
            case 406:
                onSimplePassword();
                return true;
            default:
                return super.onHttpStatusException(e);
        }
    }

    @Override
    protected void onFailed(NetworkException e) {
        super.onFailed(e);
        onEditFailed();
    }

    protected abstract void onWrongPassword();

    protected abstract void onEditFailed();

    protected abstract void onSimplePassword();

    public static class EditPasswordParams extends FormParams {
        public EditPasswordParams(String oldPassword, String newPassword) {
            if (oldPassword != null) {
                add("oldPassword", oldPassword);
            }
            add("password", newPassword);
        }
    }
}
