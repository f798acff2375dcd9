/*
 * Collects a phone number, SMS code and password for registration. Watchers on the three fields
 * keep the register button enabled only while all of them are filled, and enable the code button
 * once the phone has 11 characters. Requesting a code first checks the phone with
 * PhoneUpdateRequest. It then sends an RSA-encrypted request through PhoneVerificationApi and
 * starts a 60-second CountDownTimer that locks the button. Registering encrypts the password,
 * calls PhonePasswordLoginApi, stores the returned user with the encrypted password, and then
 * calls the onRegistered hook.
 */
package com.vallenix.android.module.account.activity;

import unnamed.R;



import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.common.model.User;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.module.account.api.PhoneVerificationApi;
import com.vallenix.android.module.account.ui.LoginInputCell;
import com.vallenix.android.ui.bar.BackAndFinishBar;

import java.util.HashMap;

import unnamed.Analytics;
import unnamed.LogUtils;
import unnamed.RsaUtils;
import unnamed.UiUtils;
import unnamed.PhoneUpdateRequest;
import unnamed.PhonePasswordLoginApi;
import unnamed.NetworkException;
import unnamed.StringUtils2;
import unnamed.NetworkUtils2;
import unnamed.InputValidator;

public class BaseRegisterMobileActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    protected BackAndFinishBar titleBar;
    @BindView(R.id.input_mobile)
    protected LoginInputCell mobileInput;
    @BindView(R.id.input_verify_code)
    protected LoginInputCell verifyCodeInput;
    @BindView(R.id.verify_code_btn)
    protected TextView verifyCodeBtn;
    @BindView(R.id.input_password)
    protected LoginInputCell passwordInput;
    /**
     * Edit text inside passwordInput, assigned in setupListeners. The visibility toggle changes
     * its input type.
     */
    EditText passwordView;
    @BindView(R.id.register_btn)
    protected TextView registerBtn;
    private CountDownTimer countDownTimer;
    /**
     * True from the start of a countdown until it finishes. While it is set, phone edits leave the
     * code button untouched.
     */
    boolean verifyCodeCounting = false;
    /**
     * Whether the password is currently shown. The toggle reads it to pick the new state and then
     * flips it.
     */
    boolean passwordVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupListeners(); 
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register_mobile;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void setupListeners() {
        mobileInput.getInputView().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code button becomes usable only at exactly 11 characters, and only when no
                // countdown owns its label.
                if (!verifyCodeCounting) {
                    setVerifyCodeButton(s.toString().length() == 11, getResources().getString(R.string.register_get_message_verify_code));
                }
                updateRegisterButton();
            }
        });

        verifyCodeInput.getInputView().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateRegisterButton();
            }
        });

        // Starts disabled because the phone field is empty.
        setVerifyCodeButton(false, getResources().getString(R.string.register_get_message_verify_code));
        verifyCodeBtn.setOnClickListener(v -> {
            Analytics.getInstance().trackEvent(asBaseActivity(), "fb_registered_send_verify");
            checkPhoneAndSend();
        });

        passwordInput.setInputSignEnabled(true);
        passwordView = passwordInput.getInputView();
        // Each press sets the icon and input type from the current state and logs the state being
        // entered. It then flips the flag and puts the cursor back at the end of the text.
        passwordInput.setDelegate(() -> {
            passwordInput.setInputSign(
                    passwordVisible ? R.drawable.hide_password : R.drawable.show_password);
            passwordView.setInputType(
                    passwordVisible ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD :
                            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            Analytics.getInstance().trackEvent(asBaseActivity(),
                    passwordVisible ? "fb_registered_keyword_hided" : "fb_registered_keyword_visible");
            passwordVisible = !passwordVisible;
            passwordView.setSelection(passwordView.getEditableText().toString().length());
        });
        this.passwordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateRegisterButton();
            }
        });

        // Disabled until every field has text. All three watchers call updateRegisterButton to
        // change this.
        registerBtn.setEnabled(false);
        registerBtn.setOnClickListener(v -> {
            Analytics.getInstance().trackEvent(asBaseActivity(), "fb_registered_next_step");
            // Checks run in the order phone, password, code, and the first failure stops the
            // click. Only the phone and password failures are tracked.
            if (!InputValidator.isValidPhone(asBaseActivity(), mobileInput.getInputText())) {
                Analytics.getInstance().trackEvent(asBaseActivity(),
                        "registered_next_step_illegalPhone");
                return;
            }
            if (!InputValidator.isValidPassword(asBaseActivity(), passwordInput.getInputText(), passwordInput.getInputText())) {
                Analytics.getInstance().trackEvent(asBaseActivity(), "registered_next_step_illegalPwd");
                return;
            }
            if (!InputValidator.isValidVerifyCode(asBaseActivity(), verifyCodeInput.getInputText())) {
                return;
            }

            register();
        });
    }

    private void updateRegisterButton() {
        // Any non-empty text in all three fields enables the button. Validation waits for the
        // click.
        if (StringUtils2.isEmpty(mobileInput.getInputText()) ||
                StringUtils2.isEmpty(verifyCodeInput.getInputText()) ||
                StringUtils2.isEmpty(passwordInput.getInputText())) {
            registerBtn.setEnabled(false);
            return;
        }
        registerBtn.setEnabled(true);
    }

    private void setVerifyCodeButton(boolean enable, String text) {
        setVerifyCodeButton(enable, true, text);
    }

    /**
     * A disabled button returns before styling, so it keeps whatever colors and clickability were
     * last set. Enabled but not triggable gives a gray counter that ignores clicks, which is how
     * the countdown is displayed.
     */
    private void setVerifyCodeButton(boolean enable, boolean triggable, String text) {
        verifyCodeBtn.setText(text);
        verifyCodeBtn.setEnabled(enable);
        if (!enable) {
            return;
        }
        if (triggable) {
            verifyCodeBtn.setTextColor(getResources().getColor(R.color.white_default));
            verifyCodeBtn.setBackgroundResource(R.drawable.btn_round_blue_trigger);
        } else {
            verifyCodeBtn.setTextColor(getResources().getColor(R.color.text_gray));
            verifyCodeBtn.setBackgroundResource(R.drawable.btn_round_gray_dark);
        }
        verifyCodeBtn.setClickable(triggable);
    }

    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The label starts at 60 before the timer runs. The timer then runs 61 seconds with
        // one-second ticks, and each tick subtracts one from the whole seconds left, so a tick
        // with 45,500 ms remaining shows 44.
        int countDownSeconds = 60;
        setVerifyCodeButton(true, false, String.format("验证码（%s）", countDownSeconds));
        countDownTimer = new CountDownTimer(60000 + 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setVerifyCodeButton(true, false,
                        String.format("验证码（%s）", millisUntilFinished / 1000 - 1));
            }

            @Override
            public void onFinish() {
                // Clears the counting flag and restores the normal label. The button is enabled
                // only if the phone still has 11 characters.
                verifyCodeCounting = false;
                setVerifyCodeButton(mobileInput.getInputView().getText().length() == 11,
                        getResources().getString(R.string.register_get_message_verify_code));
            }
        }.start();
        // Set after start, so phone edits during the countdown no longer rewrite the button.
        verifyCodeCounting = true;
    }

    private void checkPhoneAndSend() {
        String phone = mobileInput.getInputText();
        // The check reports through status callbacks: onNoContent means the number is taken, and
        // onNotFound means it is free, so a code is sent.
        new PhoneUpdateRequest(phone) {
            // Set once the code send begins, so onFinish leaves the sending dialog open for
            // sendVeriCode to close.
            private boolean succeeded = false;

            @Override
            protected void onStart() {
                super.onStart();
                activityHelper.register(SendVeriCodeDialog.class);
            }

            @Override
            protected void onNoContent() {
                UiUtils.showToast(R.string.tip_mobile_conflict);
                Analytics.getInstance()
                        .trackEvent(asBaseActivity(), "fb_registered_check_phone_exists");
            }

            @Override
            protected void onNotFound() {
                Analytics.getInstance().trackEvent(asBaseActivity(), "fb_registered_check_phone_succ");
                succeeded = true;
                try {
                    // The send request is the phone and the current time in milliseconds joined by
                    // a colon, then RSA-encrypted. If this fails, the dialog is dismissed here,
                    // because succeeded is already true and onFinish will not dismiss it.
                    String reqPlain = phone + ":" + Long.toString(System.currentTimeMillis());
                    String encReq = RsaUtils.encrypt(reqPlain);
                    sendVeriCode(encReq);
                } catch (Exception e) {
                    LogUtils.logError(asBaseActivity(), e);
                    UiUtils.showToast(R.string.load_data_fail);
                    dismissSendDialog();
                }
            }

            @Override
            protected void onFailed(NetworkException e) {
                super.onFailed(e);
                // Tracks the simple class name of the network exception as the failure type.
                String type = e.getClass().getSimpleName();
                HashMap<String, String> map = new HashMap<>();
                map.put("type", type);
                Analytics.getInstance()
                        .trackEvent(asBaseActivity(), "fb_registered_check_phone_fail", map);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                if (!succeeded) {
                    dismissSendDialog();
                }
            }
        }.call(asBaseActivity());
    }

    private void sendVeriCode(String encReq) {
        new PhoneVerificationApi(encReq, PhoneVerificationApi.Type.REGISTER) {
            @Override
            protected void onSuccess(Object o) {
                onSendSucceeded((String) o);
            }

            protected void onSendSucceeded(String data) {
                Analytics.getInstance()
                        .trackEvent(asBaseActivity(), "fb_registered_send_verify_succ");
                super.onSuccess(data);
                // The countdown starts only after a successful send. On any other outcome the
                // button stays usable.
                startCountDown();
            }

            @Override
            protected void onTooManyRequests() {
                Analytics.getInstance()
                        .trackEvent(asBaseActivity(), "registered_send_verify_tooManyRequest");
                UiUtils.showToast(R.string.tip_mobile_verify_code_too_frequently);
            }

            @Override
            protected void onPhoneConflict() {
                Analytics.getInstance()
                        .trackEvent(asBaseActivity(), "registered_send_verify_phoneConflict");
                UiUtils.showToast(R.string.tip_mobile_conflict);
            }

            @Override
            protected void onPhoneNotExist() {
                Analytics.getInstance()
                        .trackEvent(asBaseActivity(), "registered_send_verify_phoneNotExist");
                UiUtils.showToast(R.string.tip_account_not_exist);
            }

            @Override
            protected void onFailed(NetworkException e) {
                super.onFailed(e);
                Analytics.getInstance().trackEvent(asBaseActivity(), "fb_registered_send_verify_fail");
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Closes the dialog opened by checkPhoneAndSend, whatever the send outcome.
                dismissSendDialog();
            }
        }.call(asBaseActivity());
    }

    private void register() {
        String encryptedPassword;
        // If encryption fails, the method stops before any dialog is shown or request is sent.
        try {
            encryptedPassword = RsaUtils.encrypt(passwordInput.getInputText());
        } catch (Exception e) {
            LogUtils.logError(this, e);
            UiUtils.showToast(R.string.load_data_fail);
            return;
        }
        String phone = mobileInput.getInputText();
        String veriCode = verifyCodeInput.getInputText();
        activityHelper.register(IdentifyDialog.class);
        new PhonePasswordLoginApi(phone, encryptedPassword, veriCode) {

            @Override
            protected void onSuccess(Object o) {
                onRegisterSucceeded((User) o);
            }

            protected void onRegisterSucceeded(User data) {
                super.onSuccess(data);
                Analytics.getInstance()
                        .trackEvent(asBaseActivity(), "fb_registered_verify_check_succ");
                // The phone and the encrypted password, not the plain text, are stored.
                NetworkUtils2.getInstance().saveUser(phone, data);
                NetworkUtils2.getInstance().savePassword(encryptedPassword);
                activityHelper.unregister(IdentifyDialog.class);
                UiUtils.showToast("验证通过");
                Analytics.getInstance().trackEvent(asBaseActivity(), "fb_registered_done");
                onRegistered();
            }

            @Override
            public void onFailed(int errorCode, String message) {
                super.onFailed(errorCode, message);
                Analytics.getInstance()
                        .trackEvent(asBaseActivity(), "fb_registered_verify_check_fail");
                activityHelper.unregister(IdentifyDialog.class);
                UiUtils.showToast(message);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Dismisses the registering dialog again at the end, so outcomes without their own
                // handler also close it.
                activityHelper.unregister(IdentifyDialog.class);
            }
        }.call(asBaseActivity());
    }

    private void dismissSendDialog() {
        activityHelper.unregister(SendVeriCodeDialog.class);
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super, so no further tick reaches the code button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Hook run after a successful registration; the default does nothing.
     */
    protected void onRegistered() {
    }

    /**
     * Progress dialog shown from the start of the phone check until the code send ends.
     */
    public static class SendVeriCodeDialog extends ProgressDialogFragment {

        @Override
        protected String getMessage() {
            return "正在发送";
        }
    }

    /**
     * Progress dialog shown while the register request runs.
     */
    public static class IdentifyDialog extends ProgressDialogFragment {

        @Override
        protected String getMessage() {
            return "正在注册";
        }
    }
}
