/*
 * Covers the kids app's buy screen, reached through the router. Each test gets a fresh server and
 * a fresh login through the PayTestSupport instance, and toasts are cleared after login so that
 * only the buy's own toast is matched. The tests check that a wrong invite code or a missing
 * delivery address stops the buy before any order reaches the server. They also check that the
 * right code creates one order, which the failed Alipay step leaves at status 0.
 */
package com.vallenix.android.module.kids.pay;

import static com.vallenix.android.module.pay.PayTestSupport.latestToast;
import static com.vallenix.android.module.pay.PayTestSupport.launch;
import static com.vallenix.android.module.pay.PayTestSupport.route;
import static com.vallenix.android.module.pay.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vallenix.android.kids.R;
import com.vallenix.android.module.pay.PayTestSupport;
import com.vallenix.standin.PayOrders;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class KidsBuyTest {
    private static final String PHONE = "13800001919";
    /**
     * JUnit makes a new instance for each test, so each test gets its own support object and
     * server.
     */
    private final PayTestSupport support = new PayTestSupport();

    @Before
    public void start() {
        support.start();
        support.logIn(PHONE);
        // Clears the toasts shown during login, so latestToast can only match one that the buy
        // itself raised.
        ShadowToast.reset();
    }

    @After
    public void stop() {
        support.stop();
    }

    @Test
    public void aWrongInviteCodeStopsTheBuyBeforeAnyOrder() {
        KidsBuyActivity buy = open(9003);
        // Lecture 9003 asks for an invite code, so the code field must show before anything is
        // typed.
        waitFor(() -> buy.findViewById(R.id.invidecode_layout).getVisibility() == View.VISIBLE);
        ((EditText) buy.findViewById(R.id.invidecode_et)).setText("NOPE");
        buy.findViewById(R.id.pay_primary_btn).performClick();
        waitFor(() -> "邀请码错误".equals(latestToast()));
        // The code is refused before any order is created, so the server holds none for this
        // phone.
        assertTrue(PayOrders.of(support.server, PHONE).isEmpty());
    }

    @Test
    public void theRightCodeCreatesAnOrderThatAlipayLeavesUnpaid() {
        KidsBuyActivity buy = open(9003);
        waitFor(() -> buy.findViewById(R.id.invidecode_layout).getVisibility() == View.VISIBLE);
        ((EditText) buy.findViewById(R.id.invidecode_et)).setText("VX2026");
        buy.findViewById(R.id.pay_primary_btn).performClick();
        // With the right code the order is created and only the Alipay step fails, so exactly one
        // order exists and its status stays 0.
        waitFor(() -> "支付订单失败".equals(latestToast()));
        assertEquals(1, PayOrders.of(support.server, PHONE).size());
        assertEquals(0, PayOrders.of(support.server, PHONE).get(0).get("status").getAsInt());
    }

    @Test
    public void withoutInviteCodeTheOrderIsAskedAtOnceAndTheServerRefusalShows() {
        // lecture 9001 asks for no invite code but is delivered: without an address no order
        KidsBuyActivity buy = open(9001);
        // The secondary button is pressed here because lecture 9001 shows no invite-code field.
        buy.findViewById(R.id.pay_secondary_btn).performClick();
        waitFor(() -> "请填写收货地址".equals(latestToast()));
        assertEquals(View.GONE, buy.findViewById(R.id.invidecode_layout).getVisibility());
        assertTrue(PayOrders.of(support.server, PHONE).isEmpty());
    }

    /** Opens the lecture's buy route (the kids app's buy screen) and waits for the lecture. */
    private static KidsBuyActivity open(long lectureId) {
        // The route must resolve to KidsBuyActivity itself, not to another pay screen.
        Intent intent = route("/shaoer/lecture/pay/" + lectureId);
        assertEquals(KidsBuyActivity.class.getName(), intent.getComponent().getClassName());
        KidsBuyActivity buy = launch(KidsBuyActivity.class, intent);
        // The primary button becomes enabled once the lecture has loaded, which is the signal that
        // the screen can be used; a non-empty product name confirms it.
        waitFor(() -> buy.findViewById(R.id.pay_primary_btn).isEnabled());
        assertTrue(((TextView) buy.findViewById(R.id.pay_product_name)).getText().length() > 0);
        return buy;
    }
}
