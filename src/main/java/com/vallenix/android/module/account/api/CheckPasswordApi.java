/*
 * Calls the password-check endpoint with no form parameters and decodes the legacy answer envelope
 * into a boolean. After the base success handling, it hands that boolean to the subclass through
 * onChecked.
 */
package com.vallenix.android.module.account.api;

import com.vallenix.android.network.api.AbstractApi;
import com.vallenix.android.network.api2.data.Response;

import unnamed.FormParams;
import unnamed.JsonConverters;
import unnamed.JsonParseException;
import unnamed.LoginUrls;

/**
 * Asks whether the logged-in account has a password (an account made by SMS login has none).
 */
public abstract class CheckPasswordApi extends AbstractApi<FormParams, Boolean> {

    public CheckPasswordApi() {
        super(LoginUrls.passwordCheckUrl(), FormParams.EMPTY);
    }

    @Override
    protected Boolean decodeResponse(String text) throws JsonParseException {
        Response response = JsonConverters.getLegacy().fromJson(text, Response.class);
        // Only a data value exactly equal to Boolean TRUE counts; a null envelope, missing data or
        // any other value, even the string "true", gives false.
        return response != null && Boolean.TRUE.equals(response.getData());
    }

    @Override
    protected void onSuccess(Boolean hasPassword) {
        super.onSuccess(hasPassword);
        onChecked(hasPassword);
    }

    protected abstract void onChecked(boolean hasPassword);
}
