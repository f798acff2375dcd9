package com.vallenix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lesson games (KidsGameApi, and the score URL the cocos games call): a game's detail with its
 * content as a JSON string, the eggs won in a lesson's game, and the game report computed from
 * the eggs submitted. Games come from data/game.json ("games"); their sounds are short silent WAVs.
 */
final class GameEndpoints implements StandInServer.Endpoints {

    private static final String BASE = "/android/shaoer/v1/";
    private static final int SOUND_MS = 600;

    private StandInServer server;
    /** "courseId_lectureId_lessonId" -> the egg counts submitted for that lesson's game, in order. */
    private final Map<String, List<Integer>> results = new LinkedHashMap<>();

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.route(BASE + "lecture/game/detail", this::detail);
        server.route(BASE + "lecture/game/result", this::submit);
        server.route(BASE + "lesson/statistic/add", this::submit);
        server.route(BASE + "lecture/game/report", this::report);
        server.routePattern("/static/game/(\\w+)\\.wav", c -> c.send(200, "audio/wav", SongEndpoints.silentWav(SOUND_MS)));
    }

    /** gameId; the content travels as a string holding the game's JSON, as the app parses it. */
    private void detail(StandInServer.Call c) throws IOException {
        int gameId = SongEndpoints.intParam(c, "gameId", -1);
        for (JsonElement e : server.content("games")) {
            JsonObject game = e.getAsJsonObject();
            if (game.get("gameId").getAsInt() == gameId) {
                JsonObject detail = new JsonObject();
                detail.addProperty("gameId", gameId);
                detail.addProperty("gameType", game.get("gameType").getAsInt());
                detail.addProperty("content", game.get("content").toString());
                c.ok(detail);
                return;
            }
        }
        c.fail(404, "游戏不存在");
    }

    /** courseId, lectureId, lessonId, eggCount (form or query). */
    private void submit(StandInServer.Call c) throws IOException {
        int eggCount = SongEndpoints.intParam(c, "eggCount", -1);
        if (eggCount < 0) {
            c.fail(400, "eggCount 无效");
            return;
        }
        synchronized (results) {
            results.computeIfAbsent(lessonKey(c), k -> new ArrayList<>()).add(eggCount);
        }
        c.ok(JsonNull.INSTANCE);
    }

    /**
     * The lesson's game report: its plays, last and best egg counts and the eggs of all lessons.
     * Share texts and link only once the lesson's game has won an egg.
     */
    private void report(StandInServer.Call c) throws IOException {
        List<Integer> lesson;
        int total = 0;
        synchronized (results) {
            lesson = new ArrayList<>(results.getOrDefault(lessonKey(c), new ArrayList<>()));
            for (List<Integer> counts : results.values()) {
                total += counts.stream().mapToInt(Integer::intValue).max().orElse(0);
            }
        }
        int last = lesson.isEmpty() ? 0 : lesson.get(lesson.size() - 1);
        int best = lesson.stream().mapToInt(Integer::intValue).max().orElse(0);
        JsonObject data = new JsonObject();
        data.addProperty("totalEggCount", total);
        JsonObject map = new JsonObject();
        map.addProperty("playCount", String.valueOf(lesson.size()));
        map.addProperty("eggCount", String.valueOf(last));
        map.addProperty("bestEggCount", String.valueOf(best));
        JsonObject info = new JsonObject();
        info.addProperty("gameType", 0);
        info.add("reportDataMap", map);
        JsonArray list = new JsonArray();
        list.add(info);
        data.add("gameReportList", list);
        if (best > 0) {
            data.addProperty("shareTitle", "宝宝在课程游戏中获得了" + best + "颗恐龙蛋");
            data.addProperty("shareDesc", "一起来玩单词游戏吧");
            data.addProperty("sharePicUrl", "/static/game_share.png");
            data.addProperty("shareUrl", server.baseUrl() + "/share/game?" + "courseId=" + c.param("courseId")
                    + "&lectureId=" + c.param("lectureId") + "&lessonId=" + c.param("lessonId"));
        }
        c.ok(data);
    }

    private static String lessonKey(StandInServer.Call c) {
        return SongEndpoints.intParam(c, "courseId", 0) + "_" + SongEndpoints.intParam(c, "lectureId", 0) + "_"
                + SongEndpoints.intParam(c, "lessonId", 0);
    }
}
