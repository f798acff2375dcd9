/*
 * Starts password recovery from a single account field. On confirm, the input is classified and
 * validated. An email address sends a retrieve request that shows a toast and closes the screen on
 * success. A mobile number is joined with the current time, encrypted and sent to request a
 * verification code. The plain number is kept in pendingPhone so the asynchronous callbacks of
 * that request can record the send and open the verify screen with it, because the request itself
 * only carries the encrypted form. Each request picks its own loading dialog and analytics events
 * through overridden hooks.
 */
package com.vallenix.android.module.account.activity;

import unnamed.R;



import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.common.util.RegUtils;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.module.account.api.PhoneVerificationApi;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.RichInputCell;

import unnamed.AccountRetrieveApi;
import unnamed.InputValidator;
import unnamed.Analytics;
import unnamed.LogUtils;
import unnamed.HttpStatusException;
import unnamed.NetworkException;
import unnamed.NetworkUtils2;
import unnamed.Router;
import unnamed.RsaUtils;
import unnamed.UiUtils;

@Route("/account/password/retrieve")
public class PasswordRetrieveActivity extends BaseActivity {

    @BindView(R.id.input_account)
    protected RichInputCell accountInput;

    @BindView(R.id.text_confirm)
    protected View confirmView;

    /**
     * Plain number from the most recent mobile confirm. It is written before the code request
     * starts and read when the callbacks run, so a second confirm replaces the value any
     * still-pending request will see.
     */
    private String pendingPhone;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_retrieve_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.getInstance().trackPageAction("retrieve_page", "next", "");

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = accountInput.getInputText();
                RegUtils.AccountType type = RegUtils.getAccountType(account);

                // A rejected input ends the click here. Only the EMAIL and MOBILE types are acted
                // on below; any other type that passes validation does nothing more.
                if (!InputValidator.checkAccount(asBaseActivity(), type, account)) {
                   return;
                }
                if (type == RegUtils.AccountType.EMAIL) {
                    requestEmailRetrieve(account);
                    Analytics.getInstance().trackEvent(getBaseContext(), "fb_retrieve_mail");
                } else if (type == RegUtils.AccountType.MOBILE){
                     // Stored before encryption so the callbacks, which only receive the server's
                     // answer, still know the unencrypted number.
                     pendingPhone = account;
                     try {
                         // the phone number is sent encrypted together with the current time
                         String phoneWithTime = pendingPhone + ":" + Long.toString(System.currentTimeMillis());
                         String phone = RsaUtils.encrypt(phoneWithTime);
                         sendPhoneVerifyCode(phone);
                     } catch (Exception e) {
                         // If encryption or building the request throws, the error is logged and a
                         // generic load failure toast is shown, and no code request is made. The
                         // phone analytics event below is still tracked.
                         LogUtils.logError(asBaseActivity(), e);
                         UiUtils.showToast(R.string.load_data_fail);
                     }
                    Analytics.getInstance().trackEvent(getBaseContext(), "fb_retrieve_pwd_phone");
                }
            }
        });
    }

    private void sendPhoneVerifyCode(String phone) {
        // Wraps the encrypted phone string in a RETRIEVE-type code request and overrides its
        // result hooks. Nothing is sent until call runs at the end of this method.
        PhoneVerificationApi phoneVerificationApi = new PhoneVerificationApi(phone, PhoneVerificationApi.Type.RETRIEVE) {
            @Override
            protected void onSuccess(String msg) {
                // The base success handling runs first, then the send is recorded and the screen
                // moves on to verification.
                super.onSuccess(msg);
                NetworkUtils2.getInstance().recordVerifyCodeSent(pendingPhone);
                Analytics.getInstance().trackEvent(getBaseContext(), "fb_retrieve_phone_sendVerifyCode_succ");
                navigateToVerify(pendingPhone);
            }

            @Override
            protected void onCodeAlreadySent() {
                // A code sent earlier still lets the user continue to the same verify route, but
                // no new send is recorded.
                navigateToVerifyAfterSend(pendingPhone);
            }

            @Override
            protected void onAccountNotExist() {
                UiUtils.showToast(R.string.tip_account_not_exist);
            }


            @Override
            protected boolean onHttpStatusException(HttpStatusException e) {
                // A failure is tracked only when the base class reports the status as handled.
                // Unhandled statuses return false without tracking.
                boolean haveHandled = super.onHttpStatusException(e);
                if (haveHandled) {
                    Analytics.getInstance().trackFailure(getBaseContext(), "fb_retrieve_phone_sendVerifyCode_fail", e);
                }
                return haveHandled;
            }

            @Override
            protected void onFailed(NetworkException e) {
                Analytics.getInstance().trackFailure(getBaseContext(), "fb_retrieve_phone_sendVerifyCode_fail", e);
                super.onFailed(e);
            }

            @Override
            protected Class<? extends FbProgressDialogFragment> getLoadingDialogClass() {
                // Reuses the mobile registration screen's loading dialog type while the code
                // request runs.
                return BaseRegisterMobileActivity.SendVeriCodeDialog.class;
            }

            // Left empty, so this outcome produces no message or navigation.
            @Override
            protected void onAccountExists() {
            }
        };
        phoneVerificationApi.call(asBaseActivity());
    }

    private void requestEmailRetrieve(final String account) {
        // Email branch: the plain address is sent. On success a long toast naming the address is
        // shown, then the activity finishes.
        AccountRetrieveApi.EmailRetrieveApi retrieveApi = new AccountRetrieveApi.EmailRetrieveApi(account) {
            @Override
            protected void onSuccess(Void rsp) {
                Analytics.getInstance().trackEvent(getBaseContext(), "fb_retrieve_mail_succ");
                showEmailSentTip(account);
                finish();
            }

            @Override
            protected Class<? extends FbProgressDialogFragment> getLoadingDialogClass() {
                return RetrievePasswordDialog.class;
            }

            @Override
            protected void onNotFound() {
                // An unknown address keeps the screen open with a toast so the input can be
                // corrected.
                UiUtils.showToast(asBaseActivity(), R.string.tip_account_not_exist);
            }
        };
        retrieveApi.call(asBaseActivity());
    }

    /**
     * navigateToVerify and navigateToVerifyAfterSend open the same route. Because they are
     * separate protected methods, a subclass can change either outcome without touching the other.
     */
    protected void navigateToVerify(String phone) {
        // The number is appended as given; for example, 13800000000 gives
        // /account/password/retrieve/verify?phone=13800000000.
        Router.getInstance().open(asBaseActivity(), "/account/password/retrieve/verify?phone=" + phone);
    }

    protected void navigateToVerifyAfterSend(String phone) {
        Router.getInstance().open(asBaseActivity(), "/account/password/retrieve/verify?phone=" + phone);
    }

    protected void showEmailSentTip(String account) {
        String emailSend = getString(R.string.retrieve_password_email_success_tip, account);
        UiUtils.showToast(emailSend, Toast.LENGTH_LONG);
    }

    /**
     * Empty subclass that gives the email request's loading dialog its own type, returned by
     * getLoadingDialogClass above.
     */
    public static class RetrievePasswordDialog extends ProgressDialogFragment {

    }
}
