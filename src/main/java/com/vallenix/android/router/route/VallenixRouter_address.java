/*
 * Supplies two fixed RouteProvider templates under "/user/address/": "edit" for
 * AddressEditActivity and "list" for AddressListActivity, returned in a new list on each routeList
 * call.
 */
package com.vallenix.android.router.route;

import com.vallenix.android.module.address.activity.AddressEditActivity;
import com.vallenix.android.module.address.activity.AddressListActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.Route2;
import unnamed.RouteProvider;

/**
 *  绑定地址
 */
public class VallenixRouter_address implements RouteProvider {
    @Override public List<Route2> routeList() {
        List<Route2> routes = new ArrayList<>();
        routes.add (new Route2("/user/address/edit", AddressEditActivity.class));
        routes.add (new Route2("/user/address/list", AddressListActivity.class));
        return routes;
    }
}
