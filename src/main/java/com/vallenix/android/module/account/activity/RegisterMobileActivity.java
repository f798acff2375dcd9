/*
 * Registers a new account with a mobile number, an SMS verification code and a password. Edits to
 * any of the three inputs re-evaluate the register button, and edits to the mobile input also
 * drive the send-code button. Tapping send-code first checks the number with PhoneUpdateRequest;
 * only when the server reports the number unknown does it request a code and start a 60-second
 * countdown. The countdown flag and timer are shared by the mobile text watcher, the timer
 * callbacks and onDestroy. Tapping register validates the inputs, RSA-encrypts the password and
 * calls either the plain or the tourist registration API, chosen by whether touristToken is empty.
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
import com.vallenix.android.network.exception.ApiException;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import java.util.HashMap;

import unnamed.InputValidator;
import unnamed.Analytics;
import unnamed.LogUtils;
import unnamed.RsaUtils;
import unnamed.UiUtils;
import unnamed.PhoneUpdateRequest;
import unnamed.RegisterApi;
import unnamed.ApiCallback;
import unnamed.RegisterWithTouristApi;
import unnamed.StringUtils2;
import unnamed.NetworkUtils2;
import unnamed.ActivityStack;

@Route("/register/mobile")
public class RegisterMobileActivity extends BaseActivity {
    @BindView(R.id.input_mobile)
    protected LoginInputCell mobileInput;

    @BindView(R.id.input_verify_code)
    protected LoginInputCell verifyCodeInput;

    @BindView(R.id.verify_code_btn)
    protected TextView verifyCodeBtn;

    @BindView(R.id.input_password)
    protected LoginInputCell passwordInput;

    @BindView(R.id.register_btn)
    protected TextView registerBtn;

    /**
     * The same view as passwordInput's inner input, cached in bindListeners so the visibility
     * toggle can change its input type and caret position.
     */
    EditText passwordEditText;

    /**
     * Holds the password visibility state from before the next tap; the toggle reads it first and
     * only then flips it.
     */
    boolean isPasswordShown = false;

    /**
     * True from startCountDown until the timer finishes; while it is set, edits to the mobile
     * number leave the send-code button's label and state alone.
     */
    boolean isCountingDown = false;

    /**
     * Only one timer runs at a time: startCountDown cancels any previous one, and onDestroy
     * cancels it so its callbacks stop touching views after the screen is gone.
     */
    private CountDownTimer countDownTimer;

    /**
     * Route request parameter; when StringUtils2.isEmpty reports it empty, submitRegistration uses
     * RegisterApi, otherwise RegisterWithTouristApi, which also receives this token.
     */
    @RequestParam
    String touristToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_mobile;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void bindListeners() {
        mobileInput.getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button is enabled only at exactly 11 characters, so 10 digits keep it
                // disabled; during a countdown the timer owns the button and this step is skipped.
                if (!isCountingDown) {
                    setVerifyCodeButton(editable.toString().length() == 11, getResources().getString(R.string.register_get_message_verify_code));
                }
                updateRegisterButtonState();
            }
        });

        verifyCodeInput.getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateRegisterButtonState();
            }
        });

        // Starts disabled because the mobile input is empty until the watcher sees 11 characters.
        setVerifyCodeButton(false, getResources().getString(R.string.register_get_message_verify_code));
        verifyCodeBtn.setOnClickListener(v -> {
            Analytics.getInstance().logEvent(getActivity(), "fb_registered_send_verify");
            checkMobileAndSendCode();
        });

        passwordInput.setSignEnabled(true);
        passwordEditText = passwordInput.getInputView();
        passwordInput.setDelegate(() -> {
            // toggle show password
            passwordInput.setInputSign(isPasswordShown ? R.drawable.hide_password : R.drawable.show_password);
            // Both ternaries read the state before the flip below: when it is false, the icon and
            // input type switch to the visible form, and the next tap switches them back.
            passwordEditText.setInputType(isPasswordShown ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            Analytics.getInstance().logEvent(getActivity(), isPasswordShown ? "fb_registered_keyword_hided" : "fb_registered_keyword_visible");
            isPasswordShown = !isPasswordShown;
            // Puts the caret back at the end of the current text after the input type change.
            passwordEditText.setSelection(passwordEditText.getEditableText().toString().length());
        });
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateRegisterButtonState();
            }
        });

        // Stays disabled until updateRegisterButtonState sees all three fields non-empty.
        registerBtn.setEnabled(false);
        registerBtn.setOnClickListener(v -> {
            Analytics.getInstance().logEvent(getActivity(), "fb_registered_next_step");
            // Checks run in the order phone, password, verification code, and the first failure
            // stops the chain. Only the first two failures log a dedicated analytics event, and
            // submission happens only when all three pass.
            if (!InputValidator.isValidPhone(getActivity(), mobileInput.getInputText())) {
                Analytics.getInstance().logEvent(getActivity(), "registered_next_step_illegalPhone");
            } else if (!InputValidator.isValidPassword(getActivity(), passwordInput.getInputText(), passwordInput.getInputText())) {
                Analytics.getInstance().logEvent(getActivity(), "registered_next_step_illegalPwd");
            } else if (InputValidator.isValidVerifyCode(getActivity(), verifyCodeInput.getInputText())) {
                submitRegistration();
            }
        });
    }

    private void updateRegisterButtonState() {
        // Only emptiness is checked here; format rules are applied later by InputValidator when
        // the button is tapped.
        if (!StringUtils2.isEmpty(mobileInput.getInputText())
                && !StringUtils2.isEmpty(verifyCodeInput.getInputText())
                && !StringUtils2.isEmpty(passwordInput.getInputText())) {
            registerBtn.setEnabled(true);
        } else {
            registerBtn.setEnabled(false);
        }
    }

    private void setVerifyCodeButton(boolean enabled, String text) {
        setVerifyCodeButtonState(enabled, true, text);
    }

    /**
     * When enabled is false, only the text and the enabled flag change, and the earlier colours,
     * background and clickability stay as they were. When enabled is true, clickable picks between
     * the blue active look and the gray look used while counting down.
     */
    private void setVerifyCodeButtonState(boolean enabled, boolean clickable, String text) {
        verifyCodeBtn.setText(text);
        verifyCodeBtn.setEnabled(enabled);
        if (enabled) {
            if (clickable) {
                verifyCodeBtn.setTextColor(getResources().getColor(R.color.white_default));
                verifyCodeBtn.setBackgroundResource(R.drawable.btn_round_blue_trigger);
            } else {
                verifyCodeBtn.setTextColor(getResources().getColor(R.color.text_gray));
                verifyCodeBtn.setBackgroundResource(R.drawable.btn_round_gray_dark);
            }

            verifyCodeBtn.setClickable(clickable);
        }
    }

    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Countdown length in seconds; it also supplies the first label before the timer's first
        // tick.
        int delay = 60;
        setVerifyCodeButtonState(true, false, String.format("验证码（%s）", delay));
        // one extra second so the label counts down to 0
        countDownTimer = new CountDownTimer((delay + 1) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left minus one: with 1,500 ms left, 1500 / 1000 - 1 = 0, so
                // the label ends at 0 rather than 1.
                setVerifyCodeButtonState(true, false, String.format("验证码（%s）", millisUntilFinished / 1000 - 1));
            }

            @Override
            public void onFinish() {
                // Clearing the flag hands the button back to the mobile watcher; the button is
                // re-enabled only if the number still has 11 characters.
                isCountingDown = false;
                setVerifyCodeButton(mobileInput.getInputView().getText().length() == 11,
                        getResources().getString(R.string.register_get_message_verify_code));
            }
        }.start();

        isCountingDown = true;
    }

    private void checkMobileAndSendCode() {
        final String mobile = mobileInput.getInputText();
        // The check's outcome is mapped by response: no content means the number is already taken,
        // and not found means it is free, so a code may be sent.
        new PhoneUpdateRequest(mobile) {
            // Set when the number is free, so onFinish leaves the progress dialog open;
            // sendVerifyCode's onFinish or the catch below dismisses it instead.
            private boolean checkSucceeded = false;

            @Override
            protected void onStart() {
                super.onStart();
                RegisterMobileActivity.this.activityHelper.showDialog(SendVeriCodeDialog.class);
            }

            @Override
            protected void onNoContent() {
                UiUtils.showToast(R.string.tip_mobile_conflict);
                Analytics.getInstance().logEvent(RegisterMobileActivity.this.getActivity(), "fb_registered_check_phone_exists");
            }

            @Override
            protected void onNotFound() {
                Analytics.getInstance().logEvent(RegisterMobileActivity.this.getActivity(), "fb_registered_check_phone_succ");
                checkSucceeded = true;

                try {
                    // The number joined with the current time in milliseconds is RSA-encrypted and
                    // sent as the request token. An encryption failure is logged, reported with a
                    // toast and closes the dialog.
                    String token = mobile + ":" + Long.toString(System.currentTimeMillis());
                    sendVerifyCode(RsaUtils.encrypt(token));
                } catch (Exception e) {
                    LogUtils.logError(RegisterMobileActivity.this.getActivity(), e);
                    UiUtils.showToast(R.string.load_data_fail);
                    dismissSendCodeDialog();
                }
            }

            @Override
            protected void onFailed(ApiException error) {
                super.onFailed(error);
                // The failure's simple class name is sent as the type parameter of the analytics
                // event.
                String type = error.getClass().getSimpleName();
                HashMap<String, String> eventArg = new HashMap<>();
                eventArg.put("type", type);
                Analytics.getInstance().logEventWithParams(RegisterMobileActivity.this.getActivity(), "fb_registered_check_phone_fail", eventArg);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                if (!checkSucceeded) {
                    dismissSendCodeDialog();
                }
            }
        }.call(getActivity());
    }

    /**
     * Requests an SMS code for registration with the encrypted token. Only success starts the
     * countdown; the other outcomes show a toast or use the default failure handling, and onFinish
     * closes the dialog that checkMobileAndSendCode opened.
     */
    private void sendVerifyCode(String token) {
        new PhoneVerificationApi(token, PhoneVerificationApi.Type.REGISTER) {
            @Override
            protected void onSuccess(String msg) {
                Analytics.getInstance().logEvent(RegisterMobileActivity.this.getActivity(), "fb_registered_send_verify_succ");
                super.onSuccess(msg);
                startCountDown();
            }

            @Override
            protected void onTooManyRequest() {
                Analytics.getInstance().logEvent(RegisterMobileActivity.this.getActivity(), "registered_send_verify_tooManyRequest");
                UiUtils.showToast(R.string.tip_mobile_verify_code_too_frequently);
            }

            @Override
            protected void onPhoneConflict() {
                Analytics.getInstance().logEvent(RegisterMobileActivity.this.getActivity(), "registered_send_verify_phoneConflict");
                UiUtils.showToast(R.string.tip_mobile_conflict);
            }

            @Override
            protected void onPhoneNotExist() {
                Analytics.getInstance().logEvent(RegisterMobileActivity.this.getActivity(), "registered_send_verify_phoneNotExist");
                UiUtils.showToast(R.string.tip_account_not_exist);
            }

            @Override
            protected void onFailed(ApiException error) {
                super.onFailed(error);
                Analytics.getInstance().logEvent(RegisterMobileActivity.this.getActivity(), "fb_registered_send_verify_fail");
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                dismissSendCodeDialog();
            }

        }.call(getActivity());
    }

    private void submitRegistration() {
        String password;
        try {
            // If encryption fails, the method returns before any dialog is shown or request sent.
            password = RsaUtils.encrypt(passwordInput.getInputText());
        } catch (Exception e) {
            LogUtils.logError(this, e);
            UiUtils.showToast(R.string.load_data_fail);
            return;
        }

        final String encryptedPassword = password;
        final String mobile = mobileInput.getInputText();
        final String verifyCode = verifyCodeInput.getInputText();
        final RegisterApi.Callback<User> callback = new RegisterApi.Callback<User>() {
            @Override
            public void onSuccess(User user) {
                Analytics.getInstance().logEvent(RegisterMobileActivity.this.getActivity(), "fb_registered_verify_check_succ");
                // Stores the plain mobile number together with the encrypted password, not the raw
                // one.
                NetworkUtils2.getInstance().saveUser(mobile, user);
                NetworkUtils2.getInstance().savePassword(encryptedPassword);
                RegisterMobileActivity.this.activityHelper.dismissDialog(IdentifyDialog.class);
                UiUtils.showToast("验证通过");
                Analytics.getInstance().logEvent(RegisterMobileActivity.this.getActivity(), "fb_registered_done");
                onRegisterSuccess();
            }

            @Override
            public void onFailure(int errCode, String msg) {
                Analytics.getInstance().logEvent(RegisterMobileActivity.this.getActivity(), "fb_registered_verify_check_fail");
                RegisterMobileActivity.this.activityHelper.dismissDialog(IdentifyDialog.class);
                UiUtils.showToast(msg);
            }
        };

        // Either callback branch dismisses this dialog.
        activityHelper.showDialog(IdentifyDialog.class);
        (StringUtils2.isEmpty(touristToken) ? new RegisterApi(mobile, encryptedPassword, verifyCode, callback)
                : new RegisterWithTouristApi(mobile, encryptedPassword, verifyCode, touristToken, callback))
                .call(getActivity());
    }

    /**
     * Closes every activity held by ActivityStack, including this one; subclasses may override
     * this to change what follows a successful registration.
     */
    protected void onRegisterSuccess() {
        ActivityStack.getInstance().finishAll(getActivity());
    }

    private void dismissSendCodeDialog() {
        activityHelper.dismissDialog(SendVeriCodeDialog.class);
    }

    /**
     * Progress dialog shown while the registration request runs.
     */
    public static class IdentifyDialog extends ProgressDialogFragment {

        @Override
        protected String getMessage() {
            return "正在注册";
        }
    }

    /**
     * Progress dialog shown from the number check through the code request.
     */
    public static class SendVeriCodeDialog extends ProgressDialogFragment {

        @Override
        protected String getMessage() {
            return "正在发送";
        }
    }
}
