/*
 * Stand-in for the app server's home-page endpoints: the lecture groups of the home list, hot articles,
 * recommended open-class episodes (with their class details), top expert courses, the newest app version
 * and plain pages for the links the home content carries. Content comes from home.json.
 */
package com.vallenix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

class HomeEndpoints implements StandInServer.Endpoints {

    /** The version the update check answers; a test may set another through /standin/version. */
    private volatile JsonObject version;

    @Override
    public void register(StandInServer server) {
        // ChildApi, ArticleApi and ExpertCourseApi paths are relative to the kids host path "/android/"
        server.route("/android/shaoer/v1/lecture/my", c -> c.ok(server.content("homeLectureGroups")));
        server.route("/android/article/kid/hot_list", c -> {
            JsonArray articles = server.content("homeArticles");
            int num = intParam(c.param("num"), articles.size());
            JsonArray first = new JsonArray();
            for (int i = 0; i < Math.min(num, articles.size()); i++) {
                first.add(articles.get(i));
            }
            c.ok(first);
        });
        server.route("/android/shaoer/v1/lecture/open/episode/recommend", c -> c.ok(episodes(server, null, false)));
        server.route("/android/shaoer/v1/lecture/open/episode/infos",
                c -> c.ok(episodes(server, ids(c.param("episodeIds")), false)));
        server.route("/android/shaoer/v3/my/episodes/detail",
                c -> c.ok(episodes(server, ids(c.param("episode_ids")), true)));
        server.route("/android/shaoer/v1/lecture/expert/course/top", c -> c.ok(server.content("homeExpertCourses")));

        // VersionApi: answered bare, without the {code,msg,data} envelope
        server.route("/android/shaoer/versions", c -> c.json(200, version(server)));
        // not an app path: lets a test make the stand-in offer another version
        server.route("/standin/version", c -> {
            JsonObject v = version(server).deepCopy();
            if (c.param("versionCode") != null) {
                v.addProperty("versionCode", intParam(c.param("versionCode"), 0));
            }
            if (c.param("forceUpdate") != null) {
                v.addProperty("forceUpdate", Boolean.parseBoolean(c.param("forceUpdate")));
            }
            if (c.param("updateDesc") != null) {
                v.addProperty("updateDesc", c.param("updateDesc"));
            }
            version = v;
            c.ok(v);
        });

        // the pages that lecture cards and articles link to
        server.routePattern("/static/page-(\\w+)-(\\d+)\\.html", c -> {
            String title = pageTitle(server, c.group(1), c.group(2));
            if (title == null) {
                c.notFound();
                return;
            }
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                    + "<body><h1>" + title + "</h1></body></html>";
            c.send(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    private JsonObject version(StandInServer server) {
        JsonObject v = version;
        if (v == null) {
            // the app's own version (the manifest names none, so 0) unless a test sets another
            JsonArray stored = server.content("homeAppVersion");
            v = stored.size() > 0 ? stored.get(0).getAsJsonObject() : new JsonObject();
            version = v;
        }
        return v;
    }

    /**
     * The recommended episodes (or those with the given ids): the home entries without their class
     * details, or (details) only the class details. A not-started class starts tomorrow.
     */
    private static JsonArray episodes(StandInServer server, Set<Long> ids, boolean details) {
        JsonArray result = new JsonArray();
        for (JsonElement e : server.content("homeEpisodes")) {
            JsonObject episode = e.getAsJsonObject();
            if (ids != null && !ids.contains(episode.get("episodeId").getAsLong())) {
                continue;
            }
            JsonObject ke = episode.remove("keEpisode").getAsJsonObject();
            if (ke.get("playStatus").getAsInt() == 0) {
                long start = System.currentTimeMillis() + 24L * 3600 * 1000;
                ke.addProperty("startTime", start);
                ke.addProperty("endTime", start + 3600 * 1000);
            }
            result.add(details ? ke : episode);
        }
        return result;
    }

    private static String pageTitle(StandInServer server, String kind, String id) {
        if ("article".equals(kind)) {
            for (JsonElement e : server.content("homeArticles")) {
                if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                    return e.getAsJsonObject().get("title").getAsString();
                }
            }
        } else if ("lecture".equals(kind)) {
            for (JsonElement g : server.content("homeLectureGroups")) {
                for (JsonElement e : g.getAsJsonObject().getAsJsonArray("lectureList")) {
                    if (id.equals(e.getAsJsonObject().get("lectureId").getAsString())) {
                        return e.getAsJsonObject().get("title").getAsString();
                    }
                }
            }
        }
        return null;
    }

    private static Set<Long> ids(String joined) {
        Set<Long> ids = new HashSet<>();
        if (joined != null) {
            Arrays.stream(joined.split(",")).map(String::trim).filter(s -> s.matches("\\d+"))
                    .forEach(s -> ids.add(Long.parseLong(s)));
        }
        return ids;
    }

    private static int intParam(String value, int fallback) {
        return value != null && value.matches("-?\\d+") ? Integer.parseInt(value) : fallback;
    }
}
