/*
 * Covers the buy screen for lecture 9003 and 9001, each test with a fresh server and a login.
 * Orders are placed through the screen, and payment answers are fed in by building
 * WXPayEntryActivity and calling onResp, as WeChat would. The tests then check the buy screen's
 * result code, whether it finished, and the order's status on the server through PayOrders. A
 * WeChat success answer only finishes the buy with RESULT_OK when the server already lists the
 * order as paid; otherwise the result code is 10 and the order stays unpaid.
 */
package com.vallenix.android.module.pay;

import static com.vallenix.android.module.pay.PayTestSupport.launch;
import static com.vallenix.android.module.pay.PayTestSupport.nextStarted;
import static com.vallenix.android.module.pay.PayTestSupport.route;
import static com.vallenix.android.module.pay.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.vallenix.android.kids.R;
import com.vallenix.android.kids.wxapi.WXPayEntryActivity;
import com.vallenix.android.module.pay.activity.PayActivity;
import com.vallenix.android.module.pay.activity.PayAgreementActivity;
import com.vallenix.standin.PayOrders;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PayTest {
    private static final String PHONE = "13800001818";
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
    public void buyButtonCreatesAnOrderThatWeChatLeavesUnpaid() {
        PayActivity pay = orderByWeChat();
        JsonObject order = PayOrders.of(support.server, PHONE).get(0);
        // WeChat reports success through its callback screen, but the server finds nothing paid
        wechatAnswers(0, order.get("prepayId").getAsString());
        waitFor(pay::isFinishing);
        // The server still lists the order as unpaid, so the buy closes with result code 10 rather
        // than RESULT_OK.
        assertEquals(10, shadowOf(pay).getResultCode());
        assertEquals(0, PayOrders.of(support.server, PHONE).get(0).get("status").getAsInt());
    }

    @Test
    public void anOrderThePaymentNoticeMarkedPaidFinishesTheBuy() {
        PayActivity pay = orderByWeChat();
        JsonObject order = PayOrders.of(support.server, PHONE).get(0);
        // The order is marked paid on the server before the answer arrives, so the buy's check
        // after the answer finds it paid.
        PayOrders.markPaid(support.server, order.get("id").getAsLong());
        wechatAnswers(0, order.get("prepayId").getAsString());
        waitFor(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // On success the result intent carries the lecture id under "key.lecture.id"; the default
        // 0 would show a missing extra.
        assertEquals(9003L, shadowOf(pay).getResultIntent().getLongExtra("key.lecture.id", 0));
    }

    @Test
    public void alipayAnswersNotPaidSoTheBuyClosesAndTheOrderStaysUnpaid() {
        PayActivity pay = launch(PayActivity.class, route("/shaoer/lecture/pay/9003"));
        // The total is shown only after the lecture loads, so it doubles as the readiness check.
        waitFor(() -> "49.5".equals(text(pay, R.id.pay_total_money)));
        ((android.widget.RadioGroup) pay.findViewById(R.id.pay_channel_group)).check(R.id.pay_channel_alipay);
        pay.findViewById(R.id.pay_btn).performClick();
        waitFor(pay::isFinishing);
        assertEquals(10, shadowOf(pay).getResultCode());
        assertEquals(0, PayOrders.of(support.server, PHONE).get(0).get("status").getAsInt());
    }

    @Test
    public void agreementThenAddressAreAskedBeforeAnyOrder() {
        PayActivity pay = launch(PayActivity.class, route("/shaoer/lecture/pay/9001"));
        waitFor(() -> "199".equals(text(pay, R.id.pay_total_money)));
        pay.findViewById(R.id.pay_btn).performClick();
        // Lecture 9001 first asks for the agreement, so the buy screen's first act is to start
        // PayAgreementActivity instead of ordering.
        Intent agreement = nextStarted(pay);
        assertEquals(PayAgreementActivity.class.getName(), agreement.getComponent().getClassName());

        // ticked and confirmed on the agreement screen: next the missing address stops the order
        PayAgreementActivity screen = launch(PayAgreementActivity.class, agreement);
        ((android.widget.CheckBox) screen.findViewById(R.id.pay_agreement_checkbox)).setChecked(true);
        screen.findViewById(R.id.pay_agreement_submit).performClick();
        // Hands the agreement screen's result code and intent to the buy screen as the return from
        // that activity would, since the two screens are built apart.
        shadowOf(pay).receiveResult(agreement, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        pay.findViewById(R.id.pay_btn).performClick();
        // The address dialog is found by its class-name tag; no order may exist at this point.
        waitFor(() -> shown(pay, PayActivity.DismissAddressDialog.class));
        assertTrue(PayOrders.of(support.server, PHONE).isEmpty());
    }

    /** Opens the buy screen of lecture 9003 and pays by WeChat (the preselected channel). */
    private PayActivity orderByWeChat() {
        PayActivity pay = launch(PayActivity.class, route("/shaoer/lecture/pay/9003"));
        waitFor(() -> "少儿英语小班课".equals(text(pay, R.id.pay_product_name)));
        assertEquals("49.5", text(pay, R.id.pay_total_money));
        pay.findViewById(R.id.pay_btn).performClick();
        // Waits for the server's single order to get a prepayId and for the screen to store one
        // too; wechatAnswers needs both.
        waitFor(() -> {
            List<JsonObject> orders = PayOrders.of(support.server, PHONE);
            return orders.size() == 1 && orders.get(0).has("prepayId") && prepayIdOf(pay) != null;
        });
        assertEquals(0, PayOrders.of(support.server, PHONE).get(0).get("status").getAsInt());
        // The screen stays open while it waits for WeChat's answer.
        assertFalse(pay.isFinishing());
        return pay;
    }

    private static void wechatAnswers(int errCode, String prepayId) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = prepayId;
        // Building the callback screen and calling onResp directly imitates WeChat returning to
        // the app; the screen must finish itself afterwards.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
    }

    private static String prepayIdOf(PayActivity pay) {
        try {
            // prepayId is private to PayActivity, so it is read by reflection; a missing field
            // fails the test with an AssertionError.
            java.lang.reflect.Field field = PayActivity.class.getDeclaredField("prepayId");
            field.setAccessible(true);
            return (String) field.get(pay);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Relies on dialogs being added with their class name as fragment tag; any fragment with that
     * tag counts as shown.
     */
    static boolean shown(FragmentActivity activity, Class<?> dialog) {
        return activity.getSupportFragmentManager().findFragmentByTag(dialog.getName()) != null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
