package com.vallenix.android.module.account.api;

import unnamed.R;

import com.vallenix.android.network.api2.data.Response;
import com.vallenix.android.network.exception.ApiException;

import unnamed.FormApi;
import unnamed.FormParams;
import unnamed.HttpStatusException;
import unnamed.JsonConverters;
import unnamed.JsonParseException;
import unnamed.LoginUrls;
import unnamed.NetworkException;
import unnamed.UiUtils;

/**
 * Asks the server to send an SMS code. The phone goes only inside the encrypted info
 * ("phone:millis", or "phone:millis:mask" for the quick verification, which answers the code
 * itself). Success hands on the data of the answer as a string.
 *
 * <p>Status answers: 404 the phone has no account, 409 the phone already has one, 429 a code was
 * sent to it a moment ago. Each has hooks under the names the screens use; a hook not overridden
 * hands on to the next name, and the last one shows the message.
 */
public abstract class PhoneVerificationApi extends FormApi<FormParams, Object> {

    public enum Type {
        REGISTER("register"), RETRIEVE("retrieve");

        private final String value;

        Type(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public PhoneVerificationApi(String info, Type type) {
        super(LoginUrls.phoneVerificationCodeUrl(), new VerificationParams(info, type));
    }

    @Override
    protected Object decodeResponse(String text) throws JsonParseException {
        Response response = JsonConverters.getLegacy().fromJson(text, Response.class);
        if (response == null || response.getData() == null) {
            return null;
        }
        Object data = response.getData();
        return data instanceof String ? data : JsonConverters.getDefault().toJson(data);
    }

    @Override
    protected void onSuccess(Object result) {
        onSuccess((String) result);
    }

    protected void onSuccess(String msg) {
        super.onSuccess(msg);
    }

    @Override
    protected boolean onHttpStatusException(HttpStatusException e) {
        switch (e.getStatusCode()) {
            case 404:
                onPhoneNotExist();
                return true;
            case 409:
                onPhoneConflict();
                return true;
            case 429:
                onTooManyRequests();
                return true;
            default:
                return super.onHttpStatusException(e);
        }
    }

    @Override
    protected void onFailed(NetworkException e) {
        onFailed(e instanceof ApiException ? (ApiException) e : new ApiException(e));
    }

    protected void onFailed(ApiException e) {
        super.onFailed(e);
    }

    protected void onPhoneNotExist() {
        onAccountNotExist();
    }

    protected void onAccountNotExist() {
        UiUtils.showToast(R.string.tip_account_not_exist);
    }

    protected void onPhoneConflict() {
        onAccountExists();
    }

    protected void onAccountExists() {
        UiUtils.showToast(R.string.tip_mobile_conflict);
    }

    protected void onTooManyRequests() {
        onTooManyRequest();
    }

    protected void onTooManyRequest() {
        onTooFrequent();
    }

    protected void onTooFrequent() {
        onCodeAlreadySent();
    }

    /**
     * A code sent a moment ago is still valid, so none was sent now.
     */
    protected void onCodeAlreadySent() {
        UiUtils.showToast(R.string.tip_mobile_verify_code_too_frequently);
    }

    public static class VerificationParams extends FormParams {
        public VerificationParams(String info, Type type) {
            add("type", type.getValue());
            add("info", info == null ? "" : info);
        }
    }
}
