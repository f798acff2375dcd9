package com.vallenix.android.module.account.api;

import com.vallenix.android.business.common.model.User;
import com.vallenix.android.common.util.RegUtils;

import unnamed.FormApi;
import unnamed.FormParams;
import unnamed.JsonParseException;
import unnamed.JsonUtils;
import unnamed.LoginUrls;

/**
 * Logs in with an account (phone or e-mail) and its encrypted password, plus the image captcha
 * once the server asks for one. The answer is the whole envelope: code 1 is a login, 13 and 15
 * ask for a captcha, 22 a login with a too simple password; a wrong password is HTTP 401.
 */
public abstract class LoginApi extends FormApi<FormParams, LoginApi.ApiResult> {

    public LoginApi(RegUtils.AccountType type, String account, String password) {
        this(type, account, password, null);
    }

    public LoginApi(RegUtils.AccountType type, String account, String password, String captcha) {
        super(LoginUrls.loginUrl(), new LoginParams(type, account, password, captcha));
    }

    @Override
    protected ApiResult decodeResponse(String text) throws JsonParseException {
        return JsonUtils.fromJson(text, ApiResult.class);
    }

    public static class LoginParams extends FormParams {
        public LoginParams(RegUtils.AccountType type, String account, String password, String captcha) {
            add("type", type == RegUtils.AccountType.EMAIL ? "email" : "phone");
            add("account", account);
            add("password", password);
            if (captcha != null) {
                add("captcha", captcha);
            }
        }
    }

    public static class ApiResult {
        private int code;
        private String msg;
        private User data;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public User getData() {
            return data;
        }
    }
}
