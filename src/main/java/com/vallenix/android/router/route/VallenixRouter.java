package com.vallenix.android.router.route;

import com.vallenix.android.kids.MainActivity;
import com.vallenix.android.kids.module.feed.FeedGroupActivity;
import com.vallenix.android.kids.module.game.CocosTestActivity;
import com.vallenix.android.kids.module.portal.AddChildActivity;
import com.vallenix.android.kids.module.portal.LoginActivity;
import com.vallenix.android.kids.module.portal.WelcomeActivity;
import com.vallenix.android.kids.module.profile.AboutActivity;
import com.vallenix.android.kids.module.profile.FeedbackActivity;
import com.vallenix.android.kids.module.profile.HelpActivity;
import com.vallenix.android.kids.module.profile.ProfileActivity;
import com.vallenix.android.kids.module.profile.SettingsActivity;
import com.vallenix.android.kids.module.profile.image.ImageActivity;
import com.vallenix.android.kids.module.web.WebBrowserActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.Route;
import unnamed.RouteProvider;

public class VallenixRouter implements RouteProvider {
    /**
     * Builds a new ArrayList on every call, so a caller can alter the result without touching
     * later calls. Entries keep the order in which they are added.
     */
    @Override public List<Route> routeList() {
        List<Route> routes = new ArrayList<>();
        // "/userEdit", "/login", "/browser" and "/about" sit outside the "/kids" prefix that the
        // other paths here share.
        routes.add(new Route("/userEdit", AddChildActivity.class));// 注册添加孩子
        routes.add(new Route("/kids/welcome", WelcomeActivity.class));
        routes.add(new Route("/login", LoginActivity.class));
        routes.add(new Route("/browser", WebBrowserActivity.class));
        // Four braced segments in fixed order: lectureId, courseId, lessonId, gameId.
        routes.add(new Route("/kids/game/{lectureId}/{courseId}/{lessonId}/{gameId}", CocosTestActivity.class));
        routes.add(new Route("/kids/help", HelpActivity.class));
        routes.add(new Route("/about", AboutActivity.class));
        routes.add(new Route("/kids/image", ImageActivity.class));
        routes.add(new Route("/kids/profile", ProfileActivity.class));
        routes.add(new Route("/kids/feedback", FeedbackActivity.class));
        routes.add(new Route("/kids/settings", SettingsActivity.class));
        routes.add(new Route("/kids/feed/group/list", FeedGroupActivity.class));
        routes.add(new Route("/kids/main", MainActivity.class));
        return routes;
    }
}
