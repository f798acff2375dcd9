/*
 * Checkout screen for a single lecture that puts an optional invite-code check in front of
 * payment. onCreate builds the pay frame, attaches a lecture pay view and its presenter, hides the
 * coupon row and asks the server whether to show the invite-code section. Each pay click first
 * validates any entered code with the server, and only then asks the presenter to pay by the
 * chosen method.
 */
package com.vallenix.android.module.kids.pay;

import unnamed.R;


import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import unnamed.ApiSubscriber;
import unnamed.PayApi;
import unnamed.PayFrameController;
import unnamed.PayPresenter;
import unnamed.PayView;
import unnamed.LecturePayView;
import unnamed.LecturePayCallback;
import unnamed.RetrofitManager;
import unnamed.UserSession;
import unnamed.StatusBarUtils;
import unnamed.AppSettings;
import unnamed.UiUtils;
import unnamed.Analytics;

/**
 * Declares the same two lecture paths as BuyActivity's route, with priority 1 set here and no
 * priority set there.
 */
@Route(priority = 1, value = {"/{kePrefix}/lecture/pay/{lectureId}", "/orderConfirm/{kePrefix}/{lectureId}/{keCourseId}"})
public class KidsBuyActivity extends BaseActivity {

    @BindView(R.id.invidecode_et)
    EditText invidecodeEt;

    @PathVariable
    private String kePrefix;
    @PathVariable
    private long lectureId;
    @RequestParam
    private Lecture lecture;
    @BindView(R.id.invidecode_tip)
    TextView invidecodeTip;
    @BindView(R.id.invidecode_layout)
    LinearLayout invidecodeLayout;

    // Both are assigned in createPayView during onCreate. The click listeners, onActivityResult
    // and onDestroy dereference them without null checks.
    private PayPresenter payPresenter;
    private PayView payView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PayFrameController payFrameController = new PayFrameController(
                findViewById(R.id.pay_frame));
        payFrameController.setListener(new PayFrameController.PayFrameListener() {
            @Override
            public void onPrimaryPayClick() {
                // The payment runs inside the callback. When a code is entered, it happens only
                // after the server confirms the code, and canPay is checked at that later moment.
                checkInviteCodeThen(lectureId, () -> {
                    if (payView.canPay()) {
                        payPresenter.payWithPrimary(payView.getOrder());
                        payView.trackClick(20013002L);
                    }
                });
            }

            @Override
            public void onSecondaryPayClick() {
                checkInviteCodeThen(lectureId, () -> {
                    if (payView.canPay()) {
                        payPresenter.payWithSecondary(payView.getOrder());
                        payView.trackClick(20013002L);
                    }
                });
            }
        });
        payView = createPayView(payFrameController);

        findViewById(R.id.pay_coupon).setVisibility(View.GONE);

        // The invite-code area keeps its layout state until this request succeeds. On error only
        // the subscriber's default handling runs.
        loadInviteCode(lectureId);
        if (AppSettings.getInstance().isImmersiveStatusBar()) {
            StatusBarUtils.setImmersive(getActivity(), true);
        }
    }

    private PayView createPayView(PayFrameController payFrameController) {
        PayView payView;
        final PayPresenter presenter = new PayPresenter(this, kePrefix, payFrameController);
        payPresenter = presenter;
        // A ViewStub can be inflated only once, so calling createPayView a second time would fail.
        LecturePayView lecturePayView = new LecturePayView(kePrefix, lectureId, lecture);
        lecturePayView.inflate((ViewStub) findViewById(R.id.pay_content_stub));
        lecturePayView.bind(KidsBuyActivity.this, new LecturePayCallback(this, kePrefix, lectureId,
                payFrameController));
        payView = lecturePayView;
        return payView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kids_pay_frame;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The pay view sees results first. Only the ones it reports as unhandled reach the base
        // class.
        if (!payView.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        payPresenter.release();
        super.onDestroy();
    }

    private void showInviteCode(ShowInviteCode inviteCode) {
        // A null payload and show=false both hide the whole invite section. Otherwise the server's
        // note becomes the hint text.
        if (inviteCode == null || !inviteCode.isShow()) {
            invidecodeLayout.setVisibility(View.GONE);
        } else {
            invidecodeLayout.setVisibility(View.VISIBLE);
            invidecodeTip.setText(inviteCode.getInviteCodeNote());
        }
    }

    private void loadInviteCode(long lectureId) {
        createPayApi()
                .getShowInviteCode(lectureId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseRsp<ShowInviteCode>>(this) {
                    @Override
                    public void onSuccess(BaseRsp<ShowInviteCode> rsp) {
                        showInviteCode(rsp.getData());
                    }
                });
    }

    // Runs action at once, on the caller's thread, if the input is hidden or blank. Otherwise it
    // checks the code remotely and runs action on the main thread only when the response data is
    // exactly true. A false or null answer shows an error toast and a network failure shows the
    // load-failed toast, and in both cases no payment starts.
    private void checkInviteCodeThen(long lectureId, Runnable action) {
        if (invidecodeEt.getVisibility() != View.VISIBLE) {
            action.run();
            return;
        }
        String inviteCode = invidecodeEt.getText().toString();
        if (TextUtils.isEmpty(inviteCode)) {
            action.run();
            return;
        }
        // The analytics event is logged only when a non-empty code is about to be sent.
        Analytics.getInstance().logEvent(this, "邀请码填写");
        createPayApi()
                .checkInviteCode(lectureId, inviteCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseRsp<Boolean>>(this) {
                    @Override
                    public void onSuccess(BaseRsp<Boolean> rsp) {
                        // getData returns a boxed Boolean, so the null check guards the unboxing.
                        if (rsp.getData() != null && rsp.getData()) {
                            action.run();
                        } else {
                            UiUtils.showToast("邀请码错误");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        UiUtils.showToast(R.string.tip_load_failed_network_error);
                    }
                });
    }

    // Builds a new PayApi client on every call, keyed by the current session host.
    private static PayApi createPayApi() {
        String unnamedKey = UserSession.getInstance().getHost();
        return RetrofitManager.getInstance().create(unnamedKey, PayApi.class);
    }
}
