package com.vallenix.android.router.route;

import com.vallenix.android.moudle.kids.livevideo.LiveActivity;
import com.vallenix.android.moudle.kids.livevideo.OfflineActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.Route2;
import unnamed.RouteProvider;

/**
 *  直播，录播
 */
public class VallenixRouter_kidslivevideo implements RouteProvider {
    @Override public List<Route2> routeList() {
        List<Route2> routes = new ArrayList<>();
        // This LiveActivity comes from the "moudle.kids.livevideo" package. It is a separate class
        // from the LiveActivity in VallenixRouter_video, even though the simple name is the same.
        routes.add (new Route2("/kids/{kePrefix}/video/live/{lectureId}/{episodeId}", LiveActivity.class));
        routes.add (new Route2("/kids/{kePrefix}/video/offline/{lectureId}/{episodeId}", OfflineActivity.class));
        return routes;
    }
}
