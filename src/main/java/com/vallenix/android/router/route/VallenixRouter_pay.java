/*
 * Supplies six RouteProvider templates for the payment screens, four of which carry a {kePrefix}
 * segment. PayActivity is listed under two of them.
 */
package com.vallenix.android.router.route;

import com.vallenix.android.module.pay.activity.PayActivity;
import com.vallenix.android.module.pay.activity.PayAgreementActivity;
import com.vallenix.android.module.pay.activity.PointsBuyActivity;
import com.vallenix.android.module.pay.couponlist.UserCouponGroupActivity;
import com.vallenix.android.module.pay.orderdetail.OrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.Route2;
import unnamed.RouteProvider;

/**
 *  支付
 */
public class VallenixRouter_pay implements RouteProvider {
    @Override public List<Route2> routeList() {
        List<Route2> routes = new ArrayList<>();
        routes.add (new Route2("/{kePrefix}/lecture/{lectureId}/smallclass/agreement", PayAgreementActivity.class));
        // PayActivity has two four-segment templates that order their values differently. This one
        // puts {kePrefix} first and {lectureId} last. The "/orderConfirm" form below puts
        // {kePrefix}/{lectureId} after a literal and adds {keCourseId}.
        routes.add (new Route2("/{kePrefix}/lecture/pay/{lectureId}", PayActivity.class));
        routes.add (new Route2("/orderConfirm/{kePrefix}/{lectureId}/{keCourseId}", PayActivity.class));
        // The order detail and coupon templates are fixed paths with no brace segments, unlike the
        // other four.
        routes.add (new Route2("/pay/orders/detail", OrderDetailActivity.class));
        routes.add (new Route2("/pay/coupons", UserCouponGroupActivity.class));
        routes.add (new Route2("/{kePrefix}/points/pay/{productId}", PointsBuyActivity.class));
        return routes;
    }
}
