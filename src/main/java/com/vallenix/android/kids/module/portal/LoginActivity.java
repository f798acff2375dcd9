/*
 * Signs a user in with a phone number and a verification code, then routes to the child profile
 * form or to the main screen. onClick dispatches the two buttons. sendVerifyCode validates the
 * phone, signs it and requests a code, and starts a 60-second resend countdown on success. login
 * validates the phone and the code, then calls the quick-login API, and a successful result chains
 * into fetchChildren. fetchChildren saves the user and then lets navigateAfterLogin choose the
 * next screen, depending on whether a child came back.
 */
package com.vallenix.android.kids.module.portal;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.easemob.helpdeskdemo.R;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.common.model.User;
import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.common.util.RegUtils;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;
import com.vallenix.kids.common.data.ChildBean;

import unnamed.Analytics;
import unnamed.ApiServiceProvider;
import unnamed.ApiSubscriber;
import unnamed.ChildManager;
import unnamed.KeyboardUtils;
import unnamed.LogUtils;
import unnamed.NetworkUtils2;
import unnamed.ResultTask;
import unnamed.Router;
import unnamed.RsaUtils;
import unnamed.UiUtils;

@Route("/login")
public class LoginActivity extends KidsActivity implements View.OnClickListener {

    @BindView(R.id.username_et)
    EditText phoneEt;
    @BindView(R.id.verifyCodeEt)
    EditText verifyEt;
    @BindView(R.id.triggerVerifyCodeBtn)
    TextView verifyCodeBtn;
    @BindView(R.id.loginBtn)
    View loginBtn;

    /**
     * Only one countdown runs at a time. A new one cancels the old one, and onDestroy cancels it
     * so no tick updates views after the activity is gone.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutResId() {
        return 2130968813;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        showPermissionDeniedDialog();

        Analytics.getInstance().logEvent(this, "登录页面展示");
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    @OnClick
    public void onClick(View v) {
        KeyboardUtils.hideSoftInput(LoginActivity.this, v);
        switch (v.getId()) {
            case R.id.triggerVerifyCodeBtn:
                sendVerifyCode();
                break;
            case R.id.loginBtn:
                login();
                break;
        }
    }

    private void startResendCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The button is disabled at once with 60 shown, before the first tick arrives.
        int delayS = 60;
        String delayText = "重新发送" + " (%ss)";
        updateVerifyButton(false, String.format(delayText, delayS));
        countDownTimer = new CountDownTimer(delayS * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                // The seconds are truncated and then lowered by one, e.g. 45,300 ms left gives 45
                // - 1 = 44.
                long delay = millisUntilFinished / 1000 - 1;
                updateVerifyButton(false, String.format(delayText, delay));
            }

            // When the time runs out, the button is enabled again with a resend string resource.
            public void onFinish() {
                String resendText = getResources().getString(2131296773);
                updateVerifyButton(true, resendText);
            }
        };
        countDownTimer.start();
    }

    private void updateVerifyButton(boolean enabled, String text) {
        verifyCodeBtn.setText(text);
        verifyCodeBtn.setEnabled(enabled);
        // The text colour follows the enabled state, with one colour resource for each state.
        verifyCodeBtn.setTextColor(enabled ? getResources().getColor(2131624207)
                : getResources().getColor(2131624226));
    }

    private void sendVerifyCode() {
        String phone = phoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            UiUtils.showToast(2131296778);
            phoneEt.requestFocus();
            return;
        }
        // The phone must pass RegUtils.isPhoneNumber as well as be non-empty. The same check guards login.
        if (!RegUtils.isPhoneNumber(phone)) {
            UiUtils.showToast(2131296779);
            phoneEt.requestFocus();
            return;
        }
        // The signature comes from signPhone, and the request also carries the literal type
        // register and the app version name.
        String sig = signPhone(phone);
        String suffix = FbAppConfig.getInstance().getVersionName();
        ApiServiceProvider.getQuickLoginApi().requestVerificationCode(phone, "register", sig, suffix)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseRsp<User>>(asBaseActivity()) {
                    @Override
                    public void onStart(Disposable d) {
                        activityHelper.showDialog(BaseActivity.LoadingDataDialog.class);
                    }

                    @Override
                    public void onFinished() {
                        activityHelper.dismissDialog(BaseActivity.LoadingDataDialog.class);
                    }

                    @Override
                    public void onSuccess(BaseRsp<User> rsp) {
                        // Only response code 0 starts the countdown. Any other code leaves the
                        // button enabled.
                        if (rsp.getCode() == 0) {
                            startResendCountdown();
                        }
                    }

                });
    }

    private void login() {
        String phone = phoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            UiUtils.showToast(2131296778);
            phoneEt.requestFocus();
            return;
        }
        if (!RegUtils.isPhoneNumber(phone)) {
            UiUtils.showToast(2131296779);
            phoneEt.requestFocus();
            return;
        }
        // The code is checked only for being non-empty, and only after both phone checks pass.
        String verifyCode = verifyEt.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
            UiUtils.showToast(2131296782);
            verifyEt.requestFocus();
            return;
        }
        // Login sends the app suffix here, while the code request sends the version name.
        String suffix = FbAppConfig.getInstance().getAppSuffix();
        ApiServiceProvider.getQuickLoginApi().quickLogin(phone, verifyCode, "1", suffix)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseRsp<User>>(asBaseActivity()) {
                    @Override
                    public void onStart(Disposable d) {
                        activityHelper.showDialog(BaseActivity.LoadingDataDialog.class);
                    }

                    @Override
                    public void onFinished() {
                        activityHelper.dismissDialog(BaseActivity.LoadingDataDialog.class);
                    }

                    @Override
                    public void onSuccess(BaseRsp<User> rsp) {
                        if (rsp.isSuccess()) {
                            fetchChildren(rsp.getData());
                        }
                    }

                    @Override
                    public boolean shouldIgnoreCode(int code) {
                        return true;
                    }
                });
    }

    private void fetchChildren(User data) {
        // The child lookup starts only after login has succeeded, and the user data from login is
        // captured for the save that follows.
        ApiServiceProvider.getChildApi().getChildInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseRsp<ChildBean>>(asBaseActivity()) {
                    @Override
                    public void onSuccess(BaseRsp<ChildBean> rsp) {
                        // The user is saved in onSuccess, keyed by phone. Navigation waits for
                        // onFinish, so it comes after the save step.
                        new ResultTask<User>(data) {
                            @Override
                            protected void onSuccess(User user) {
                                super.onSuccess(user);
                                NetworkUtils2.getInstance().saveUser(user.getPhone(), user);
                            }

                            @Override
                            protected void onFinish() {
                                super.onFinish();
                                navigateAfterLogin(rsp);
                            }
                        }.call(asBaseActivity());
                    }
                });
    }

    private void navigateAfterLogin(BaseRsp<ChildBean> rsp) {
        // A null response or missing child data sends the user to the profile form at /userEdit.
        // Otherwise the child is stored in ChildManager and the main screen opens. The login
        // screen closes in both cases.
        if (rsp == null || rsp.getData() == null) {
            Router.getInstance().open(this, "/userEdit");
        } else {
            ChildManager.getInstance().setChild(rsp.getData());
            Router.getInstance().open(this, "/kids/main");
        }
        finish();
    }

    private String signPhone(String phone) {
        // The plain message is the phone, a colon and the current epoch time in milliseconds, so
        // each request signs a different value.
        String message = phone + ":" + System.currentTimeMillis();
        try {
            message = RsaUtils.encrypt(message);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return message;
    }

    private void showPermissionDeniedDialog() {
    }
}
