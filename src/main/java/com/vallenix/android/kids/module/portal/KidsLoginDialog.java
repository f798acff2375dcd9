/*
 * Runs a phone-and-code login dialog: the user enters a phone number, requests a verification
 * code, then logs in with the number and the code. createDialog binds the views and click
 * handlers. A successful code request starts a 60-second countdown on the send button. A
 * successful login first fetches the child profile, then saves the user and either stores the
 * child and sets the login state or opens the "/userEdit" route. Showing and closing the dialog
 * are logged to Analytics, with the current screen's class name as the source. The countDownTimer
 * field is shared by startCountDown, which replaces it, and onDestroy, which cancels it.
 */
package com.vallenix.android.kids.module.portal;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.common.model.User;
import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.common.util.RegUtils;
import com.vallenix.android.kids.MainActivity;
import com.vallenix.android.kids.R;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.kids.common.data.ChildBean;
import com.vallenix.kids.common.tourist.LoginDialog;
import com.vallenix.kids.common.tourist.LoginStateViewModel;

import java.util.HashMap;

import unnamed.Analytics;
import unnamed.ApiObserver;
import unnamed.ApiServiceProvider;
import unnamed.ApiSubscriber;
import unnamed.ChildManager;
import unnamed.NetworkUtils2;
import unnamed.Router;
import unnamed.RsaUtils;
import unnamed.UiUtils;

public class KidsLoginDialog extends LoginDialog {

    @BindView(R.id.login_info_tv)
    TextView InfoTv;

    @BindView(R.id.login_phone_et)
    EditText phoneEt;

    @BindView(R.id.login_verify_send_btn)
    TextView verifySend;

    @BindView(R.id.login_verify_et)
    EditText verifyEt;

    @BindView(R.id.login_btn)
    View loginBtn;

    @BindView(R.id.login_close_iv)
    ImageView closeBtn;

    /**
     * Stays null until the first successful code request, then holds the latest running countdown.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        DisplayMetrics displayMetrics = getFbActivity().getResources().getDisplayMetrics();
        // A square screen (width equal to height) counts as portrait, so it gets the second theme.
        boolean isLandscape = displayMetrics.widthPixels > displayMetrics.heightPixels;

        Dialog dialog = new Dialog(getFbActivity(), isLandscape ? 2131427631 : 2131427630);

        View view = LayoutInflater.from(getActivity()).inflate(2130968866, null);
        dialog.setContentView(view);
        // Views must be bound before bindClickListeners runs, because that method dereferences the
        // bound fields at once.
        ButterKnife.bind(this, view);
        bindClickListeners();

        // The source is the activity's simple class name, unless the host is MainActivity with a
        // non-null current fragment, in which case the fragment's class name is used.
        String source = getFbActivity().getClass().getSimpleName();
        if (getFbActivity() instanceof MainActivity) {
            Fragment fragment = ((MainActivity) getFbActivity()).getCurrentFragment();
            if (fragment != null) {
                source = fragment.getClass().getSimpleName();
            }
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("来源", source);
        Analytics.getInstance().logEvent(getActivity(), "登录弹窗展示", map);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so that its ticks no longer update the send button after the
        // dialog is destroyed.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void bindClickListeners() {
        verifySend.setOnClickListener(v -> sendVerifyCode());
        loginBtn.setOnClickListener(v -> login());
        closeBtn.setOnClickListener(v -> {
            // The dialog is dismissed before the close click is logged.
            dismiss();
            trackLoginCloseClick();
        });
    }

    private void trackLoginCloseClick() {
        // Picks the source the same way as createDialog, so the display and close events can be
        // matched.
        String source = getFbActivity().getClass().getSimpleName();
        if (getFbActivity() instanceof MainActivity) {
            Fragment fragment = ((MainActivity) getFbActivity()).getCurrentFragment();
            if (fragment != null) {
                source = fragment.getClass().getSimpleName();
            }
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("来源", source);
        Analytics.getInstance().logEvent(getActivity(), "登录关闭按钮", map);
    }

    @Override
    public void onLogin(String message) {
        // A null or empty message leaves the text that is already shown.
        if (!TextUtils.isEmpty(message)) {
            InfoTv.setText(message);
        }
    }

    private void startCountDown() {
        // Cancels any earlier timer, so only one countdown drives the button when codes are
        // requested again.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
        int countTime = 60;
        // Shows the full count and disables the button at once, before the first tick arrives.
        updateVerifySendButton(false, String.format("重新发送 (%ss)", countTime));
        // 60 × 1000 = 60000 ms in total, ticking every 1000 ms.
        countDownTimer = new CountDownTimer(countTime * 1000 , 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Skips the update once the dialog is no longer attached to an activity.
                if (getActivity() != null) {
                    // Shows one second less than the whole seconds left: with 60000 ms left, 60 −
                    // 1 = 59; with 5400 ms left, 5 − 1 = 4.
                    long second = millisUntilFinished / 1000 - 1;
                    updateVerifySendButton(false, String.format("重新发送 (%ss)", second));
                }
            }
            @Override
            public void onFinish() {
                // Re-enables the button and restores the original label when the countdown ends.
                updateVerifySendButton(true, "发送验证码");
            }
        }.start();
    }

    private void updateVerifySendButton(boolean enable, String text) {
        verifySend.setText(text);
        verifySend.setEnabled(enable);
        // The text colour follows the enabled flag, so enabled and disabled states look different.
        verifySend.setTextColor(enable ? getResources().getColor(2131624269) :
                getResources().getColor(2131624286));
    }

    private void sendVerifyCode() {
        // An empty number is rejected before the format check, so each case gets its own toast; in
        // both cases focus returns to the phone field and no request is sent.
        String phone = phoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            UiUtils.showToast(2131296868);
            phoneEt.requestFocus();
            return;
        }

        if (!RegUtils.isPhoneNumber(phone)) {
            UiUtils.showToast(2131296869);
            phoneEt.requestFocus();
            return;
        }

        // The sign is rebuilt for every request because it includes the current time.
        String sign = buildSign(phone);
        String authKey = FbAppConfig.getInstance().getVersionName();

        ApiServiceProvider.getQuickLoginApi().requestVerificationCode(phone, "register", sign, authKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseRsp<User>>(getActivity()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading dialog appears as soon as the request is subscribed and is
                        // hidden in onFinally, but only if the activity still exists.
                        getFbActivity().getActivityHelper().showDialog(BaseActivity.LoadingDataDialog.class);
                    }

                    @Override
                    public void onFinally() {
                        if (getFbActivity() != null) {
                            getFbActivity().getActivityHelper().dismissDialog(BaseActivity.LoadingDataDialog.class);
                        }
                    }

                    @Override
                    public void onSuccess(BaseRsp<User> rsp) {
                        // Only response code 0 starts the countdown; any other code leaves the
                        // button enabled, so the user can retry.
                        if (rsp.getCode() == 0) {
                            startCountDown();
                        }
                    }
                });
    }

    private void login() {
        // Checks the phone number the same way as sendVerifyCode, then also requires a non-empty
        // verification code.
        String phone = phoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            UiUtils.showToast(2131296868);
            phoneEt.requestFocus();
            return;
        }

        if (!RegUtils.isPhoneNumber(phone)) {
            UiUtils.showToast(2131296869);
            phoneEt.requestFocus();
            return;
        }

        String verifyCode = verifyEt.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
            UiUtils.showToast(2131296872);
            verifyEt.requestFocus();
            return;
        }

        String authKey = FbAppConfig.getInstance().getAppSuffix();
        // Here the loading dialog is shown before the request starts and is hidden in onComplete.
        getFbActivity().getActivityHelper().showDialog(BaseActivity.LoadingDataDialog.class);
        ApiServiceProvider.getQuickLoginApi().quickLogin(phone, verifyCode, "1", authKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<User>>(this) {
                    @Override
                    public void onSuccess(BaseRsp<User> rsp) {
                        super.onSuccess(rsp);
                        // Only a successful response moves on to loading the child; the returned
                        // User is carried into that step.
                        if (rsp.isSuccess()) {
                            saveUserAndLoadChild(rsp.getData());
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (getFbActivity() != null) {
                            getFbActivity().getActivityHelper().dismissDialog(BaseActivity.LoadingDataDialog.class);
                        }
                    }

                    @Override
                    public boolean handleErrorCode(int code) {
                        // Returns true for every error code, whatever its value.
                        return true;
                    }
                });
    }

    /**
     * The user is saved, keyed by phone number, only after the child-info request succeeds, so a
     * failure there leaves no saved user.
     */
    private void saveUserAndLoadChild(User user) {
        ApiServiceProvider.getChildApi().getChildInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<ChildBean>>(this) {
                    @Override
                    public void onSuccess(BaseRsp<ChildBean> rsp) {
                        super.onSuccess(rsp);
                        NetworkUtils2.getInstance().saveUser(user.getPhone(), user);
                        onChildLoaded(rsp);
                    }
                });
    }

    private void onChildLoaded(BaseRsp<ChildBean> rsp){
        // A null response or null data opens "/userEdit" instead of storing a child and setting
        // login state 1.
        if (rsp != null && rsp.getData() != null) {
            ChildManager.getInstance().saveChild(rsp.getData());
            LoginStateViewModel.getInstance().setLoginState(1);
        } else {
            Router.getInstance().open(getActivity(), "/userEdit");
        }
        // The dialog is dismissed on both branches.
        dismiss();
    }

    private String buildSign(String phone) {
        // The plain content is the phone number and the current epoch milliseconds joined by a
        // colon, for example "13800000000:1234". If encryption throws, the stack trace is printed
        // and this unencrypted string is returned.
        String signContent = phone + ":" + System.currentTimeMillis();
        try {
            signContent = RsaUtils.encrypt(signContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signContent;
    }

}
