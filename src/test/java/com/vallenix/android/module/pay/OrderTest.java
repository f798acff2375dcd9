/*
 * Covers what happens to a pay order after it is created: the detail screen for a waiting order
 * and for an expired one, the unpaid-order reminder dialog, and the coupon list. Orders are
 * created directly with PayOrderRequest, and PayOrders reads their status back from the server.
 * Status 0 is what an order holds until it is cancelled, and -1 after a cancel. Screens are opened
 * through the router, and their rows are read from whatever views have been laid out.
 */
package com.vallenix.android.module.pay;

import static com.vallenix.android.module.pay.PayTestSupport.launch;
import static com.vallenix.android.module.pay.PayTestSupport.route;
import static com.vallenix.android.module.pay.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vallenix.android.kids.R;
import com.vallenix.android.module.pay.activity.PayActivity;
import com.vallenix.android.module.pay.couponlist.UserCouponGroupActivity;
import com.vallenix.android.module.pay.data.UnPaidOrder;
import com.vallenix.android.module.pay.dialog.UnPaidOrderDialog;
import com.vallenix.android.module.pay.orderdetail.OrderDetailActivity;
import com.vallenix.standin.PayOrders;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.PayOrderRequest;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OrderTest {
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
    public void aWaitingOrderCountsDownAndCanBeCancelled() throws Exception {
        // Creates the order for lecture 9003 through the API rather than the buy screen; the
        // returned id is placed in the detail route's query.
        long id = new PayOrderRequest("shaoer", 9003, 0, 0).syncCall(null).getId();
        OrderDetailActivity detail = launch(OrderDetailActivity.class, route("/pay/orders/detail?userOrderId=" + id));
        RecyclerView rows = detail.findViewById(R.id.list_view);
        waitFor(() -> rowText(rows, 0).equals("少儿英语小班课"));
        // Row 4 is the status row; while the order is waiting it carries a live countdown, so only
        // its prefix is compared.
        waitFor(() -> rowText(rows, 4).startsWith("待支付，剩余 "));

        // paying by WeChat: no WeChat here, so it fails and the order stays as it was
        RadioGroup channels = (RadioGroup) ((ViewGroup) rows.getChildAt(rows.getChildCount() - 1)).getChildAt(0);
        channels.check(channels.getChildAt(1).getId());
        detail.findViewById(R.id.pay).performClick();
        waitFor(() -> "支付订单失败".equals(PayTestSupport.latestToast()));
        // A failed WeChat payment must leave the server's order untouched at status 0.
        assertEquals(0, PayOrders.of(support.server, PHONE).get(0).get("status").getAsInt());

        detail.findViewById(R.id.cancel).performClick();
        waitFor(detail::isFinishing);
        waitFor(() -> "取消订单成功".equals(PayTestSupport.latestToast()));
        // the next countdown tick shows it cancelled and takes the pay row away
        int payRow = rows.getAdapter().getItemCount() - 1;
        waitFor(() -> rowText(rows, 4).equals("已取消") && rows.getAdapter().getItemCount() == payRow);
        // A successful cancel returns RESULT_OK to the caller, and the server now holds -1.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(-1, PayOrders.of(support.server, PHONE).get(0).get("status").getAsInt());
    }

    @Test
    public void anExpiredOrderCanNeitherBePaidNorCancelled() throws Exception {
        long id = new PayOrderRequest("shaoer", 9003, 0, 0).syncCall(null).getId();
        // Marks the order as expired on the server before the screen opens, so its first load
        // shows the expired status.
        PayOrders.expire(support.server, id);
        OrderDetailActivity detail = launch(OrderDetailActivity.class, route("/pay/orders/detail?userOrderId=" + id));
        RecyclerView rows = detail.findViewById(R.id.list_view);
        waitFor(() -> rowText(rows, 4).equals("订单已失效"));
        detail.findViewById(R.id.pay).performClick();
        waitFor(() -> "订单已失效，请重新下单".equals(PayTestSupport.latestToast()));
        detail.findViewById(R.id.cancel).performClick();
        waitFor(() -> "订单已失效".equals(PayTestSupport.latestToast()));
        // On an expired order, both buttons only show a toast; the screen stays open and the
        // status stays 0.
        assertFalse(detail.isFinishing());
        assertEquals(0, PayOrders.of(support.server, PHONE).get(0).get("status").getAsInt());
    }

    @Test
    public void theUnpaidOrderReminderOpensTheOrder() {
        PayActivity host = launch(PayActivity.class, route("/shaoer/lecture/pay/9003"));
        android.os.Bundle args = new android.os.Bundle();
        // The reminder reads its order from an argument keyed by UnPaidOrder's class name; orderId
        // 42 is what the started intent must carry back.
        args.putSerializable(UnPaidOrder.class.getName(), unnamed.JsonUtils.fromJson("{\"orderId\":42}", UnPaidOrder.class));
        UnPaidOrderDialog reminder = host.getActivityHelper().showDialog(UnPaidOrderDialog.class, args);
        waitFor(() -> reminder.getDialog() != null && reminder.getDialog().isShowing());
        android.app.AlertDialog dialog = (android.app.AlertDialog) reminder.getDialog();
        // no way around it: the reminder can't be cancelled and has no negative button
        assertFalse(reminder.isCancelable());
        // The negative button may be absent or hidden, so the check only requires that it is not
        // visible.
        assertTrue(dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).getVisibility() != View.VISIBLE);
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(host::isFinishing);
        android.content.Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // The order id is passed to the detail screen as a String extra, not as a long.
        assertEquals("42", next.getStringExtra("userOrderId"));
    }

    @Test
    public void couponsAreListedByState() {
        UserCouponGroupActivity coupons = launch(UserCouponGroupActivity.class, route("/pay/coupons"));
        android.support.v4.view.ViewPager pager = coupons.findViewById(R.id.view_pager);
        // Page 0 is polled until its fragment exists and its list has loaded its first coupon.
        waitFor(() -> pager.getChildCount() > 0 && listText(pager, 0).startsWith("新人立减券  满99减20"));
        // Page 2 holds the coupons in the third state; its first entry's text includes a past date
        // phrase, so only the prefix is compared.
        pager.setCurrentItem(2);
        waitFor(() -> listText(pager, 2).startsWith("暑期特惠券  满49减10  已于"));
    }

    /**
     * Returns "" while the row is not laid out or is not a plain TextView, so waitFor keeps
     * polling instead of throwing.
     */
    private static String rowText(RecyclerView rows, int position) {
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        return holder == null || !(holder.itemView instanceof TextView) ? "" : ((TextView) holder.itemView).getText().toString();
    }

    /** The first coupon line of page i of the pager ("" while not loaded). */
    private static String listText(android.support.v4.view.ViewPager pager, int page) {
        // FragmentPagerAdapter tags its fragments as "android:switcher:<pager id>:<position>",
        // which is how a page's fragment is found here.
        android.support.v4.app.Fragment fragment = ((UserCouponGroupActivity) pager.getContext())
                .getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + page);
        if (fragment == null || fragment.getView() == null) {
            return "";
        }
        ListView list = (ListView) ((ViewGroup) fragment.getView()).getChildAt(0);
        // An item's String value is used as its displayed line; an empty adapter gives "".
        return list.getAdapter().getCount() == 0 ? "" : String.valueOf(list.getAdapter().getItem(0));
    }
}
