/*
 * Drives an SMS verification screen for one phone number. A countdown labels and locks the retry
 * link, and the code field enables a submit action in the title bar. Once the countdown runs out,
 * the retry link either resends a code or asks the server for a quick verification code, which is
 * then submitted automatically. Ticker posts one message per second to a Handler, and each message
 * calls updateButtons, which rebuilds both controls and their click listeners from the remaining
 * seconds and the typed code length. Subclasses supply the submit action, extra setup and the API
 * type used by both requests.
 */
package com.vallenix.android.module.account.activity;

import unnamed.R;



import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.module.account.api.PhoneVerificationApi;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.ui.RichInputCell;
import com.vallenix.android.ui.bar.BackAndFinishBar;

import unnamed.Analytics;
import unnamed.LogUtils;
import unnamed.RsaUtils;
import unnamed.UiUtils;
import unnamed.NetworkException;
import unnamed.HttpStatusException;
import unnamed.KeyboardUtils;
import unnamed.FileDownloader;
import unnamed.InputValidator;

public abstract class AbstractMobileVerifyActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    protected BackAndFinishBar titleBar;
    @BindView(R.id.text_tip)
    protected TextView tipView;
    @BindView(R.id.input_vericode)
    protected RichInputCell vericodeInput;
    @BindView(R.id.try_again)
    protected TextView tryAgain;

    private Ticker ticker;
    /**
     * Holds the code field's text as last seen by the watcher, and only its length is read, to
     * enable or disable controls. It starts empty, so updates before any typing treat the field as
     * empty.
     */
    private CharSequence vericodeText = "";
    /**
     * Counts resends made with the REGISTER API type. Any value above zero switches the
     * expired-countdown link from quick verification to plain resend.
     */
    private int resendCount = 0;
    /**
     * This is static, so the value is shared by every instance of every subclass. When set, an
     * expired countdown offers a plain resend instead of quick verification.
     */
    protected static boolean quickVerifyBlocked = false;
    /**
     * This is static and is set by a successful quick verification. IdentifyDialog reads it to
     * choose its message.
     */
    private static boolean quickVerifying = false;
    private String quickVerifyCode;

    /**
     * Phone number passed in as a request parameter. It is shown in the tip and sent in both
     * requests and in each submission.
     */
    @RequestParam
    protected String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ticker must exist before the watcher fires and before the countdown starts, because
        // both read its seconds.
        ticker = new Ticker();
        showSentTip();
        watchVericodeInput();
        initSubclass();
        // After recreation the countdown resumes from the saved remaining seconds. A bundle
        // without the key yields 0, which shows the expired state at once, and a fresh start
        // counts from 60.
        startCountdown(savedInstanceState != null ? savedInstanceState.getInt("ticker") : 60);
    }

    /**
     * Called with the phone and a code: either from the title bar action after validation, or
     * automatically one second after a quick verification returns a code.
     */
    protected abstract void submitVericode(String phone, String vericode);

    /**
     * Runs during onCreate, after the watcher is attached and before the first countdown starts.
     */
    protected abstract void initSubclass();

    /**
     * Selects the verification type sent with resend and quick-verify requests. REGISTER also
     * makes resends count toward resendCount.
     */
    protected abstract PhoneVerificationApi.Type getApiType();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (ticker != null) {
            // Stores the remaining seconds so onCreate can resume the countdown.
            outState.putInt("ticker", ticker.getSeconds());
        }
    }

    private void showSentTip() {
        tipView.setText(getString(R.string.mobile_verify_sms_sent_tip, phone));
    }

    private void watchVericodeInput() {
        ((EditText) vericodeInput.findViewById(R.id.text_input)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Captured before each edit. afterTextChanged then passes its length, with the
                // ticker's current seconds, to updateButtons.
                vericodeText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtons(ticker.getSeconds(), vericodeText.length());
            }
        });
    }

    private void resendVericode(String encReq) {
        // Shows the locked 60-second state right away, before the request returns.
        updateButtons(60, vericodeText.length());
        new PhoneVerificationApi(encReq, getApiType()) {
            @Override
            protected void onSuccess(Object o) {
                onSendSucceeded((String) o);
            }

            protected void onSendSucceeded(String data) {
                super.onSuccess(data);
                UiUtils.showToast(R.string.tip_mobile_verify_code_sent);

                Analytics.getInstance().trackEvent(getBaseContext(), "fb_retrieve_phone_verify_resend_succ");
            }

            @Override
            protected void onTooManyRequests() {
                UiUtils.showToast(R.string.tip_mobile_verify_code_too_frequently);
            }

            @Override
            protected void onPhoneConflict() {
                UiUtils.showToast(R.string.tip_mobile_conflict);
            }

            @Override
            protected void onPhoneNotExist() {
                UiUtils.showToast(R.string.tip_account_not_exist);
            }

            @Override
            protected boolean onHttpStatusException(HttpStatusException e) {
                // Tracks a failure event only when the base handler reports that it handled the
                // status.
                boolean flag = super.onHttpStatusException(e);
                if (flag) {
                    Analytics.getInstance().trackEvent(getBaseContext(), "fb_retrieve_phone_verify_resend_fail", e);
                }
                return flag;
            }

            @Override
            protected void onFailed(NetworkException e) {
                Analytics.getInstance().trackEvent(getBaseContext(), "fb_retrieve_phone_verify_resend_fail", e);
                super.onFailed(e);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Restarts the 60-second countdown when the request ends, whatever its outcome, so
                // the retry link is locked again.
                startCountdown(60);
            }
        }.call(this);
    }


    // 快速"验证"
    private void quickVerify(String encReq) {
        new PhoneVerificationApi(encReq, getApiType()) {
            @Override
            protected void onSuccess(Object o) {
                onQuickVerified((String) o);
            }

            protected void onQuickVerified(String data) {
                super.onSuccess(data);
                // A non-null code from the server starts the automatic flow. Null means there is
                // nothing to submit, so a retry toast is shown instead.
                quickVerifyCode = data;
                if (quickVerifyCode != null) {
                    // Set before the dialog is registered, so IdentifyDialog shows the
                    // quick-verification message.
                    quickVerifying = true;
                    activityHelper.register(IdentifyDialog.class);

                    Handler handler = new Handler();
                    // After one second the server's code is submitted as if the user had confirmed
                    // it. It is then written into the input field, which also fires the watcher.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 模拟点击"确定"按钮
                            submitVericode(AbstractMobileVerifyActivity.this.phone, quickVerifyCode);
                            vericodeInput.getInputView().setText(quickVerifyCode);
                        }
                    }, 1000);
                } else {
                    UiUtils.showToast("快速验证失败，请重试");
                }
            }

            @Override
            protected void onTooManyRequests() {
                UiUtils.showToast(R.string.tip_mobile_verify_code_too_frequently);
            }

            @Override
            protected void onPhoneConflict() {
                UiUtils.showToast(R.string.tip_mobile_conflict);
            }

            @Override
            protected void onPhoneNotExist() {
                UiUtils.showToast(R.string.tip_account_not_exist);
            }

            @Override
            protected void onFailed(NetworkException e) {
                super.onFailed(e);
            }
        }.call(this);
    }

    private void startCountdown(int seconds) {
        ticker.start(seconds);
    }

    /**
     * Recomputes both controls from the remaining seconds and the code length. It runs on every
     * tick and every edit, so each call replaces the click listeners rather than adding more.
     */
    private void updateButtons(int seconds, int len) {
        TextView rightView = (TextView) titleBar.getRightView();
        rightView.setTextColor(getResources().getColorStateList(unnamed.R.color.selector_text_white));
        // The title bar action is enabled only while the field has text. Its click hides the
        // keyboard and submits only a code that InputValidator accepts.
        if (len > 0) {
            rightView.setEnabled(true);
            rightView.setEnabled(true);
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardUtils.hideKeyboard(asBaseActivity(), vericodeInput);
                    String vericode = vericodeInput.getInputText();
                    if (!InputValidator.isValidVerifyCode(asBaseActivity(), vericode)) {
                        return;
                    }
                    submitVericode(phone, vericode);
                }
            });
        } else {
            rightView.setEnabled(false);
        }

        // While counting, the link shows the seconds left and is disabled; for example, 42 gives a
        // locked label containing 42. Ticker decrements below zero, so 0 and negative values both
        // reach the expired branch.
        if (seconds > 0) {
            tryAgain.setText("重发验证码（" + seconds + "）");
            tryAgain.setEnabled(false);
        } else {
            // After expiry the link resends if quick verification is blocked or a register resend
            // has already happened; otherwise it offers quick verification. In both cases it is
            // clickable only while the code field is empty.
            if (quickVerifyBlocked || resendCount > 0) {
                tryAgain.setText("重发验证码");
                if (len > 0) {
                    tryAgain.setEnabled(false);
                } else {
                    tryAgain.setEnabled(true);
                }
                tryAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.getInstance().trackEvent(getBaseContext(), "fb_retrieve_phone_verify_resend");

                        try {
                            // The request is the phone and the current time in milliseconds joined
                            // by a colon, then RSA-encrypted. Any exception while encrypting or
                            // starting the call is logged and shown as a load failure.
                            String reqPlain = phone + ":" + Long.toString(System.currentTimeMillis());
                            String encReq = RsaUtils.encrypt(reqPlain);
                            resendVericode(encReq);
                            // resendCount is bumped only for REGISTER. Other types keep offering
                            // quick verification after expiry unless quickVerifyBlocked is set.
                            if (getApiType() == PhoneVerificationApi.Type.REGISTER) {
                                resendCount++;
                            }
                        } catch (Exception e) {
                            LogUtils.logError(asBaseActivity(), e);
                            UiUtils.showToast(R.string.load_data_fail);
                        }
                    }
                });
            } else {
                tryAgain.setText("没收到？试试快速验证");
                if (len > 0) {
                    tryAgain.setEnabled(false);
                } else {
                    tryAgain.setEnabled(true);
                }
                tryAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.getInstance().trackEvent(asBaseActivity(), "fb_registered_verify_quick_access");

                        try {
                            // 请求内容：手机号:时间戳:哈希值末六位
                            String s = "acme" + phone;
                            // The quick request adds a third field: the last six characters of the
                            // MD5 string of a fixed prefix plus the phone. A failure here, as with
                            // encryption, falls into the catch below.
                            String mask = String.valueOf(FileDownloader.md5(s));
                            mask = mask.substring(mask.length() - 6);
                            String reqPlain =
                                    phone + ":" + Long.toString(System.currentTimeMillis()) + ":" + mask;
                            String encReq = RsaUtils.encrypt(reqPlain);
                            quickVerify(encReq);
                        } catch (Exception e) {
                            LogUtils.logError(asBaseActivity(), e);
                            UiUtils.showToast(R.string.load_data_fail);
                        }
                    }
                });
            }
        }
    }

    /**
     * Empties the field and resets vericodeText, then refreshes the controls. This disables the
     * submit action and, once the countdown has expired, makes the retry link clickable again.
     */
    protected void clearVericodeInput() {
        vericodeInput.getInputView().setText(null);
        vericodeText = "";
        updateButtons(ticker.getSeconds(), vericodeText.length());
    }

    protected void clearVericode() {
        clearVericodeInput();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register_mobile_verify;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is created lazily by start, so it may still be null here. Stopping removes
        // pending ticks so that no update reaches the destroyed views.
        if (ticker != null && ticker.handler != null) {
            ticker.stopTimer();
        }
    }

    /**
     * Counts down on the main thread by posting message 1 to its own handler once per second. Each
     * message updates the controls with the current value, schedules the next message only while
     * the value is positive, and then decrements. Starting at 3 shows 3, 2, 1 and 0, and leaves
     * seconds at -1.
     */
    class Ticker {
        private int seconds;
        private Handler handler;

        public Ticker() {
            handler = null;
        }

        public void start(int seconds) {
            if (handler == null) {
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        updateButtons(Ticker.this.seconds, vericodeText.length());
                        if (Ticker.this.seconds > 0) {
                            scheduleTick();
                        }
                        Ticker.this.seconds--;
                    }
                };
            }

            this.seconds = seconds;
            // Removing queued messages before posting the first one means a restart never runs two
            // countdown chains at once.
            stopTimer();
            handler.sendEmptyMessage(1);
        }

        private void stopTimer() {
            handler.removeMessages(1);
        }

        private void scheduleTick() {
            handler.sendEmptyMessageDelayed(1, 1000);
        }

        public int getSeconds() {
            return seconds;
        }
    }

    /**
     * Progress dialog whose message depends on the static quickVerifying flag.
     */
    public static class IdentifyDialog extends ProgressDialogFragment {

        @Override
        protected String getMessage() {
            return quickVerifying ? "正在快速验证" : "正在验证";
        }
    }
}
