/*
 * Stand-in for the app server's profile endpoints: the profile's link rows (only the links an ordinary
 * user has: orders and courses) with plain pages behind them, the learning statistics, the episode
 * switch, feedback pictures (kept and served back) and the feedback itself, kept in memory.
 * Content comes from profile.json.
 */
package com.vallenix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class ProfileEndpoints implements StandInServer.Endpoints {

    /** Feedback received: content, images (comma-joined picture ids), version, deviceInfo. */
    private final List<JsonObject> feedback = new CopyOnWriteArrayList<>();

    @Override
    public void register(StandInServer server) {
        // LinkInfoApi, UserStatisticApi: absolute paths; ChildApi's relative to the kids host path "/android/"
        server.route("/android/shaoer/v1/lecture/link/info", c -> c.ok(first(server.content("profileLinks"))));
        server.route("/android/shaoer/v1/user/statistic/report", c -> c.ok(first(server.content("profileStatistic"))));
        server.route("/android/shaoer/v1/lecture/episode/enabled", c -> c.ok(new JsonPrimitive(true)));

        // ImageUploader: one picture a request (multipart part "image"); answers the address it is kept at
        server.route("/android/feedback/image", c -> {
            StandInServer.Upload image = c.files.get("image");
            if (image == null || image.bytes.length == 0) {
                c.fail(1101, "图片上传失败");
                return;
            }
            c.ok(new JsonPrimitive(server.keepUpload("feedback", image)));
        });

        // FeedbackApi.submitFeedback (form)
        server.route("/android/feedback", c -> {
            String content = c.param("content");
            if (content == null || content.trim().isEmpty()) {
                c.fail(1102, "请填写反馈内容");
                return;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", server.ids.incrementAndGet());
            for (String field : new String[]{"courseId", "content", "images", "contact", "version", "deviceInfo"}) {
                item.addProperty(field, c.param(field) == null ? "" : c.param(field));
            }
            feedback.add(item);
            System.out.println("[stand-in] feedback " + item.get("id") + ": " + content + " images: " + item.get("images"));
            c.ok(JsonNull.INSTANCE);
        });

        // the pages behind the link rows
        server.routePattern("/static/profile-(\\w+)\\.html", c -> {
            for (JsonElement e : server.content("profileLinkPages")) {
                JsonObject page = e.getAsJsonObject();
                if (page.get("name").getAsString().equals(c.group(1))) {
                    String title = page.get("title").getAsString();
                    String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                            + "</title></head><body><h1>" + title + "</h1><p>" + page.get("text").getAsString()
                            + "</p></body></html>";
                    c.send(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            c.notFound();
        });
    }

    private static JsonElement first(JsonArray list) {
        return list.size() > 0 ? list.get(0) : JsonNull.INSTANCE;
    }
}
