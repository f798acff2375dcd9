/*
 * Supplies six fixed RouteProvider templates under "/kids/book/", each paired with a different
 * activity from the book packages. routeList builds a new list per call in the order shown.
 */
package com.vallenix.android.router.route;

import com.vallenix.module.kids.book.bookdetail.BookDetailActivity;
import com.vallenix.module.kids.book.bookgroup.BookGroupActivity;
import com.vallenix.module.kids.book.bookspeak.BookSpeakActivity;
import com.vallenix.module.kids.book.bookspeak.BookSpeakEndActivity;
import com.vallenix.module.kids.book.bookspeak.BookSpeakGuideActivity;
import com.vallenix.module.kids.book.bookspeak.BookSpeakHomeActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.Route2;
import unnamed.RouteProvider;

/**
 *  绘本馆
 */
public class VallenixRouter_kidsbook implements RouteProvider {
    @Override public List<Route2> routeList() {
        List<Route2> routes = new ArrayList<>();
        routes.add (new Route2("/kids/book/detail", BookDetailActivity.class));
        // The "types" segment maps to BookGroupActivity, so the final path word does not follow
        // the class name.
        routes.add (new Route2("/kids/book/types", BookGroupActivity.class));
        // The four "speak" templates are separate fixed paths built on one stem, "speak",
        // "speakEnd", "speakGuide" and "speakHime", and each is paired with its own activity.
        routes.add (new Route2("/kids/book/speak", BookSpeakActivity.class));
        routes.add (new Route2("/kids/book/speakEnd", BookSpeakEndActivity.class));
        routes.add (new Route2("/kids/book/speakGuide", BookSpeakGuideActivity.class));
        routes.add (new Route2("/kids/book/speakHime", BookSpeakHomeActivity.class));
        return routes;
    }
}
