/*
 * Checks an SMS code sent to a phone number and acts on the result, in one of two flows chosen by
 * the from parameter. With page.account it re-verifies the current phone: it requests a RETRIEVE
 * code on open and, once the code is accepted, opens the phone change screen. With
 * page.phonenumber it confirms a new number whose REGISTER code PhoneChangeActivity already sent.
 * Once the code is accepted, it binds the number through PhoneVerifyCodeApi, refreshes
 * NetworkUtils2 and opens the login screen. A 60-second countdown held in countDownTimer blocks
 * resending until it ends.
 */
package com.vallenix.android.module.account.activity;

import unnamed.R;



import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.module.account.api.PhoneVerificationApi;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.bar.BackBar;

import unnamed.Analytics;
import unnamed.LogUtils;
import unnamed.RsaUtils;
import unnamed.UiUtils;
import unnamed.PhoneVerificationApi2;
import unnamed.PhoneVerifyCodeApi;
import unnamed.NetworkException;
import unnamed.Router;
import unnamed.NetworkUtils2;

@Route("/account/phone/verification")
public class PhoneVerificationActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    BackBar titleBar;

    @BindView(R.id.verify_tip)
    TextView verifyTipView;

    @BindView(R.id.new_phone_number)
    TextView phoneNumberView;

    @BindView(R.id.action_btn)
    TextView actionView;

    @BindView(R.id.verify_code)
    EditText verifyCodeView;

    @BindView(R.id.btn_finish)
    Button finishBtn;

    @BindView(R.id.phone_unavailable_tip)
    TextView phoneUnavailableTipView;

    /**
     * Both phone and from are request parameters, and onCreate finishes the screen if either one
     * is null, so the rest of the class can use both without null checks.
     */
    @RequestParam
    String phone;

    @RequestParam
    String from;

    /**
     * At most one countdown runs at a time: startCountdown cancels this timer before replacing it,
     * and onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before initView, so a call without both parameters never wires listeners, starts
        // the timer or sends a request.
        if (!hasRequiredParams()) {
            UiUtils.showToast(getString(R.string.illegal_call));
            finish();
            return;
        }
        initView();
    }

    private boolean hasRequiredParams() {
        if (from == null) {
            return false;
        }
        if (phone == null) {
            return false;
        }
        return true;
    }

    private void initView() {
        phoneNumberView.setText(phone);
        verifyCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // nothing todo
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Finish is enabled only while a code is typed, although the click handler still
                // checks for an empty code itself.
                if (s.length() == 0) {
                    finishBtn.setEnabled(false);
                } else {
                    finishBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // nothing todo
            }
        });

        // Any other from value keeps the layout's own texts and sends no request, but the
        // countdown below still starts.
        if (from.equals("page.account")) {
            titleBar.setTitleText(getString(R.string.user_center_verify_curr_phone_number));
            verifyTipView.setText(getString(R.string.user_center_input_verify_code_for_phone_number_below));
            finishBtn.setText(getString(R.string.next));
            phoneUnavailableTipView.setVisibility(View.VISIBLE);
            // Only this flow asks for a code on open; in the page.phonenumber flow the code was
            // requested before routing here.
            requestVerifyCode(PhoneVerificationApi.Type.RETRIEVE);
        } else if (from.equals("page.phonenumber")) {
            titleBar.setTitleText(getString(R.string.user_center_fill_in_verify_code));
            verifyTipView.setText(getString(R.string.user_center_verify_code_to_new_phone_number));
            finishBtn.setText(getString(R.string.finish));
            phoneUnavailableTipView.setVisibility(View.GONE);
        }

        // The countdown starts here in both flows and is restarted by each successful send.
        startCountdown();

        finishBtn.setEnabled(false);
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().track(getBaseContext(), "fb_my_confirm_phone_verify_next");
                String code = verifyCodeView.getEditableText().toString();
                if (code.length() == 0) {
                    UiUtils.showToast("请填写验证码");
                } else {
                    submitVerifyCode(phone, code);
                }
            }
        });
    }

    private void showCountdownState() {
        // Sets the label before the first tick arrives; each tick then replaces the number.
        actionView.setText("验证码(60)");
        actionView.setTextColor(getResources().getColor(R.color.text_gray));
        actionView.setBackgroundResource(R.drawable.btn_round_gray_dark);
    }

    private void showResendState() {
        actionView.setText("重发验证码");
        actionView.setTextColor(getResources().getColor(R.color.white_default));
        actionView.setBackgroundResource(R.drawable.btn_round_blue);
    }

    private void startCountdown() {
        showCountdownState();
        // Removes any resend listener so the label can't be tapped during the countdown; onFinish
        // puts a listener back.
        actionView.setOnClickListener(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs for 60000 ms in 1000 ms steps, and each tick shows whole seconds by integer
        // division, so 42800 ms left shows as 42.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                actionView.setText("验证码(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                showResendState();
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The resend type follows the flow, RETRIEVE for the current phone and
                        // REGISTER for a new one, which matches the type used for the first code.
                        if (from.equals("page.account")) {
                            requestVerifyCode(PhoneVerificationApi.Type.RETRIEVE);
                        } else if (from.equals("page.phonenumber")) {
                            requestVerifyCode(PhoneVerificationApi.Type.REGISTER);
                        }
                    }
                });
            }
        }.start();
    }

    private void requestVerifyCode(PhoneVerificationApi.Type type) {
        try {
            // Uses the same plain-text form as PhoneChangeActivity: number, colon and current time
            // in milliseconds, for example "12345:1000".
            String originPhone = phone + ":" + Long.toString(System.currentTimeMillis());
            String encryptedPhone = RsaUtils.encrypt(originPhone);
            sendVerifyCodeRequest(encryptedPhone, type);
        } catch (Exception e) {
            // If encryption fails, no request is sent and the user is told it failed.
            LogUtils.logError(asBaseActivity(), e);
            UiUtils.showToast(R.string.load_data_fail);
        }
    }

    private void sendVerifyCodeRequest(String encryptedPhone, PhoneVerificationApi.Type type) {
        activityHelper.showDialog(ProgressDialogFragment.class);
        new PhoneVerificationApi(encryptedPhone, type) {

            @Override
            protected void onSuccess(String result) {
                super.onSuccess(result);
                UiUtils.showToast("验证码已发送");
                // The 60-second lock restarts only after a successful send; the error callbacks
                // leave the label as it was.
                startCountdown();
            }

            @Override
            protected void onTooFrequent() {
                // 发送过于频繁
                UiUtils.showToast(R.string.tip_mobile_verify_code_too_frequently);
            }

            @Override
            protected void onPhoneConflict() {
                // 该手机号已经绑定了其他账号
                UiUtils.showToast(R.string.tip_mobile_conflict);
            }

            @Override
            protected void onAccountNotExist() {
                // 该手机号未绑定任何账号
                UiUtils.showToast(R.string.tip_account_not_exist);
            }

            @Override
            protected void onFailed(NetworkException e) {
                super.onFailed(e);
                UiUtils.showToast(getString(R.string.load_data_fail));
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                activityHelper.dismissDialog(ProgressDialogFragment.class);
            }
        }.call(asBaseActivity());
    }

    private void submitVerifyCode(final String phone, final String code) {
        activityHelper.showDialog(ProgressDialogFragment.class);
        new PhoneVerificationApi2(phone, code) {

            @Override
            protected void onSuccess(Void data) {
                super.onSuccess(data);

                // Once the code is accepted, the flow decides the next step: bind the new number,
                // or go on to enter a new one.
                if (from.equals("page.phonenumber")) {
                    bindNewPhone(phone, code);
                } else if (from.equals("page.account")) {
                    // This screen is not finished on this path, unlike the bind path, which
                    // finishes it.
                    navigateToPhoneChange();
                }
            }

            @Override
            protected void onFailed(NetworkException e) {
                super.onFailed(e);
            }

            @Override
            protected void onUnauthorized() {
                UiUtils.showToast(R.string.tip_veri_code_error);
                // A wrong code clears the field, and the text watcher then disables Finish again.
                verifyCodeView.setText("");
            }

            @Override
            protected void onTimeout() {
                UiUtils.showToast(R.string.tip_veri_code_outdate);
                // An expired code also clears the field, and a new one can be requested only when
                // the countdown allows it.
                verifyCodeView.setText("");
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                activityHelper.dismissDialog(ProgressDialogFragment.class);
            }
        }.call(asBaseActivity());
    }

    /**
     * Sends the number together with the code that was just accepted; the progress dialog is shown
     * before the call and dismissed in onFinish.
     */
    private void bindNewPhone(final String phone, String code) {
        activityHelper.showDialog(ProgressDialogFragment.class);
        new PhoneVerifyCodeApi(phone, code) {

            @Override
            protected void onSuccess(Void data) {
                super.onSuccess(data);
                Analytics.getInstance().track(getBaseContext(), "fb_my_change_phone_succ");
                UiUtils.showToast("绑定账号已更改成功");
                // Refreshes NetworkUtils2's shared state first, then opens /login and finishes
                // this screen.
                NetworkUtils2.getInstance().refresh();
                navigateToLogin(phone);
                finish();
            }

            @Override
            protected void onFailed(NetworkException e) {
                super.onFailed(e);
            }

            @Override
            protected void onUnauthorized() {
                UiUtils.showToast(R.string.tip_veri_code_error);
                verifyCodeView.setText("");
            }

            @Override
            protected void onConflict() {
                // A conflict is shown as the number being bound to another account, and a bad
                // request as the number not existing.
                UiUtils.showToast(getString(R.string.tip_mobile_conflict));
            }

            @Override
            protected void onBadRequest() {
                UiUtils.showToast(getString(R.string.user_center_phone_number_not_exist));
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                activityHelper.dismissDialog(ProgressDialogFragment.class);
            }
        }.call(asBaseActivity());
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so that neither onTick nor onFinish runs against a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    protected void navigateToPhoneChange() {
        Router.getInstance().open(asBaseActivity(), "/account/phone/change");
    }

    protected void navigateToLogin(final String phone) {
        Router.getInstance().open(asBaseActivity(), "/login");
    }
}
