/*
 * Supplies three RouteProvider templates for video playback, each beginning with a {kePrefix}
 * segment, returned in a new list on every call.
 */
package com.vallenix.android.router.route;

import com.vallenix.android.module.video.activity.LiveActivity;
import com.vallenix.android.module.video.activity.OfflinePlayActivity;
import com.vallenix.android.module.video.module.replay.ReplaysActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.Route2;
import unnamed.RouteProvider;

public class VallenixRouter_video implements RouteProvider {
    @Override public List<Route2> routeList() {
        List<Route2> routes = new ArrayList<>();
        // The recorded and live templates share the same five segments up to {episodeId} and
        // differ only in the final literal, "video" for OfflinePlayActivity against "live" for
        // LiveActivity.
        routes.add (new Route2("/{kePrefix}/lecture/{lectureId}/episode/{episodeId}/video", OfflinePlayActivity.class));
        routes.add (new Route2("/{kePrefix}/lecture/{lectureId}/episode/{episodeId}/live", LiveActivity.class));
        // The replay template leaves out {lectureId} and keys only on {episodeId}, so it has four
        // segments.
        routes.add (new Route2("/{kePrefix}/video/replay/{episodeId}", ReplaysActivity.class));
        return routes;
    }
}
