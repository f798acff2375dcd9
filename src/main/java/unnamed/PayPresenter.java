package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.blankj.utilcode.util.ToastUtils;

import com.vallenix.android.module.pay.data.PayOrder;
import com.vallenix.android.module.pay.data.RequestOrder;
import com.vallenix.android.network.api2.exception.ApiFailException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Pays an existing order through the channel its pay frame shows. A WeChat result comes back as
 * the "pay.weixin" broadcast; an Alipay result other than "9000" and any request failure go back
 * to the frame as a pay error.
 */
public class PayPresenter {
    private final Activity activity;
    private final PayFrameController controller;
    private PayRequestInfo info;
    private String kePrefix;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private BroadcastReceiver weixinReceiver;

    public PayPresenter(Activity activity, PayFrameController controller, PayRequestInfo info) {
        this.activity = activity;
        this.controller = controller;
        this.info = info;
    }

    /**
     * A presenter that first creates the order of the screen (under the course prefix) and then
     * pays it; it shows a failed payment itself, also a failed WeChat result.
     */
    public PayPresenter(Activity activity, String kePrefix, PayFrameController controller) {
        this.activity = activity;
        this.controller = controller;
        this.kePrefix = kePrefix;
        weixinReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getIntExtra("key.pay.weixin.errcode", -3) != 0) {
                    handlePayError(null);
                }
            }
        };
        LocalBroadcastManager.getInstance(activity).registerReceiver(weixinReceiver, new IntentFilter("pay.weixin"));
    }

    /** Creates the order and pays it by Alipay. */
    public void payWithPrimary(RequestOrder order) {
        createAndPay(order, PayFrameController.CHANNEL_ALIPAY);
    }

    /** Creates the order and pays it by WeChat. */
    public void payWithSecondary(RequestOrder order) {
        createAndPay(order, PayFrameController.CHANNEL_WEIXIN);
    }

    private void createAndPay(RequestOrder order, String channel) {
        OrderApi.createOrder(order, kePrefix).subscribe(new PayOrderSubscriber<PayOrder>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(PayOrder payOrder) {
                        info = new PayRequestInfo(kePrefix, payOrder);
                        pay(channel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        String msg = e instanceof ApiFailException ? e.getMessage() : null;
                        ToastUtils.showShort(msg != null && !msg.isEmpty() ? msg : "创建订单失败");
                    }
                });
    }

    /** Stops the requests under way and the WeChat result listening. */
    public void release() {
        disposables.clear();
        if (weixinReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(weixinReceiver);
            weixinReceiver = null;
        }
    }

    private void payFailed() {
        controller.notifyPayError();
        if (kePrefix != null) {
            handlePayError(null);
        }
    }

    /** Pays by the given channel, or by the frame's chosen one when null. */
    public void pay(String channel) {
        String chosen = channel != null ? channel : controller.getChannel();
        long orderId = info.getPayOrder().getId();
        if (PayFrameController.CHANNEL_WEIXIN.equals(chosen)) {
            OrderApi.payWechat(orderId, OrderApi.wxParams(activity), info.getKePrefix())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PayOrderSubscriber<Object>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            payFailed();
                        }
                    });
        } else {
            OrderApi.payAlipay(orderId, OrderApi.aliParams(activity), info.getKePrefix())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PayOrderSubscriber<AlipayResult>() {
                        @Override
                        public void onNext(AlipayResult result) {
                            super.onNext(result);
                            if (!"9000".equals(result.getResultStatus()) && !"6001".equals(result.getResultStatus())) {
                                payFailed();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            payFailed();
                        }
                    });
        }
    }

    /** Tells the user the payment failed; the order stays as it was. */
    public void handlePayError(Throwable error) {
        if (!activity.isFinishing()) {
            ToastUtils.showShort("支付订单失败");
        }
    }
}
