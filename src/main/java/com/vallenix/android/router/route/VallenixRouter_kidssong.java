/*
 * Supplies two fixed RouteProvider templates under "/kids/song/": "group" for SongGroupActivity
 * and "detail" for SongPlayActivity, in a new list built on every routeList call.
 */
package com.vallenix.android.router.route;

import com.vallenix.module.kids.song.group.SongGroupActivity;
import com.vallenix.module.kids.song.songplay.SongPlayActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.Route2;
import unnamed.RouteProvider;

/**
 *  儿歌
 */
public class VallenixRouter_kidssong implements RouteProvider {
    @Override public List<Route2> routeList() {
        List<Route2> routes = new ArrayList<>();
        routes.add (new Route2("/kids/song/group", SongGroupActivity.class));
        routes.add (new Route2("/kids/song/detail", SongPlayActivity.class));
        return routes;
    }
}
