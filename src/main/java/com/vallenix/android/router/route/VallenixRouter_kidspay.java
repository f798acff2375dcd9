/*
 * Supplies two route patterns, both mapped to KidsBuyActivity with the same second argument, so
 * either the lecture pay path or the order confirmation path opens that screen.
 */
package com.vallenix.android.router.route;

import com.vallenix.android.module.kids.pay.KidsBuyActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.Route2;
import unnamed.RouteProvider;

public class VallenixRouter_kidspay implements RouteProvider {
    @Override
    public List<Route2> routeList() {
        List<Route2> routeItemList = new ArrayList<>();

        routeItemList.add(new Route2("/{kePrefix}/lecture/pay/{lectureId}", 1, KidsBuyActivity.class));

        routeItemList.add(new Route2("/orderConfirm/{kePrefix}/{lectureId}/{keCourseId}", 1, KidsBuyActivity.class));
        return routeItemList;
    }
}
