/*
 * Drives the pay-way dialog against a local server. A logged-in user creates an order and opens
 * the pay route for it, then switches from the preselected ali option to wx and confirms. The test
 * expects a retry toast and a host activity that stays open. It also expects the server's order
 * status to stay 0 and the shared view model to record no paid order id.
 */
package com.vallenix.android.kids.module.pay;

import static com.vallenix.android.module.pay.PayTestSupport.launch;
import static com.vallenix.android.module.pay.PayTestSupport.route;
import static com.vallenix.android.module.pay.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.vallenix.android.module.pay.PayTestSupport;
import com.vallenix.android.module.pay.data.PayOrder;
import com.vallenix.standin.PayOrders;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.PayOrderRequest;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PayWayDialogTest {
    private static final String PHONE = "13800001919";
    private final PayTestSupport support = new PayTestSupport();

    @Before
    public void start() {
        support.start();
        // Logging in before each test means the order request below runs under this phone's
        // session, and the later order lookup reads the same user's orders.
        support.logIn(PHONE);
    }

    @After
    public void stop() {
        support.stop();
    }

    @Test
    public void payingAnOrderByWeChatFailsAndLeavesItUnpaid() throws Exception {
        // syncCall returns only after the server answers, so the order exists before the route to
        // it is opened.
        PayOrder order = new PayOrderRequest("shaoer", 9003, 0, 0).syncCall(null);
        PayWayDialogActivity host = launch(PayWayDialogActivity.class, route("/kids/order/pay/" + order.getId()));
        PayWayDialogFragment dialog = (PayWayDialogFragment) host.getSupportFragmentManager()
                .findFragmentByTag(PayWayDialogFragment.class.getName());
        // The dialog's window appears only after the main looper runs, so its views are looked up
        // once it is showing.
        waitFor(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        RadioButton ali = dialog.getDialog().findViewById(com.vallenix.android.kids.R.id.payway_option_ali);
        RadioButton wx = dialog.getDialog().findViewById(com.vallenix.android.kids.R.id.payway_option_wx);
        assertTrue(ali.isChecked());
        wx.setChecked(true);
        // Clearing recorded toasts makes the wait below match a toast raised by this confirm
        // click, not an earlier one.
        ShadowToast.reset();
        dialog.getDialog().findViewById(com.vallenix.android.kids.R.id.payway_confirm_btn).performClick();
        waitFor(() -> "支付失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(host.isFinishing());
        // The server's order list for this phone is read directly, and index 0 is taken as the
        // order created above.
        assertEquals(0, PayOrders.of(support.server, PHONE).get(0).get("status").getAsInt());
        // A null paid-order id shows that the failure was not published to the view model's
        // observers as a payment.
        assertEquals(null, OrderPayViewModel.getInstance().getPaidOrderId().getValue());
    }
}
