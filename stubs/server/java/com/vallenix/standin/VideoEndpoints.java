/*
 * Stand-in for the app server's class (episode) endpoints: episode details, room tickets, live server
 * lists, the stroke data of keynote pages, replay meta and media files, watch progress reports and the
 * favourite episodes of each user. Episodes are the home page's (home.json homeEpisodes) with the
 * replay data of video.json videoEpisodes.
 */
package com.vallenix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class VideoEndpoints implements StandInServer.Endpoints {

    /** phone -> ids of the user's favourite episodes */
    private final Map<String, Set<Long>> favorites = new ConcurrentHashMap<>();
    /** "phone/episodeId" -> the last reported watch progress (form fields as sent) */
    final Map<String, JsonObject> progress = new ConcurrentHashMap<>();

    @Override
    public void register(StandInServer server) {
        // paths under the course's version prefix: "/android/{kePrefix}/v1/..." (ApiVersionHelper)
        String prefix = "/android/\\w+/v1";
        server.routePattern(prefix + "/episodes/(\\d+)", c -> {
            JsonObject episode = episode(server, Long.parseLong(c.group(1)));
            if (episode == null) {
                c.fail(404, "课程不存在");
            } else {
                c.ok(episode);
            }
        });
        server.routePattern(prefix + "/ticket", c -> ticket(server, c));
        server.routePattern(prefix + "/live/config/server/list", c -> {
            JsonObject config = new JsonObject();
            JsonArray servers = new JsonArray();
            servers.add(server.baseUrl().replaceFirst("^https?://", ""));
            config.add("servers", servers);
            c.ok(config);
        });

        // the stroke data of a keynote page: where it is, then the strokes (legacy list envelope)
        server.route("/android/stroke/dataurl", c -> c.ok(new JsonPrimitive(server.baseUrl()
                + "/android/stroke/data?episodeId=" + c.param("episodeId") + "&pageNum=" + c.param("pageNum"))));
        server.route("/android/stroke/data", c -> {
            JsonObject stroke = new JsonObject();
            stroke.addProperty("content", "{\"points\":[{\"x\":0.1,\"y\":0.1},{\"x\":0.5,\"y\":0.5}]}");
            JsonArray datas = new JsonArray();
            datas.add(stroke);
            JsonObject body = new JsonObject();
            body.addProperty("code", 1);
            body.addProperty("msg", "");
            body.add("datas", datas);
            body.addProperty("total", 1);
            c.json(200, body);
        });

        // favourites (FormApi2 calls: the legacy envelope, code 1 is success, data true)
        server.routePattern(prefix + "/favorites/lectures/(\\d+)/episodes/(\\d+)", c -> favorite(c, Long.parseLong(c.group(2)), true));
        server.routePattern(prefix + "/favorites/episodes/(\\d+)/delete", c -> favorite(c, Long.parseLong(c.group(1)), false));
        server.routePattern(prefix + "/episodes/(\\d+)/extract/info", c -> {
            String phone = c.loggedInPhone();
            if (phone == null) {
                return;
            }
            JsonObject info = new JsonObject();
            info.addProperty("inFavorites", favorites(phone).contains(Long.parseLong(c.group(1))));
            c.ok(info);
        });

        // recorded classes: the media files of a replay, watch progress
        server.routePattern(prefix + "/lectures/(\\d+)/episodes/(\\d+)/mediafile/meta", c -> {
            JsonObject extra = extra(server, Long.parseLong(c.group(2)));
            c.ok(extra != null && extra.has("mediaMetas") ? extra.get("mediaMetas") : new JsonArray());
        });
        server.routePattern(prefix + "/watch/episodes/(\\d+)", c -> {
            String phone = c.loggedInPhone();
            if (phone == null) {
                return;
            }
            JsonObject report = new JsonObject();
            c.params.forEach(report::addProperty);
            progress.put(phone + "/" + c.group(1), report);
            c.ok(JsonNull.INSTANCE);
        });

        // replay data under "/android/{kePrefix}/v1/livereplay" (LiveUrls.replayBaseUrl)
        String replay = "/android/\\w+/v1/livereplay";
        server.routePattern(replay + "/replay/lectures/(\\d+)/episodes/(\\d+)/metapath", c -> urls(c,
                server.baseUrl() + "/android/replaydata/meta/" + c.group(2)));
        server.routePattern("/android/replaydata/meta/(\\d+)", c -> {
            JsonObject extra = extra(server, Long.parseLong(c.group(1)));
            if (extra == null) {
                c.notFound();
                return;
            }
            // read by the replay engine's meta parser (plain JSON here)
            JsonObject meta = new JsonObject();
            meta.addProperty("id", extra.get("id").getAsLong());
            meta.addProperty("dataVersion", extra.get("replayDataVersion").getAsInt());
            meta.addProperty("cmdChunkCount", 1);
            meta.addProperty("rtpChunkCount", 1);
            meta.addProperty("videoChunkCount", 0);
            meta.addProperty("duration", extra.get("durationMs").getAsLong());
            c.json(200, meta);
        });
        server.routePattern(replay + "/keynotes/(\\d+)/path", c -> urls(c,
                server.baseUrl() + "/android/replaydata/keynote/" + c.group(1) + ".pdf"));
        server.routePattern("/android/replaydata/keynote/(\\d+)\\.pdf", c -> c.send(200, "application/pdf",
                ("%PDF-1.4\n1 0 obj << /Type /Page /MediaBox [0 0 800 600] >> endobj\n%%EOF\n")
                        .getBytes(java.nio.charset.StandardCharsets.ISO_8859_1)));
        server.routePattern(replay + "/replay/lectures/(\\d+)/episodes/(\\d+)/mediapath", c -> urls(c,
                server.baseUrl() + "/android/replaydata/chunk/" + c.group(2) + "/" + c.param("type")));
        server.routePattern("/android/replaydata/chunk/(\\d+)/(\\w+)", c -> c.send(200, "application/octet-stream",
                new byte[1024]));
    }

    /** The episode's details: the home page's class details with the replay data's fields. */
    private static JsonObject episode(StandInServer server, long id) {
        for (JsonElement e : server.content("homeEpisodes")) {
            JsonObject entry = e.getAsJsonObject();
            if (entry.get("episodeId").getAsLong() != id) {
                continue;
            }
            JsonObject ke = entry.getAsJsonObject("keEpisode");
            if (ke.get("playStatus").getAsInt() == 0) {
                // a class that has not started starts tomorrow, as on the home page
                long start = System.currentTimeMillis() + 24L * 3600 * 1000;
                ke.addProperty("startTime", start);
                ke.addProperty("endTime", start + 3600 * 1000);
            } else if (ke.get("playStatus").getAsInt() == 1) {
                // a live class started ten minutes ago
                long start = System.currentTimeMillis() - 10L * 60 * 1000;
                ke.addProperty("startTime", start);
                ke.addProperty("endTime", start + 3600 * 1000);
            }
            JsonObject extra = extra(server, id);
            if (extra != null) {
                for (String key : new String[]{"keynoteId", "replayDataVersion", "offlineSizeBytes"}) {
                    ke.add(key, extra.get(key));
                }
            }
            return ke;
        }
        return null;
    }

    private static JsonObject extra(StandInServer server, long id) {
        for (JsonElement e : server.content("videoEpisodes")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The ticket into an episode's room (type 0 live, 1 replay) for the logged-in user. */
    private void ticket(StandInServer server, StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        String id = c.param("episode_id");
        JsonObject episode = id != null && id.matches("\\d+") ? episode(server, Long.parseLong(id)) : null;
        if (episode == null) {
            c.fail(404, "课程不存在");
            return;
        }
        JsonObject user = server.user(phone);
        JsonObject ticket = new JsonObject();
        ticket.addProperty("id", episode.get("id").getAsLong());
        ticket.addProperty("userId", user.get("id").getAsInt());
        ticket.addProperty("type", episode.get("playStatus").getAsInt() == 1 ? 0 : 1);
        ticket.addProperty("userType", 2);
        ticket.addProperty("cookie", StandInServer.TOKEN_COOKIE + "=" + user.get("token").getAsString());
        ticket.addProperty("clientVersion", "1.0.5");
        ticket.addProperty("nickname", user.has("nickname") ? user.get("nickname").getAsString() : "");
        c.ok(ticket);
    }

    private void favorite(StandInServer.Call c, long episodeId, boolean add) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        if (add) {
            favorites(phone).add(episodeId);
        } else {
            favorites(phone).remove(episodeId);
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", 1);
        body.addProperty("msg", "");
        body.addProperty("data", true);
        c.json(200, body);
    }

    private Set<Long> favorites(String phone) {
        return favorites.computeIfAbsent(phone, p -> ConcurrentHashMap.newKeySet());
    }

    private static void urls(StandInServer.Call c, String url) throws IOException {
        JsonObject data = new JsonObject();
        JsonArray urls = new JsonArray();
        urls.add(url);
        data.add("urls", urls);
        c.ok(data);
    }
}
