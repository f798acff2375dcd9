/*
 * Lets the user choose one of two payment methods for an order and starts the payment. The confirm
 * button calls payByAlipay or payByWechat. Each shows a loading dialog, sends the order id through
 * OrderApi on the io scheduler, and handles the result on the main thread. payByAlipay decides the
 * outcome in onNext, while payByWechat only stores the returned prepayId and waits for a local
 * broadcast carrying the same prepayId. Success posts the order id to OrderPayViewModel and
 * finishes the host activity; the close button and onDestroy also finish it.
 */
package com.vallenix.android.kids.module.pay;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.vallenix.android.module.pay.data.PayOrder;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonUtils;
import unnamed.OrderApi;
import unnamed.PayOrderSubscriber;
import unnamed.AlipayResult;
import unnamed.UiUtils;

public class PayWayDialogFragment extends FbDialogFragment {
    @BindView(unnamed.R.id.payway_options)
    RadioGroup options;
    @BindView(unnamed.R.id.payway_option_ali)
    RadioButton optionAli;
    @BindView(unnamed.R.id.payway_option_wx)
    RadioButton optionWx;
    @BindView(unnamed.R.id.payway_confirm_btn)
    Button confirmBtn;
    @BindView(unnamed.R.id.close_btn)
    ImageView closeBtn;

    /**
     * Set by PayWayDialogActivity through setOrderId after the dialog is shown; read when the
     * PayOrder is built and when success is posted.
     */
    private long orderId;
    /**
     * Prepay id from the latest payByWechat response. Broadcasts are acted on only when their
     * prepayId equals it, and it stays null until that request succeeds.
     */
    private String prepayId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not dismiss the dialog, so the close button and a
        // successful payment are what end the screen.
        setCancelable(false);
        // Without arguments the host activity is finished and no receiver is registered.
        if (getArguments() == null) {
            getActivity().finish();
        } else {
            IntentFilter filter = new IntentFilter("pay.weixin");
            // Registered here and removed in onDestroy, so results are heard for the fragment's
            // whole life, including while another screen is in front.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(payResultReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is removed before the super call. The host activity is then finished unless
        // it is already destroyed, so the transparent host closes along with the dialog.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(payResultReceiver);
        super.onDestroy();
        if (getFbActivity() != null && !getFbActivity().isDestroyed()) {
            getFbActivity().finish();
        }
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        // The layout is inflated without a parent and bound here, so the @BindView fields are set
        // only once the dialog has been created.
        Dialog dialog = new Dialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(2130968871, null);
        dialog.setContentView(view);
        ButterKnife.bind(this, view);
        // The first option starts checked, so onConfirmClicked goes to payByAlipay unless the user
        // picks the other option.
        optionAli.setChecked(true);
        confirmBtn.setOnClickListener((btn) -> onConfirmClicked());
        closeBtn.setOnClickListener((btn) -> getActivity().finish());
        return dialog;
    }

    public void setOrderId(long id) {
        orderId = id;
    }

    // 确认按钮点击处理
    private void onConfirmClicked() {
        // Whenever optionAli is not checked, the request goes to payByWechat.
        if (optionAli.isChecked()) {
            payByAlipay();
        } else {
            payByWechat();
        }
    }

    //支付成功
    private void onPaySuccess() {
        // getActivity is null once the fragment is detached, for example when a result arrives
        // after the dialog closed, and then nothing is posted.
        if (getActivity() != null) {
            OrderPayViewModel.getInstance().postPaidOrderId(orderId);
            getActivity().finish();
        }
    }

    // 支付失败
    private void onPayFailure(Throwable ex) {
        if (getActivity() != null) {
            UiUtils.showToast(2131296939);
        }
    }

    private void onPayCancel() {
        if (getActivity() == null) { }
    }

    /**
     * Builds a PayOrder from a JSON object with the single key order_id. The pay calls use only
     * its getId.
     */
    private PayOrder buildPayOrder() {
        JSONObject order = new JSONObject();
        try {
            order.put("order_id", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return JsonUtils.fromJson(order.toString(), PayOrder.class);
    }

    private void showLoading(boolean show) {
        // The loading dialog is shown through the host's activity helper, so nothing happens when
        // the fragment has no host.
        if (getFbActivity() == null) {
            return;
        }
        if (show) {
            getFbActivity().getActivityHelper().showDialog(BaseActivity.LoadingDataDialog.class);
        } else {
            getFbActivity().getActivityHelper().dismissDialog(BaseActivity.LoadingDataDialog.class);
        }
    }

    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("pay.weixin".equals(intent.getAction())) {
                // A missing error code defaults to -3, which takes the failure branch below.
                int errCode = intent.getIntExtra("key.pay.weixin.errcode", -3);
                intent.getStringExtra("key.pay.weixin.errmsg");
                String prepayId = intent.getStringExtra("key.pay.weixin.prepayId");
                // Broadcasts for other or earlier payments, and any that arrive before a prepayId
                // is stored, are ignored.
                if (PayWayDialogFragment.this.prepayId != null && PayWayDialogFragment.this.prepayId.equals(prepayId)) {
                    // -2 is handled as cancel, 0 as success, and any other code as failure.
                    if (-2 == errCode) {
                        onPayCancel();
                    } else if (errCode == 0) {
                        onPaySuccess();
                    } else {
                        onPayFailure(null);
                    }
                }
            }
        }
    };

    //ali支付
    private void payByAlipay() {
        showLoading(true);
        // The loading dialog is hidden on both the result path and the error path before the
        // outcome is handled.
        OrderApi.payAlipay(buildPayOrder().getId(), OrderApi.aliParams(getActivity()), "shaoer")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PayOrderSubscriber<AlipayResult>() {
                    @Override
                    public void onNext(AlipayResult payResult) {
                        super.onNext(payResult);
                        showLoading(false);
                        // Result status "9000" counts as success and "6001" as cancel. Any other
                        // status, including null, is a failure and shows a toast.
                        if (TextUtils.equals("9000", payResult.getResultStatus())) {
                            onPaySuccess();
                        } else if (TextUtils.equals("6001", payResult.getResultStatus())){
                            onPayCancel();
                        } else {
                            onPayFailure(null);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        showLoading(false);
                        // Request errors show the same toast as a failed payment result.
                        onPayFailure(t);
                    }
                });
    }

    private void payByWechat() {
        showLoading(true);
        OrderApi.payWechat(buildPayOrder().getId(), OrderApi.wxParams(getActivity()), "shaoer")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PayOrderSubscriber<PayReq>() {
                    @Override
                    public void onNext(PayReq payReq) {
                        super.onNext(payReq);
                        showLoading(false);
                        // No outcome is decided here. It arrives later through payResultReceiver,
                        // which acts only on this prepayId.
                        prepayId = payReq.prepayId;
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        showLoading(false);
                        onPayFailure(t);
                    }


                });
    }

}
