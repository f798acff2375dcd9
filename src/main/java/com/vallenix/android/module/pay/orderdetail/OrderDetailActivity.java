/*
 * Shows one order's details in a list, lets the user cancel or pay it while it is open, and
 * returns the changed order to the caller. The order comes in as a passed UserOrder or as an id.
 * The view model loads it and emits it through orderData, and each emission rebuilds the adapter,
 * the action buttons and the payment presenter in bindOrder. Outcomes of loading, cancelling and
 * paying arrive on resultData as int codes and decide the toasts, the result intent and whether to
 * finish. A task that posts itself again every second keeps the adapter's countdown current.
 */
package com.vallenix.android.module.pay.orderdetail;

import unnamed.R;



import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.module.pay.data.PayOrder;
import com.vallenix.android.module.pay.orderlist.UserOrder;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import unnamed.OrderActionsBinder;
import unnamed.OrderDetailAdapter;
import unnamed.PayFrameController;
import unnamed.PayPresenter;
import unnamed.PayRequestInfo;
import unnamed.Analytics;

@Route("/pay/orders/detail")
public class OrderDetailActivity extends BaseActivity {
    /**
     * Route parameters. When userOrder is supplied, the view model uses that order's id and
     * ignores userOrderId.
     */
    @RequestParam
    private long userOrderId;
    @RequestParam
    private UserOrder userOrder;

    @BindView(R.id.list_view)
    RecyclerView recyclerView;
    private OrderDetailAdapter adapter;
    private PayPresenter payment;

    @Override
    protected int getLayoutId() {
        return R.layout.order_detail_activity;
    }

    // Re-posts itself every second for as long as the adapter asks for another refresh
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // These null checks also end the loop after unbinding clears recyclerView, or before
            // the first adapter exists.
            if (recyclerView != null && adapter != null && adapter.refreshCountdown()) {
                recyclerView.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new view model is made on every onCreate rather than taken from a provider, so a
        // configuration change builds a new one and loads the order again.
        OrderDetailViewModel viewModel = new OrderDetailViewModel(userOrderId, userOrder);
        // Observing getOrderData starts the load, because that getter requests the order while no
        // value is held. Every later emission, including the one after logistics tracks arrive,
        // rebinds the whole screen.
        viewModel.getOrderData().observe(this, order -> bindOrder(viewModel, order));
        viewModel.getResultData().observe(this, result -> {
            if (result == null) {
                return;
            }
            switch (result) {
                case OrderDetailViewModel.RESULT_CANCEL_SUCCESS:
                    ToastUtils.showShort("取消订单成功");
                    // Cancel success writes status -1 onto the returned order, and pay success
                    // below writes status 1.
                    setResultAndFinish(-1);
                    break;
                case OrderDetailViewModel.RESULT_CANCEL_FAILED:
                    ToastUtils.showShort("取消订单失败");
                    break;
                case OrderDetailViewModel.RESULT_PAY_SUCCESS:
                    setResultAndFinish(1);
                    break;
                case OrderDetailViewModel.RESULT_PAY_FAILED:
                    ToastUtils.showShort("支付订单失败");
                    break;
                case OrderDetailViewModel.RESULT_LOAD_ORDER_FAILED:
                    // A failed load closes the screen without setting any result.
                    finish();
                    break;
            }
        });
    }

    /**
     * Sets status on the held order and returns it under the UserOrder class-name key with
     * RESULT_OK. With no order held, the result is still RESULT_OK but the intent carries no
     * extra.
     */
    private void setResultAndFinish(int status) {
        Intent intent = new Intent();
        if (userOrder != null) {
            userOrder.setStatus(status);
            intent.putExtra(UserOrder.class.getName(), userOrder);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void bindOrder(OrderDetailViewModel viewModel, UserOrder order) {
        // The loaded order replaces the one passed in, so the result intent carries the latest
        // copy.
        userOrder = order;
        // Clears the old presenter, because it was built around the previous adapter's pay frame
        // controller.
        payment = null;
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Both pay callbacks go through getPayment, so the presenter is only built when one of
        // them fires.
        adapter = new OrderDetailAdapter(order, new PayFrameController.PayFrameListener() {
            @Override
            public void onPay() {
                getPayment(order).pay(null);
            }

            @Override
            public void onPayError() {
                getPayment(order).handlePayError(null);
            }
        });
        recyclerView.setAdapter(adapter);

        // The action row is visible only for status 0, which matches the status test in
        // isOrderInvalid. Both buttons still check validity, because the order can pass its expiry
        // time while the screen stays open.
        new OrderActionsBinder(findViewById(R.id.container))
                .setVisibility(R.id.actions, order.getStatus() == 0 ? View.VISIBLE : View.GONE)
                .setOnClickListener(R.id.cancel, v -> {
                    if (viewModel.isOrderInvalid()) {
                        ToastUtils.showShort("订单已失效");
                    } else {
                        viewModel.cancelOrder();
                        Analytics.logEventById(40011303L, new Object[]{"选择操作", "取消订单"});
                    }
                })
                .setOnClickListener(R.id.pay, v -> {
                    if (viewModel.isOrderInvalid()) {
                        ToastUtils.showShort("订单已失效，请重新下单");
                    } else {
                        // Payment is requested through the adapter's pay frame controller, the
                        // same controller the presenter is built with.
                        adapter.getPayFrameController().requestPay();
                        Analytics.logEventById(40011303L, new Object[]{"选择操作", "立即支付"});
                    }
                });

        // Posting queues the first countdown refresh behind the adapter attachment done above.
        recyclerView.post(refreshTask);
    }

    /**
     * Created on first use, from the current order and the adapter current at that time. Each rebind
     * clears it, so it is created again for the new adapter.
     */
    private PayPresenter getPayment(UserOrder order) {
        if (payment == null) {
            // The request carries a new PayOrder holding only the order id, plus the fixed first
            // argument of PayRequestInfo.
            PayOrder payOrder = new PayOrder();
            payOrder.setOrderId(order.getId());
            payment = new PayPresenter(this, adapter.getPayFrameController(), new PayRequestInfo("gwy", payOrder));
        }
        return payment;
    }
}
