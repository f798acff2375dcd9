/*
 * Supplies six RouteProvider templates for the article screens, three of which lead to
 * DetailActivity, built into a new list on each call.
 */
package com.vallenix.android.router.route;

import com.vallenix.android.module.feed.activity.DetailActivity;
import com.vallenix.android.module.feed.activity.FavoriteActivity;
import com.vallenix.android.module.feed.activity.ReviewActivity;
import com.vallenix.android.module.feed.activity.SearchActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.Route2;
import unnamed.RouteProvider;

public class VallenixRouter_feed implements RouteProvider {
    @Override public List<Route2> routeList() {
        List<Route2> routes = new ArrayList<>();
        routes.add (new Route2("/article/favorite/list", FavoriteActivity.class));
        routes.add (new Route2("/article/review/list", ReviewActivity.class));
        // Two of the DetailActivity templates start with a {device} segment and have three and
        // four segments, while "/article/detail" below has no leading segment and only two
        // segments. DetailActivity is therefore listed under forms both with and without that
        // prefix.
        routes.add (new Route2("/{device}/article/detail", DetailActivity.class));
        routes.add (new Route2("/{device}/article/preview/detail", DetailActivity.class));
        routes.add (new Route2("/article/detail", DetailActivity.class));
        routes.add (new Route2("/article/search", SearchActivity.class));
        return routes;
    }
}
