/*
 * Stand-in for the app server's post endpoints (CommentApi): categories, paged posts (pinned first),
 * a post's detail (a locked post answers only its lock), comments and their replies, likes, new
 * comments and replies (text, or an uploaded voice clip), deleting one's own, the corrector's work
 * bench, the topics group and the user's messages with read marks. Content comes from post.json; what
 * users add or change is kept in memory.
 */
package com.vallenix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class PostEndpoints implements StandInServer.Endpoints {
    private static final String P = "/android/shaoer/v1/post/";
    /** Replies shown under a comment in the post's list. */
    private static final int INLINE_REPLIES = 3;

    private StandInServer server;
    private final Map<Integer, JsonObject> posts = new HashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();        // all comments, oldest first
    private final Map<String, Set<Long>> readMessages = new HashMap<>(); // phone -> read message ids

    @Override
    public void register(StandInServer server) {
        this.server = server;
        for (JsonElement e : server.content("postArticles")) {
            posts.put(e.getAsJsonObject().get("articleId").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : server.content("postComments")) {
            comments.add(e.getAsJsonObject());
        }
        server.route(P + "article/types", c -> c.ok(server.content("postTypes")));
        server.route(P + "article/list", this::listArticles);
        server.route(P + "article/detail", this::article);
        server.route(P + "comment/list", this::listComments);
        server.route(P + "comment/detail", this::comment);
        server.route(P + "comment/reply/list", this::listReplies);
        server.route(P + "comment/like", this::like);
        server.route(P + "comment/add", this::addComment);
        server.route(P + "comment/reply/add", this::addReply);
        server.route(P + "comment/delete", this::deleteComment);
        server.route(P + "comment/reply/delete", this::deleteReply);
        server.route(P + "comment/voice/upload", this::uploadVoice);
        server.route(P + "corrector/comment/list", c -> page(c, server.content("postCorrectorPending")));
        server.route(P + "corrector/comment/completed", c -> page(c, server.content("postCorrectorCompleted")));
        // recommendation groups by type; the post area keeps the topics group (type 18), other
        // types come from the data key "recommendInfo<type>" (find.json)
        server.route("/android/shaoer/v1/recommend/info", c -> {
            JsonArray topics = "18".equals(c.param("type")) ? server.content("postTopics")
                    : server.content("recommendInfo" + c.param("type"));
            c.ok(topics.size() > 0 ? topics.get(0) : JsonNull.INSTANCE);
        });
        server.route("/android/shaoer/v1/message/list", this::listMessages);
        server.route("/android/shaoer/v1/message/read", this::markRead);
        server.route("/android/shaoer/v1/message/unread/count", this::unreadCount);
    }

    // region posts

    private void listArticles(StandInServer.Call c) throws IOException {
        int category = intParam(c, "categoryId", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject post : posts.values()) {
            if (category == 0 || post.get("typeId").getAsInt() == category) {
                list.add(post);
            }
        }
        list.sort(Comparator.<JsonObject, Boolean>comparing(p -> !p.get("top").getAsBoolean())
                .thenComparing(p -> -p.get("createTime").getAsLong()));
        JsonArray rows = new JsonArray();
        for (JsonObject post : list) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"articleId", "title", "subTitle", "picUrl", "createTime", "top", "lockInfo"}) {
                if (post.has(key)) {
                    row.add(key, post.get(key));
                }
            }
            rows.add(row);
        }
        page(c, rows);
    }

    /** A locked post answers its lock and title only: the lock stays the server's. */
    private void article(StandInServer.Call c) throws IOException {
        JsonObject post = posts.get(intParam(c, "articleId", -1));
        if (post == null) {
            c.fail(404, "帖子不存在");
            return;
        }
        JsonObject out = post.deepCopy();
        if (isLocked(post)) {
            out.remove("infoItems");
            out.remove("shareInfo");
        }
        c.ok(out);
    }

    private static boolean isLocked(JsonObject post) {
        return post.has("lockInfo") && post.getAsJsonObject("lockInfo").get("lock").getAsBoolean();
    }

    // endregion

    // region comments

    private synchronized void listComments(StandInServer.Call c) throws IOException {
        int articleId = intParam(c, "targetId", -1);
        JsonObject post = posts.get(articleId);
        if (post != null && isLocked(post)) {
            c.fail(403, "没有权限查看");
            return;
        }
        int last = intParam(c, "lastCommentId", -1);
        int size = intParam(c, "size", 10);
        String phone = phone(c);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject comment : comments) {
            if (comment.get("articleId").getAsInt() == articleId) {
                all.add(comment);
            }
        }
        int start = 0;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).get("commentId").getAsInt() == last) {
                start = i + 1;
            }
        }
        JsonArray out = new JsonArray();
        for (int i = start; i < all.size() && out.size() < size; i++) {
            out.add(commentView(all.get(i), i + 1, phone, INLINE_REPLIES));
        }
        okTotal(c, out, all.size());
    }

    /** A deleted (or unknown) comment answers no data. */
    private synchronized void comment(StandInServer.Call c) throws IOException {
        JsonObject comment = find(intParam(c, "commentId", -1));
        c.ok(comment == null ? JsonNull.INSTANCE : commentView(comment, floor(comment), phone(c), INLINE_REPLIES));
    }

    private synchronized void listReplies(StandInServer.Call c) throws IOException {
        JsonObject comment = find(intParam(c, "commentId", -1));
        if (comment == null) {
            c.ok(new JsonArray());
            return;
        }
        int last = intParam(c, "lastReplyId", -1);
        int size = intParam(c, "size", 10);
        JsonArray replies = comment.getAsJsonArray("replies");
        int start = 0;
        for (int i = 0; i < replies.size(); i++) {
            if (replies.get(i).getAsJsonObject().get("replayId").getAsInt() == last) {
                start = i + 1;
            }
        }
        JsonArray out = new JsonArray();
        String phone = phone(c);
        for (int i = start; i < replies.size() && out.size() < size; i++) {
            out.add(replyView(comment, replies.get(i).getAsJsonObject(), phone));
        }
        okTotal(c, out, replies.size());
    }

    private synchronized void like(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        JsonObject comment = find(intParam(c, "commentId", -1));
        int replyId = intParam(c, "replyId", 0);
        JsonObject target = comment == null || replyId <= 0 ? comment : findReply(comment, replyId);
        if (target == null) {
            c.fail(404, "评论已删除");
            return;
        }
        JsonArray likedBy = target.getAsJsonArray("likedBy");
        boolean liked = likedBy.contains(new JsonPrimitive(phone));
        boolean like = Boolean.parseBoolean(c.param("like"));
        if (like && !liked) {
            likedBy.add(phone);
            target.addProperty("likeCount", target.get("likeCount").getAsInt() + 1);
        } else if (!like && liked) {
            likedBy.remove(new JsonPrimitive(phone));
            target.addProperty("likeCount", target.get("likeCount").getAsInt() - 1);
        }
        c.ok(new JsonPrimitive(target.get("likeCount").getAsInt()));
    }

    private synchronized void addComment(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        JsonObject post = posts.get(intParam(c, "articleId", -1));
        if (post == null || isLocked(post)) {
            c.fail(403, "不能评论这篇帖子");
            return;
        }
        JsonObject comment = authored(c, phone);
        if (comment == null) {
            return;
        }
        comment.addProperty("commentId", server.ids.incrementAndGet());
        comment.addProperty("articleId", post.get("articleId").getAsInt());
        comment.add("replies", new JsonArray());
        comments.add(comment);
        c.ok(commentView(comment, floor(comment), phone, INLINE_REPLIES));
    }

    private synchronized void addReply(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        JsonObject comment = find(intParam(c, "commentId", -1));
        if (comment == null) {
            c.fail(404, "评论已删除");
            return;
        }
        int targetReplyId = intParam(c, "targetReplyId", 0);
        JsonObject target = targetReplyId > 0 ? findReply(comment, targetReplyId) : comment;
        if (target == null) {
            c.fail(404, "回复已删除");
            return;
        }
        JsonObject reply = authored(c, phone);
        if (reply == null) {
            return;
        }
        reply.addProperty("replayId", server.ids.incrementAndGet());
        reply.add("targetUserId", target.get("userId"));
        reply.add("targetNickName", target.get("nickName"));
        reply.add("targetCorrector", target.get("corrector"));
        comment.getAsJsonArray("replies").add(reply);
        c.ok(replyView(comment, reply, phone));
    }

    private synchronized void deleteComment(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        JsonObject comment = find(intParam(c, "commentId", -1));
        if (comment == null || !isAuthor(comment, phone)) {
            c.fail(403, "只能删除自己的评论");
            return;
        }
        comments.remove(comment);
        c.ok(new JsonPrimitive(comment.get("commentId").getAsInt()));
    }

    private synchronized void deleteReply(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        JsonObject comment = find(intParam(c, "commentId", -1));
        JsonObject reply = comment == null ? null : findReply(comment, intParam(c, "replyId", -1));
        if (reply == null || !isAuthor(reply, phone)) {
            c.fail(403, "只能删除自己的回复");
            return;
        }
        comment.getAsJsonArray("replies").remove(reply);
        c.ok(new JsonPrimitive(reply.get("replayId").getAsInt()));
    }

    private void uploadVoice(StandInServer.Call c) throws IOException {
        if (c.loggedInPhone() == null) {
            return;
        }
        StandInServer.Upload file = c.files.get("file");
        if (file == null) {
            c.fail(1001, "没有收到录音");
            return;
        }
        c.ok(new JsonPrimitive(server.keepUpload("voice", file)));
    }

    /** A new comment or reply by the user from the call's content fields; null after answering an error. */
    private JsonObject authored(StandInServer.Call c, String phone) throws IOException {
        String content = c.param("content");
        int contentType = intParam(c, "contentType", 0);
        if (content == null || content.isEmpty()) {
            c.fail(1002, "评论内容不能为空");
            return null;
        }
        JsonObject user = server.user(phone);
        JsonObject out = new JsonObject();
        out.add("userId", user.get("id"));
        out.add("nickName", user.get("nickname"));
        out.add("avatar", user.get("avatar"));
        out.addProperty("corrector", false);
        out.addProperty("contentType", contentType);
        out.addProperty("content", content);
        out.addProperty("duration", contentType == 1 ? intParam(c, "duration", 0) : 0);
        out.addProperty("createTime", System.currentTimeMillis());
        out.addProperty("likeCount", 0);
        out.add("likedBy", new JsonArray());
        out.addProperty("phone", phone);
        return out;
    }

    private JsonObject commentView(JsonObject comment, int floor, String phone, int inlineReplies) {
        JsonObject out = plain(comment, phone);
        out.addProperty("floor", floor);
        out.addProperty("targetId", comment.get("articleId").getAsInt());
        JsonArray replies = comment.getAsJsonArray("replies");
        out.addProperty("replyCount", replies.size());
        JsonArray first = new JsonArray();
        for (int i = 0; i < replies.size() && i < inlineReplies; i++) {
            first.add(replyView(comment, replies.get(i).getAsJsonObject(), phone));
        }
        out.add("replayList", first);
        return out;
    }

    private JsonObject replyView(JsonObject comment, JsonObject reply, String phone) {
        JsonObject out = plain(reply, phone);
        out.add("commentId", comment.get("commentId"));
        out.addProperty("targetId", comment.get("articleId").getAsInt());
        return out;
    }

    /** The fields the app reads, with the like mark of the asking user. */
    private JsonObject plain(JsonObject item, String phone) {
        JsonObject out = item.deepCopy();
        out.remove("likedBy");
        out.remove("replies");
        out.remove("phone");
        out.remove("articleId");
        out.addProperty("like", phone != null && item.getAsJsonArray("likedBy").contains(new JsonPrimitive(phone)));
        return out;
    }

    private JsonObject find(int commentId) {
        for (JsonObject comment : comments) {
            if (comment.get("commentId").getAsInt() == commentId) {
                return comment;
            }
        }
        return null;
    }

    private static JsonObject findReply(JsonObject comment, int replyId) {
        for (JsonElement e : comment.getAsJsonArray("replies")) {
            if (e.getAsJsonObject().get("replayId").getAsInt() == replyId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private int floor(JsonObject comment) {
        int n = 0;
        for (JsonObject other : comments) {
            if (other.get("articleId").equals(comment.get("articleId"))) {
                n++;
            }
            if (other == comment) {
                break;
            }
        }
        return n;
    }

    private static boolean isAuthor(JsonObject item, String phone) {
        return item.has("phone") && item.get("phone").getAsString().equals(phone);
    }

    // endregion

    // region messages

    private synchronized void listMessages(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        Set<Long> read = readMessages.getOrDefault(phone, new HashSet<>());
        JsonArray all = new JsonArray();
        for (JsonElement e : server.content("postMessages")) {
            JsonObject m = e.getAsJsonObject();
            long id = m.get("msgId").getAsLong();
            m.add("userId", server.user(phone).get("id"));
            m.addProperty("status", read.contains(id) ? 1 : 0);
            m.add("updateTime", m.get("createTime"));
            all.add(m);
        }
        page(c, all);
    }

    private synchronized void markRead(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        readMessages.computeIfAbsent(phone, p -> new HashSet<>()).add((long) intParam(c, "msgId", -1));
        c.ok(new JsonPrimitive(1));
    }

    private synchronized void unreadCount(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        Set<Long> read = readMessages.getOrDefault(phone, new HashSet<>());
        int unread = 0;
        for (JsonElement e : server.content("postMessages")) {
            if (!read.contains(e.getAsJsonObject().get("msgId").getAsLong())) {
                unread++;
            }
        }
        c.ok(new JsonPrimitive(unread));
    }

    // endregion

    /** One page by "offset" and "limit" (or "size"), with the list's total. */
    private void page(StandInServer.Call c, JsonArray all) throws IOException {
        int offset = intParam(c, "offset", 0);
        int limit = intParam(c, "limit", intParam(c, "size", 20));
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, offset); i < all.size() && out.size() < limit; i++) {
            out.add(all.get(i));
        }
        okTotal(c, out, all.size());
    }

    /** The usual envelope with the list's total, which the app's pagers read. */
    private void okTotal(StandInServer.Call c, JsonElement data, int total) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", 0);
        body.addProperty("msg", "");
        body.add("data", absolute(data));
        body.addProperty("total", total);
        c.json(200, body);
    }

    /** "/static/..." strings made absolute on this server (content() already does it for data lists). */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/static/")) {
            return new JsonPrimitive(server.baseUrl() + e.getAsString());
        }
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, absolute(a.get(i)));
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(absolute(entry.getValue()));
            }
        }
        return e;
    }

    /** The phone of the user whose token came along, or null (reading is allowed without one). */
    private String phone(StandInServer.Call c) {
        String cookies = c.exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] kv = cookie.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(StandInServer.TOKEN_COOKIE)) {
                    return server.phoneOfToken(kv[1]);
                }
            }
        }
        return null;
    }

    private static int intParam(StandInServer.Call c, String name, int fallback) {
        String v = c.param(name);
        try {
            return v == null ? fallback : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
