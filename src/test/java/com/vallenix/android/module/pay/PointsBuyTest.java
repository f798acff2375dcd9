/*
 * Opens the points exchange screen through its route, with the product name and point price in the
 * query, for a user who has no points. Pressing pay must show the result dialog with a failure
 * flag and the server's refusal message, and must leave no order on the server.
 */
package com.vallenix.android.module.pay;

import static com.vallenix.android.module.pay.PayTestSupport.launch;
import static com.vallenix.android.module.pay.PayTestSupport.route;
import static com.vallenix.android.module.pay.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.vallenix.android.kids.R;
import com.vallenix.android.module.pay.activity.PointsBuyActivity;
import com.vallenix.standin.PayOrders;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PointsBuyTest {
    private static final String PHONE = "13800002020";
    private final PayTestSupport support = new PayTestSupport();

    @Before
    public void start() {
        support.start();
        support.logIn(PHONE);
    }

    @After
    public void stop() {
        support.stop();
    }

    @Test
    public void anExchangeWithoutPointsShowsTheServerRefusal() {
        PointsBuyActivity buy = launch(PointsBuyActivity.class,
                route("/shaoer/points/pay/77?productName=%E7%BB%98%E6%9C%AC&points=120"));
        assertEquals("120", PayTest.text(buy, R.id.pay_total_money));
        buy.findViewById(R.id.pay_btn).performClick();
        String tag = PointsBuyActivity.PayResultDialog.class.getName();
        waitFor(() -> buy.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Fragment dialog = buy.getSupportFragmentManager().findFragmentByTag(tag);
        // The dialog's outcome and message live in its arguments, under "pay.succ" and
        // "pay.message".
        assertEquals(false, dialog.getArguments().getBoolean("pay.succ"));
        assertEquals("积分不足", dialog.getArguments().getString("pay.message"));
        // A refused exchange creates no order for this phone.
        assertTrue(PayOrders.of(support.server, PHONE).isEmpty());
    }
}
