/*
 * Second step of phone recovery, built on a shared mobile-verify base. It sets recovery titles,
 * reports RETRIEVE as the code type and, when the base submits a number and code, checks them with
 * a phone retrieve request. A passing check routes to the reset screen with both values in the
 * query. An expired or rejected code, or a network failure, clears the code field for another try.
 */
package com.vallenix.android.module.account.activity;

import unnamed.R;



import android.os.Bundle;

import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.module.account.api.PhoneVerificationApi;
import com.vallenix.android.router.annotation.Route;

import unnamed.AccountRetrieveApi;
import unnamed.Analytics;
import unnamed.HttpStatusException;
import unnamed.NetworkException;
import unnamed.Router;
import unnamed.UiUtils;

@Route("/account/password/retrieve/verify")
public class PasswordRetrieveVerifyActivity extends AbstractMobileVerifyActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate, so it replaces whatever value the base setup left.
        quickVerifyBlocked = true;
    }

    @Override
    protected void initSubclass() {
        titleBar.setTitleText(getString(R.string.retrieve_password_title));
        titleBar.setRightText(getString(R.string.retrieve_verify_goon));
    }

    @Override
    protected void submitVericode(final String phone, final String code) {
        Analytics.getInstance().trackEvent(getBaseContext(), "fb_retrieve_phone_verify_next");
        Analytics.getInstance().trackPageAction("retrieve_phone_page", "verify", "");

        // The plain number and code go to the check; on success the same pair is passed on
        // unchanged.
        AccountRetrieveApi.PhoneRetrieveApi retrieveApi = new AccountRetrieveApi.PhoneRetrieveApi(phone, code) {
            @Override
            protected void onSuccess(Void rsp) {
                navigateToReset(phone, code);
                Analytics.getInstance().trackEvent(getBaseContext(), "fb_retrieve_phone_verify_succ");
            }

            @Override
            protected void onTimeout() {
                UiUtils.showToast(R.string.tip_veri_code_outdate);
                clearVericode();
            }

            @Override
            protected void onUnauthorized() {
                UiUtils.showToast(R.string.tip_veri_code_error);
                clearVericode();
            }


            // Left empty, so an unknown number produces no message or navigation here.
            @Override
            protected void onNotFound() {
            }

            @Override
            protected boolean onHttpStatusException(HttpStatusException e) {
                // Tracks a failure only when the base class reports the status as handled.
                boolean haveHandled = super.onHttpStatusException(e);
                if (haveHandled) {
                    Analytics.getInstance().trackFailure(getBaseContext(), "fb_retrieve_phone_verify_fail", e);
                }
                return haveHandled;
            }

            @Override
            protected void onFailed(NetworkException e) {
                Analytics.getInstance().trackFailure(getBaseContext(), "fb_retrieve_phone_verify_fail", e);
                super.onFailed(e);
                // Unlike the timeout and rejection hooks, this path also runs the base failure
                // handling before clearing the code.
                clearVericode();
            }

            @Override
            protected Class<? extends FbProgressDialogFragment> getLoadingDialogClass() {
                return BaseRegisterMobileActivity.SendVeriCodeDialog.class;
            }
        };
        retrieveApi.call(asBaseActivity());
    }

    @Override
    protected PhoneVerificationApi.Type getApiType() {
        return PhoneVerificationApi.Type.RETRIEVE;
    }

    protected void navigateToReset(String phone, String verification) {
        // For example, phone 13800000000 and code 123456 give
        // /account/password/retrieve/reset?phone=13800000000&verification=123456. Both values are
        // inserted as given.
        String url = String.format("/account/password/retrieve/reset?phone=%s&verification=%s", phone, verification);
        Router.getInstance().open(asBaseActivity(), url);
    }
}
