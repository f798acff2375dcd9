package com.vallenix.android.router.route;

import com.vallenix.android.module.kids.pay.KidsBuyActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.RouteItem;
import unnamed.RouteProvider;

/**
 * Both path patterns open KidsBuyActivity; segments in braces are path parameters.
 */
public class VallenixRouter_kidspay implements RouteProvider {
    @Override
    public List<RouteItem> routeList() {
        List<RouteItem> routeItemList = new ArrayList<>();

        routeItemList.add(new RouteItem("/{kePrefix}/lecture/pay/{lectureId}", 1, KidsBuyActivity.class));

        routeItemList.add(new RouteItem("/orderConfirm/{kePrefix}/{lectureId}/{keCourseId}", 1, KidsBuyActivity.class));
        return routeItemList;
    }
}
