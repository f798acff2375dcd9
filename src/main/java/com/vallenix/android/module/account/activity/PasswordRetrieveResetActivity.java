/*
 * Drives the reset-by-phone screen, which collects a mobile number, a verification code and a new
 * password typed twice. Text watchers on all four inputs keep the finish view enabled only while
 * no field is empty. The mobile watcher also enables the code button at exactly 11 characters,
 * unless a countdown is running. Pressing the code button encrypts the number with the current
 * time and requests a code; on success a 60-second countdown starts, and codeSending and
 * countDownTimer link it to the watchers. Finishing validates and encrypts the password, sends it
 * with the number and code, and on success opens login and closes this screen.
 */
package com.vallenix.android.module.account.activity;

import unnamed.R;



import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.module.account.api.PhoneVerificationApi;
import com.vallenix.android.module.account.ui.LoginInputCell;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.RichInputCell;

import unnamed.InputValidator;
import unnamed.Analytics;
import unnamed.HttpStatusException;
import unnamed.LogUtils;
import unnamed.NetworkException;
import unnamed.NetworkUtils2;
import unnamed.PhoneSignupApi;
import unnamed.Router;
import unnamed.RsaUtils;
import unnamed.StringUtils2;
import unnamed.UiUtils;

@Route("/account/password/retrieve/reset")
public class PasswordRetrieveResetActivity extends BaseActivity {
    @BindView(R.id.input_mobile)
    protected LoginInputCell mobileInput;

    @BindView(R.id.input_verify_code)
    protected LoginInputCell verifyCodeInput;

    @BindView(R.id.verify_code_btn)
    protected TextView verifyCodeBtn;

    @BindView(R.id.input_password)
    protected RichInputCell passwordInput;

    @BindView(R.id.input_password_confirm)
    protected RichInputCell passwordConfirmInput;

    @BindView(R.id.text_finish)
    protected View finishView;

    /**
     * True from the moment a countdown starts until it finishes. While it is true, the mobile
     * watcher leaves the code button alone so the countdown label is not overwritten.
     */
    private boolean codeSending = false;

    /**
     * The running countdown. It stays null until the first successful send and is nulled again in
     * onDestroy.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.getInstance().trackEvent(asBaseActivity(), "fb_retrieve_modify_password");

        bindInputListeners();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any pending onTick or onFinish, which would otherwise update the button
        // of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    private void bindInputListeners() {
        mobileInput.getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence str, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edit) {
                // Skipped during a countdown; once it ends, onFinish applies the same rule itself.
                // For example, typing the 11th digit enables the button, and deleting one digit
                // disables it again.
                if (!codeSending) {
                    boolean verifyButtonEnable = edit.toString().length() == 11;
                    setVerifyButtonEnabled(verifyButtonEnable, getResources().getString(R.string.register_get_message_verify_code));
                }

                // Runs whatever the countdown state, because the number is one of the four fields
                // the finish view depends on.
                updateFinishButton();
            }
        });

        verifyCodeInput.getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence str, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edit) {
                updateFinishButton();
            }
        });

        passwordInput.getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence str, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edit) {
                updateFinishButton();
            }
        });

        passwordConfirmInput.getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence str, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edit) {
                updateFinishButton();
            }
        });

        // Sends whatever the mobile field holds. The button only takes taps while it is enabled
        // and clickable, which the watcher and the countdown control.
        verifyCodeBtn.setOnClickListener((v) -> {
            requestVerifyCode(mobileInput.getInputText());
            Analytics.getInstance().trackEvent(getBaseContext(), "fb_retrieve_pwd_phone");
        });

        // Runs after the watchers are attached, so the code button starts disabled until a later
        // edit reaches 11 characters.
        setVerifyButtonEnabled(false, getResources().getString(R.string.register_get_message_verify_code));

        finishView.setOnClickListener((v) -> {
            Analytics.getInstance().trackPageAction("retrieve_reset_pass", "complete", "");
            submitResetPassword();
        });
        // Likewise, finish stays disabled until a later text change finds all four fields filled.
        finishView.setEnabled(false);
    }

    /**
     * Turns the button on or off, always asking for the active blue style when enabling.
     */
    private void setVerifyButtonEnabled(boolean enabled, String text) {
        setVerifyButtonStyle(enabled, true, text);
    }

    /**
     * enabled sets the view's enabled state. bg_enable picks blue and clickable (true) or gray and
     * unclickable (false). When disabled, only the text and enabled state change, and the colors
     * and background stay as they were. The countdown calls this with (true, false), so the button
     * stays enabled but ignores taps.
     */
    private void setVerifyButtonStyle(boolean enabled, boolean bg_enable, String text) {
        verifyCodeBtn.setText(text);
        verifyCodeBtn.setEnabled(enabled);
        if (!enabled) {
            return;
        }
        if (bg_enable) {
            verifyCodeBtn.setTextColor(getResources().getColor(R.color.white_default));
            verifyCodeBtn.setBackgroundResource(R.drawable.btn_round_blue_trigger);
        } else {
            verifyCodeBtn.setTextColor(getResources().getColor(R.color.text_gray));
            verifyCodeBtn.setBackgroundResource(R.drawable.btn_round_gray_dark);
        }
        verifyCodeBtn.setClickable(bg_enable);
    }

    /**
     * Checks emptiness only. Length, format and whether the two passwords match are left to
     * submitResetPassword.
     */
    private void updateFinishButton() {
        if (StringUtils2.isEmpty(mobileInput.getInputText()) || StringUtils2.isEmpty(verifyCodeInput.getInputText())
                || StringUtils2.isEmpty(passwordInput.getInputText()) || StringUtils2.isEmpty(passwordConfirmInput.getInputText())) {
            finishView.setEnabled(false);
        } else {
            finishView.setEnabled(true);
        }
    }

    /**
     * The number is formatted as "phone:millis" and encrypted with RsaUtils before sending. The
     * plain number stays in the closure so onSuccess can pass it to recordVerifyCodeSent.
     */
    private void requestVerifyCode(final String phone) {
        String phoneWithTime = null;
        try {
            phoneWithTime = RsaUtils.encrypt(phone + ":" + Long.toString(System.currentTimeMillis()));
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        PhoneVerificationApi verifyCodeApi = new PhoneVerificationApi(phoneWithTime, PhoneVerificationApi.Type.RETRIEVE) {
            @Override
            protected void onSuccess(String msg) {
                // The base success handling runs first, then the send is recorded and the
                // countdown begins.
                super.onSuccess(msg);
                NetworkUtils2.getInstance().recordVerifyCodeSent(phone);
                startCountdown();
                Analytics.getInstance().trackEvent(getBaseContext(), "fb_retrieve_phone_sendVerifyCode_succ");
            }

            // Left empty, so no countdown starts and the button stays usable right away.
            @Override
            protected void onCodeAlreadySent() {
            }

            @Override
            protected void onAccountNotExist() {
                UiUtils.showToast(R.string.tip_account_not_exist);
            }

            @Override
            protected void onAccountExists() {
            }

            @Override
            protected boolean onHttpStatusException(HttpStatusException e) {
                // Tracks a failure only for statuses the base class reports as handled.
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
                // Generic progress dialog while the code request runs.
                return ProgressDialogFragment.class;
            }
        };

        verifyCodeApi.call(asBaseActivity());
    }

    /**
     * Any earlier timer is cancelled first so two countdowns never write to the button. The timer
     * runs 61000 ms in 1000 ms steps: a tick with 61000 ms left shows 60, and one with 2000 ms
     * left shows 1.
     */
    private void startCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        int second = 60;
        // Shows 60 straight away in the gray, unclickable style, before the first tick arrives.
        setVerifyButtonStyle(true, false, String.format("验证码（%s）", second));
        // one extra second so the first tick still shows the full count
        countDownTimer = new CountDownTimer((second + 1) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setVerifyButtonStyle(true, false, String.format("验证码（%s）", (millisUntilFinished / 1000) - 1));
            }

            @Override
            public void onFinish() {
                // Clearing the flag hands control back to the mobile watcher. The button is
                // re-enabled only if the field holds exactly 11 characters at this moment.
                codeSending = false;
                setVerifyButtonEnabled(mobileInput.getInputView().getText().length() == 11,
                        getResources().getString(R.string.register_get_message_verify_code));
            }
        };
        countDownTimer.start();
        // Only set here, after a successful send, so a failed send leaves the watcher in charge of
        // the button.
        codeSending = true;
    }

    /**
     * Called after an expired or rejected code. Setting the text to null empties the field, and
     * its watcher then disables the finish view.
     */
    private void clearVerifyCode() {
        verifyCodeInput.getInputView().setText(null);
    }

    /**
     * Reads all four fields and stops if the password pair fails validation. Otherwise it sends
     * the encrypted password with the plain number and code. If encryption throws, the error is
     * logged, a toast is shown and the submit ends without a request.
     */
    private void submitResetPassword() {
        Analytics.getInstance().trackEvent(getBaseContext(), "fb_retrieve_submit_modify_password");
        final String password = passwordInput.getInputText();
        final String passwordAgain = passwordConfirmInput.getInputText();
        final String phone = mobileInput.getInputText();
        final String verification = verifyCodeInput.getInputText();

        if (!InputValidator.isValidPassword(asBaseActivity(), password, passwordAgain)) {
            return;
        }

        final String encryptPwd;
        try {
            encryptPwd = RsaUtils.encrypt(password);
        } catch (Exception e) {
            LogUtils.logError(this, e);
            UiUtils.showToast(R.string.load_data_fail);
            return;
        }

        // Arguments are the phone, the encrypted password and the code, in that order. Each hook
        // below maps one server outcome to a message.
        PhoneSignupApi resetPasswordApi = new PhoneSignupApi(phone, encryptPwd, verification) {
            @Override
            protected Class<? extends FbProgressDialogFragment> getLoadingDialogClass() {
                return ResettingPasswordDialog.class;
            }

            @Override
            protected void onSuccess(Void rsp) {
                // After the base handling and a success toast, the login route is opened and this
                // screen is finished.
                super.onSuccess(rsp);
                UiUtils.showToast(asBaseActivity(), R.string.tip_reset_password_success);
                Analytics.getInstance().trackEvent(getBaseContext(), "retrieve_pwd_phone_reset_succ");
                Router.getInstance().open(asBaseActivity(), "/login");
                finish();
            }

            @Override
            protected void onNotAcceptable() {
                // The password was rejected; all fields are kept so the user can pick another.
                UiUtils.showToast(getResources().getString(R.string.edit_password_simple_tip));
            }

            @Override
            protected void onTimeout() {
                // Expired and wrong codes both clear only the code field, keeping the number and
                // passwords for a retry.
                UiUtils.showToast(R.string.tip_veri_code_outdate);
                clearVerifyCode();
            }

            @Override
            protected void onUnauthorized() {
                UiUtils.showToast(R.string.tip_veri_code_error);
                clearVerifyCode();
            }

            @Override
            public boolean onHttpStatusException(HttpStatusException e) {
                boolean haveHandled = super.onHttpStatusException(e);
                if (haveHandled) {
                    Analytics.getInstance().trackFailure(getBaseContext(), "retrieve_pwd_phone_reset_fail", e);
                }
                return haveHandled;
            }

            @Override
            protected void onFailed(NetworkException e) {
                // Here the base failure handling runs before tracking, the reverse of the order in
                // the code request.
                super.onFailed(e);
                Analytics.getInstance().trackFailure(getBaseContext(), "retrieve_pwd_phone_reset_fail", e);
            }
        };
        resetPasswordApi.call(asBaseActivity());
    }

    /**
     * Separate dialog type shown while the reset request runs.
     */
    public static class ResettingPasswordDialog extends ProgressDialogFragment {

    }
}
