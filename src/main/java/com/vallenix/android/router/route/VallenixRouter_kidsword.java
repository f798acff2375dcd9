/*
 * Supplies two fixed RouteProvider templates under "/kids/word/": "list" for WordListActivity and
 * "card" for WordCardActivity, returned in a freshly built list on each routeList call.
 */
package com.vallenix.android.router.route;

import com.vallenix.module.kids.word.wordcard.WordCardActivity;
import com.vallenix.module.kids.word.wordlist.WordListActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.Route2;
import unnamed.RouteProvider;

/**
 *  单词本
 */
public class VallenixRouter_kidsword implements RouteProvider {
    @Override public List<Route2> routeList() {
        List<Route2> routes = new ArrayList<>();
        routes.add (new Route2("/kids/word/list", WordListActivity.class));
        routes.add (new Route2("/kids/word/card", WordCardActivity.class));
        return routes;
    }
}
