/*
 * Stand-in for the app server's article endpoints: the kids feed groups (article types, the articles of
 * a type page by page, the open class's episodes for 小讲堂) and the article service (detail pages, counts,
 * likes, favourites and comments per user, search, the review queue, user actions). Content comes from
 * feed.json; what users do is kept in memory.
 */
package com.vallenix.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

class FeedEndpoints implements StandInServer.Endpoints {
    private static final Gson GSON = new Gson();

    private StandInServer server;
    /** Published articles, then those waiting for review, by id. */
    private final Map<String, JsonObject> articles = new LinkedHashMap<>();
    private final Set<String> previewIds = new HashSet<>();
    private final Map<String, Set<String>> likes = new ConcurrentHashMap<>();                    // article -> phones
    private final Map<String, Map<String, Long>> favorites = new ConcurrentHashMap<>();          // phone -> article -> time
    private final Map<String, List<JsonObject>> comments = new ConcurrentHashMap<>();            // article -> comments
    private final Map<String, Set<String>> reads = new ConcurrentHashMap<>();                    // phone -> articles
    private final AtomicLong commentScore = new AtomicLong();

    @Override
    public void register(StandInServer server) {
        this.server = server;
        for (JsonElement e : server.content("feedArticles")) {
            articles.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : server.content("feedPreviewArticles")) {
            articles.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
            previewIds.add(e.getAsJsonObject().get("id").getAsString());
        }
        long time = System.currentTimeMillis() - 24L * 3600 * 1000;
        for (JsonElement e : server.content("feedComments")) {
            JsonObject seed = e.getAsJsonObject();
            time += 60_000;
            addComment(seed.get("articleId").getAsString(), seed.get("userId").getAsLong(),
                    seed.get("userDisplayName").getAsString(), seed.get("portraitUrl").getAsString(),
                    seed.get("comment").getAsString(), time);
        }

        // kids host (ArticleApi, ChildApi, LectureEpisodeApi2): the {code: 0, data} envelope
        server.route("/android/article/kid/articletype", c -> c.ok(server.content("feedTypes")));
        server.route("/android/article/kid/channel_list", this::channelArticles);
        server.route("/android/shaoer/v1/lecture/open/get", c -> c.ok(new JsonPrimitive(openLectureId())));
        server.routePattern("/android/shaoer/v3/my/lectures/(\\d+)/time_ordered_episodes", this::openEpisodes);

        // article service (ArticleUrls): the older {code: 1, data} / {code: 1, datas, total} envelopes
        server.route("/android/article/detail", c -> page(c, false));
        server.route("/android/article/preview/detail", c -> page(c, true));
        server.route("/android/article/attrs", this::attrs);
        server.route("/android/article/like", c -> toggle(c, true, true));
        server.route("/android/article/unlike", c -> toggle(c, true, false));
        server.route("/android/article/favorite", c -> toggle(c, false, true));
        server.route("/android/article/unfavorite", c -> toggle(c, false, false));
        server.route("/android/article/favorite/list", this::favoriteList);
        server.route("/android/article/unfavorite/batch", this::batchUnfavorite);
        server.route("/android/article/search/list", this::search);
        server.route("/android/article/preview/list", this::previewList);
        server.route("/android/comment/list", this::commentList);
        server.route("/android/comment/add", this::addComment);
        server.route("/android/comment/remove", this::removeComment);
        server.route("/android/useraction/upload", this::userAction);
    }

    // region kids feed groups

    /** The articles of one type issued before issueTime, newest first, num of them. */
    private void channelArticles(StandInServer.Call c) throws IOException {
        int type = intParam(c.param("articleType"), 0);
        long before = longParam(c.param("issueTime"), Long.MAX_VALUE);
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : articles.entrySet()) {
            JsonObject a = e.getValue();
            if (!previewIds.contains(e.getKey()) && a.get("type").getAsInt() == type
                    && a.get("issueTime").getAsLong() < before) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject a) -> a.get("issueTime").getAsLong()).reversed());
        c.ok(page(list, 0, intParam(c.param("num"), 20), null));
    }

    /** The open class (小讲堂) is the lecture of the home page's recommended episodes. */
    private int openLectureId() {
        JsonArray episodes = server.content("homeEpisodes");
        return episodes.size() > 0 ? episodes.get(0).getAsJsonObject().get("lectureId").getAsInt() : 300;
    }

    /** The class details of the open class's episodes in time order, len of them from start. */
    private void openEpisodes(StandInServer.Call c) throws IOException {
        int lectureId = Integer.parseInt(c.group(1));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.content("homeEpisodes")) {
            JsonObject episode = e.getAsJsonObject();
            if (episode.get("lectureId").getAsInt() == lectureId) {
                JsonObject ke = episode.getAsJsonObject("keEpisode");
                if (ke.get("playStatus").getAsInt() == 0) {      // not started: starts tomorrow
                    long start = System.currentTimeMillis() + 24L * 3600 * 1000;
                    ke.addProperty("startTime", start);
                    ke.addProperty("endTime", start + 3600 * 1000);
                }
                list.add(ke);
            }
        }
        JsonArray result = new JsonArray();
        int start = intParam(c.param("start"), 0);
        int len = intParam(c.param("len"), 20);
        for (int i = Math.max(0, start); i < Math.min(list.size(), start + len); i++) {
            result.add(list.get(i));
        }
        c.ok(result);
    }

    // endregion

    // region article service

    /** The article's page, as the detail screen's WebView loads it. */
    private void page(StandInServer.Call c, boolean preview) throws IOException {
        JsonObject a = articles.get(String.valueOf(c.param("id")));
        if (a == null || previewIds.contains(a.get("id").getAsString()) != preview) {
            byte[] html = "<!DOCTYPE html><html><head><title>404</title></head><body></body></html>"
                    .getBytes(StandardCharsets.UTF_8);
            c.send(404, "text/html;charset=UTF-8", html);
            return;
        }
        String title = escape(a.get("title").getAsString());
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head>"
                + "<body><h2>" + title + "</h2><p>" + escape(a.get("source").getAsString()) + "</p>"
                + "<img src=\"" + a.getAsJsonArray("imgURLs").get(0).getAsString() + "\" width=\"100%\">"
                + "<p>" + escape(a.get("digest").getAsString()) + "</p></body></html>";
        c.send(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Counts of an article and, for a logged-in user, whether they like and keep it. */
    private void attrs(StandInServer.Call c) throws IOException {
        String id = String.valueOf(c.param("id"));
        JsonObject a = articles.get(id);
        if (a == null) {
            legacy(c, -1, "文章不存在", JsonNull.INSTANCE);
            return;
        }
        String phone = phoneIfLoggedIn(c);
        JsonObject info = new JsonObject();
        info.addProperty("id", id);
        info.addProperty("digest", a.get("digest").getAsString());
        info.addProperty("like", phone != null && likesOf(id).contains(phone));
        info.addProperty("favorite", phone != null && favoritesOf(phone).containsKey(id));
        info.addProperty("likeNum", a.get("likeNum").getAsInt() + likesOf(id).size());
        info.addProperty("commentNum", commentsOf(id).size());
        info.addProperty("favoriteNum", a.get("favoriteNum").getAsInt() + favoriteCount(id));
        legacy(c, 1, "", info);
    }

    /** Like / unlike or favourite / unfavourite one article for the logged-in user. */
    private void toggle(StandInServer.Call c, boolean like, boolean on) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        String id = String.valueOf(c.param("id"));
        if (!articles.containsKey(id)) {
            legacy(c, -1, "文章不存在", JsonNull.INSTANCE);
            return;
        }
        if (like) {
            if (on) {
                likesOf(id).add(phone);
            } else {
                likesOf(id).remove(phone);
            }
        } else if (on) {
            favoritesOf(phone).putIfAbsent(id, System.currentTimeMillis());
        } else {
            favoritesOf(phone).remove(id);
        }
        legacy(c, 1, "", new JsonPrimitive(true));
    }

    /** The user's favourites kept before favoriteTime (all when absent), most recent first, num of them. */
    private void favoriteList(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        long before = longParam(c.param("favoriteTime"), Long.MAX_VALUE);
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, Long> e : favoritesOf(phone).entrySet()) {
            if (e.getValue() < before && articles.containsKey(e.getKey())) {
                JsonObject a = articles.get(e.getKey()).deepCopy();
                a.addProperty("favoriteTime", e.getValue());
                list.add(a);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject a) -> a.get("favoriteTime").getAsLong()).reversed());
        legacyList(c, page(list, 0, intParam(c.param("num"), 20), null), list.size());
    }

    /** Body: a JSON array of article ids. */
    private void batchUnfavorite(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        JsonArray ids = jsonBody(c) instanceof JsonArray ? (JsonArray) jsonBody(c) : null;
        if (ids == null) {
            legacy(c, -1, "参数错误", JsonNull.INSTANCE);
            return;
        }
        for (JsonElement id : ids) {
            favoritesOf(phone).remove(id.getAsString());
        }
        legacy(c, 1, "", new JsonPrimitive(true));
    }

    /** Published articles whose title or digest holds the key, newest first. */
    private void search(StandInServer.Call c) throws IOException {
        String key = c.param("searchKey") == null ? "" : c.param("searchKey").trim();
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : articles.entrySet()) {
            JsonObject a = e.getValue();
            if (!key.isEmpty() && !previewIds.contains(e.getKey())
                    && (a.get("title").getAsString().contains(key) || a.get("digest").getAsString().contains(key))) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject a) -> a.get("issueTime").getAsLong()).reversed());
        legacyList(c, page(list, 0, 20, null), list.size());
    }

    /** The review queue: only reviewers may see it (others get HTTP 403). */
    private void previewList(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        if (!reviewers().contains(phone)) {
            JsonObject body = new JsonObject();
            body.addProperty("code", 403);
            body.addProperty("msg", "你没有权限");
            c.json(403, body);
            return;
        }
        long before = longParam(c.param("updateTime"), Long.MAX_VALUE);
        List<JsonObject> list = new ArrayList<>();
        for (String id : previewIds) {
            JsonObject a = articles.get(id);
            if (a.get("updateTime").getAsLong() < before) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject a) -> a.get("updateTime").getAsLong()).reversed());
        legacyList(c, page(list, 0, intParam(c.param("num"), 15), true), list.size());
    }

    /** The comments of an article in the order they were made, after the given score, commentNum of them. */
    private void commentList(StandInServer.Call c) throws IOException {
        long after = longParam(c.param("score"), -1);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject comment : commentsOf(String.valueOf(c.param("targetId")))) {
            if (comment.get("score").getAsLong() > after) {
                list.add(comment);
            }
        }
        JsonArray result = new JsonArray();
        int num = intParam(c.param("commentNum"), 20);
        for (int i = 0; i < Math.min(num, list.size()); i++) {
            result.add(list.get(i));
        }
        legacyList(c, result, commentsOf(String.valueOf(c.param("targetId"))).size());
    }

    /** Body: {targetId, targetType, comment}; answers the new comment. */
    private void addComment(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        JsonElement body = jsonBody(c);
        JsonObject request = body instanceof JsonObject ? (JsonObject) body : new JsonObject();
        String articleId = request.has("targetId") ? request.get("targetId").getAsString() : "";
        String text = request.has("comment") ? request.get("comment").getAsString().trim() : "";
        if (!articles.containsKey(articleId)) {
            legacy(c, -1, "文章不存在", JsonNull.INSTANCE);
        } else if (text.isEmpty()) {
            legacy(c, -1, "评论内容不能为空", JsonNull.INSTANCE);
        } else {
            JsonObject user = server.user(phone);
            JsonObject comment = addComment(articleId, user.get("id").getAsLong(), user.get("nickname").getAsString(),
                    user.get("avatar").getAsString(), text, System.currentTimeMillis());
            legacy(c, 1, "", comment);
        }
    }

    /** Only one's own comment can be removed. */
    private void removeComment(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        long commentId = longParam(c.param("commentId"), -1);
        long userId = server.user(phone).get("id").getAsLong();
        for (List<JsonObject> list : comments.values()) {
            for (JsonObject comment : list) {
                if (comment.get("id").getAsLong() == commentId) {
                    if (comment.get("userId").getAsLong() != userId) {
                        legacy(c, -1, "只能删除自己的评论", JsonNull.INSTANCE);
                    } else {
                        list.remove(comment);
                        legacy(c, 1, "", new JsonPrimitive(true));
                    }
                    return;
                }
            }
        }
        legacy(c, -1, "评论不存在", JsonNull.INSTANCE);
    }

    /**
     * Body: {actionId, actionInfo: {reqId, articleId, ...}}. A list click (2) counts a visitor of the
     * article and marks it read for the logged-in user.
     */
    private void userAction(StandInServer.Call c) throws IOException {
        JsonElement body = jsonBody(c);
        if (body instanceof JsonObject && ((JsonObject) body).has("actionInfo")) {
            JsonObject action = (JsonObject) body;
            JsonObject info = action.getAsJsonObject("actionInfo");
            String id = info.has("articleId") && !info.get("articleId").isJsonNull() ? info.get("articleId").getAsString() : "";
            JsonObject a = articles.get(id);
            if (a != null && action.get("actionId").getAsInt() == 2) {
                synchronized (a) {
                    a.addProperty("visitors", a.get("visitors").getAsInt() + 1);
                }
                String phone = phoneIfLoggedIn(c);
                if (phone != null) {
                    reads.computeIfAbsent(phone, p -> ConcurrentHashMap.newKeySet()).add(id);
                }
            }
        }
        legacy(c, 1, "", new JsonPrimitive(true));
    }

    // endregion

    private JsonObject addComment(String articleId, long userId, String name, String portrait, String text, long time) {
        JsonObject comment = new JsonObject();
        comment.addProperty("id", server.ids.incrementAndGet());
        comment.addProperty("userId", userId);
        comment.addProperty("userDisplayName", name);
        comment.addProperty("portraitUrl", portrait);
        comment.addProperty("score", commentScore.incrementAndGet());
        comment.addProperty("targetId", Long.parseLong(articleId));
        comment.addProperty("targetType", 1);
        comment.addProperty("comment", text);
        comment.addProperty("likesNum", 0);
        comment.addProperty("childCommentNum", 0);
        comment.addProperty("status", 0);
        comment.addProperty("createTime", time);
        comment.addProperty("updateTime", time);
        commentsOf(articleId).add(comment);
        return comment;
    }

    /** Copies of the list's items from..from+count, each with its page address and current visitors. */
    private JsonArray page(List<JsonObject> list, int from, int count, Boolean preview) {
        JsonArray result = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + Math.max(0, count)); i++) {
            JsonObject a = list.get(i).deepCopy();
            boolean inReview = preview != null ? preview : previewIds.contains(a.get("id").getAsString());
            a.addProperty("contentURL", server.baseUrl() + (inReview ? "/android/article/preview/detail?id="
                    : "/android/article/detail?id=") + a.get("id").getAsString());
            result.add(a);
        }
        return result;
    }

    private Set<String> likesOf(String articleId) {
        return likes.computeIfAbsent(articleId, id -> ConcurrentHashMap.newKeySet());
    }

    private Map<String, Long> favoritesOf(String phone) {
        return favorites.computeIfAbsent(phone, p -> new ConcurrentHashMap<>());
    }

    private int favoriteCount(String articleId) {
        int n = 0;
        for (Map<String, Long> kept : favorites.values()) {
            n += kept.containsKey(articleId) ? 1 : 0;
        }
        return n;
    }

    private List<JsonObject> commentsOf(String articleId) {
        return comments.computeIfAbsent(articleId, id -> new CopyOnWriteArrayList<>());
    }

    private Set<String> reviewers() {
        Set<String> phones = new HashSet<>();
        for (JsonElement e : server.content("feedReviewers")) {
            phones.add(e.getAsString());
        }
        return phones;
    }

    /** The logged-in user's phone, or null (without answering 401) for a visitor. */
    private String phoneIfLoggedIn(StandInServer.Call c) {
        String cookies = c.exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] kv = cookie.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(StandInServer.TOKEN_COOKIE) && server.phoneOfToken(kv[1]) != null) {
                    return server.phoneOfToken(kv[1]);
                }
            }
        }
        return null;
    }

    private static JsonElement jsonBody(StandInServer.Call c) {
        try {
            return GSON.fromJson(new String(c.body, StandardCharsets.UTF_8), JsonElement.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static void legacy(StandInServer.Call c, int code, String msg, JsonElement data) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        body.add("data", data);
        c.json(200, body);
    }

    private static void legacyList(StandInServer.Call c, JsonArray datas, int total) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", 1);
        body.addProperty("msg", "");
        body.add("datas", datas);
        body.addProperty("total", total);
        c.json(200, body);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static int intParam(String value, int fallback) {
        return value != null && value.matches("-?\\d+") ? Integer.parseInt(value) : fallback;
    }

    private static long longParam(String value, long fallback) {
        return value != null && value.matches("-?\\d+") ? Long.parseLong(value) : fallback;
    }
}
