/*
 * Supplies a one-entry RouteProvider table that maps the fixed path "/kefu/chat" to the
 * ChatActivity from the imported helpdesk package, returning a new single-item list on each call.
 */
package com.vallenix.android.router.route;

import com.easemob.helpdeskdemo.ui.ChatActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.Route2;
import unnamed.RouteProvider;

/**
 *  咨询：环信在线聊天界面
 */
public class VallenixRouter_easemob implements RouteProvider {
    @Override public List<Route2> routeList() {
        List<Route2> routes = new ArrayList<>();
        routes.add (new Route2("/kefu/chat", ChatActivity.class));
        return routes;
    }
}
