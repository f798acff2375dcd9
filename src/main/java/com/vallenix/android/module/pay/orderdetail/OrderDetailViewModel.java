/*
 * Fetches one order, its logistics tracks and cancel outcomes through RequestManager, and
 * publishes them on two LiveData streams: orderData for the order and resultData for int outcome
 * codes. Loading is lazy. The first getOrderData call that finds no value starts the request. A
 * successful load then triggers a tracks request, whose result posts the same order again. Values
 * go out through postValue, which hands them to observers on the main thread.
 */
package com.vallenix.android.module.pay.orderdetail;

import android.arch.lifecycle.MutableLiveData;
import com.vallenix.kids.common.BaseViewModel;

import android.arch.lifecycle.LiveData;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.module.pay.orderlist.UserOrder;
import com.vallenix.android.module.pay.orderlist.UserOrderLogisticsInfo;

import java.util.List;

import unnamed.OrderApi;
import unnamed.PayOrderSubscriber;
import unnamed.RequestManager;
import unnamed.Params;

public class OrderDetailViewModel extends BaseViewModel{
    /**
     * The activity switches on these codes, so they must stay distinct. 2 is not assigned.
     */
    public static final int RESULT_CANCEL_SUCCESS = 0;
    public static final int RESULT_CANCEL_FAILED = 1;
    public static final int RESULT_PAY_SUCCESS = 4;
    public static final int RESULT_PAY_FAILED = 5;
    public static final int RESULT_LOAD_ORDER_FAILED = 3;

    private final MutableLiveData<UserOrder> orderData = new MutableLiveData<>();
    private final MutableLiveData<Integer> resultData = new MutableLiveData<>();
    private final long userOrderId;

    /**
     * The passed order's id wins over the id argument. For example, the arguments (0, an order
     * with id 42) load order 42.
     */
    public OrderDetailViewModel(long userOrderId, UserOrder userOrder) {
        if (userOrder != null) {
            this.userOrderId = userOrder.getId();
        } else {
            this.userOrderId = userOrderId;
        }
    }

    public LiveData<UserOrder> getOrderData() {
        // getValue stays null until a posted value lands, so two calls close together can each
        // start a load.
        if (orderData.getValue() == null) {
            loadOrder(userOrderId);
        }
        return orderData;
    }

    public LiveData<Integer> getResultData() {
        return resultData;
    }

    boolean isOrderInvalid() {
        // True when no order is loaded, when status is not 0, or when the expiry time is at or
        // before now. The expiry is compared with System.currentTimeMillis, so it is read as epoch
        // milliseconds, and an expiry equal to the current millisecond already counts as invalid.
        return orderData.getValue() == null
                || orderData.getValue().getStatus() != 0
                || orderData.getValue().getExpiredTime() <= System.currentTimeMillis();
    }

    void cancelOrder() {
        // Posts an empty JSON object to the cancel URL for the stored id. A true reply maps to
        // success and false to failure.
        RequestManager.toObservable(() -> RequestManager.syncPost(OrderApi.cancelOrderUrl(userOrderId), "{}", boolean.class))
                .subscribe(new PayOrderSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean cancelResult) {
                        super.onNext(cancelResult);
                        resultData.postValue(cancelResult ? RESULT_CANCEL_SUCCESS : RESULT_CANCEL_FAILED);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Request errors count as a failed cancel, so the activity shows the same
                        // toast as for a false reply.
                        resultData.postValue(RESULT_CANCEL_FAILED);
                    }
                });
    }

    /**
     * The id arrives as a parameter that hides the field of the same name. Its only caller passes
     * that field.
     */
    private void loadOrder(long userOrderId) {
        RequestManager.toObservable(() -> RequestManager.syncGet(OrderApi.orderDetailUrl(userOrderId), (Params) null, UserOrder.class))
                .subscribe(new PayOrderSubscriber<UserOrder>() {
                    @Override
                    public void onNext(UserOrder userOrder) {
                        super.onNext(userOrder);
                        // The order is posted before its tracks are fetched, so the screen first
                        // shows without tracks and is rebuilt when they arrive.
                        orderData.postValue(userOrder);
                        loadLogisticsTracks(userOrder);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed load is reported only through resultData, which the activity
                        // treats as a reason to close.
                        resultData.postValue(RESULT_LOAD_ORDER_FAILED);
                    }
                });
    }

    private void loadLogisticsTracks(UserOrder userOrder) {
        // Skips when there is no order, no logistics info, or tracks are already present. The last
        // check keeps the re-posted order from starting the fetch again.
        if (userOrder == null
                || userOrder.getLogisticsInfo() == null
                || ObjectUtils.isNotEmpty(userOrder.getLogisticsTracks())) {
            return;
        }
        UserOrderLogisticsInfo orderLogisticsInfo = userOrder.getLogisticsInfo();
        RequestManager.toObservable(() ->
                RequestManager.syncGetList(orderLogisticsInfo.getLogisticsUrl(), null, UserOrder.OrderLogisticsTrack.class)
        ).subscribe(new PayOrderSubscriber<List<UserOrder.OrderLogisticsTrack>>() {
            @Override
            public void onNext(List<UserOrder.OrderLogisticsTrack> orderLogisticsTracks) {
                super.onNext(orderLogisticsTracks);
                // Tracks are set on the same order object, which is then posted again, so
                // observers get the same reference with new content. There is no onError override
                // here, so a failed tracks request posts nothing.
                userOrder.setLogisticsTracks(orderLogisticsTracks);
                orderData.postValue(userOrder);
            }
        });
    }

}
