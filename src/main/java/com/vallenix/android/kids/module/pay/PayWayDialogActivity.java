/*
 * Opens the pay-way dialog for the order id taken from the route path, on a transparent background
 * with no layout of its own.
 */
package com.vallenix.android.kids.module.pay;

import android.os.Bundle;

import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;

@Route("/kids/order/pay/{orderId}")
public class PayWayDialogActivity extends KidsActivity {
    @PathVariable
    long orderId;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected int getBackgroundResId() {
        return android.R.color.transparent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order id is set on the returned fragment after showDialog. PayWayDialogFragment
        // reads it only when a payment starts, not while it is being created.
        getActivityHelper().showDialog(PayWayDialogFragment.class).setOrderId(orderId);
    }
}
