/*
 * Posts the new nickname as the only form field and turns the data part of the answer into an
 * ApiResult with the saved nickname. Status 403 goes to onForbidden and 409 to onConflict; any
 * other status falls to the base handling.
 */
package com.vallenix.android.module.account.api;

import com.vallenix.android.network.api2.data.Response;

import unnamed.FormApi;
import unnamed.FormParams;
import unnamed.HttpStatusException;
import unnamed.JsonConverters;
import unnamed.JsonParseException;
import unnamed.LoginUrls;

/**
 * Saves the logged-in account's nickname; the answer carries the settings as saved. 403: the
 * nickname is not allowed; 409: another account has it.
 */
public abstract class UpdateSettingsApi extends FormApi<FormParams, UpdateSettingsApi.ApiResult> {

    public UpdateSettingsApi(String nickname) {
        super(LoginUrls.settingsUrl(), new SettingsParams(nickname));
    }

    @Override
    protected ApiResult decodeResponse(String text) throws JsonParseException {
        Response response = JsonConverters.getLegacy().fromJson(text, Response.class);
        // Here a missing envelope or data gives a null result instead of a parse error, so the
        // success path can receive null.
        if (response == null || response.getData() == null) {
            return null;
        }
        // The data is serialized back to JSON and re-read with the default converter so that its
        // nickname key binds to ApiResult.
        return JsonConverters.getDefault().fromJson(JsonConverters.getDefault().toJson(response.getData()),
                ApiResult.class);
    }

    @Override
    protected boolean onHttpStatusException(HttpStatusException e) {
        // Returning true marks the status as handled by the hook, so the base class does not
        // handle it as well.
        switch (e.getStatusCode()) {
            case 403:
                onForbidden();
                return true;
            case 409:
                onConflict();
                return true;
            default:
                return super.onHttpStatusException(e);
        }
    }

    protected abstract void onForbidden();

    protected abstract void onConflict();

    public static class SettingsParams extends FormParams {
        public SettingsParams(String nickname) {
            add("nickname", nickname);
        }
    }

    public static class ApiResult {
        public String nickname;
    }
}
