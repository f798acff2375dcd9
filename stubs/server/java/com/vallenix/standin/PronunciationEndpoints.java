/*
 * Answers the pronunciation-lecture routes from the JSON content and keeps each user's progress in
 * memory only, in four maps keyed by user and then lesson, so all progress is lost when the
 * process stops. The user is the phone the server maps to the request's token cookie. A request
 * without a valid token gets the shared "tourist" key, so all such visitors share one progress.
 * Trail, step and record posts fill the maps, and the lecture, unit, detail and report answers
 * read them back to derive lesson status, completion counts, star level, listening minutes and
 * ranking. Step data and media addresses are built from the lesson id instead of being stored, and
 * the media routes answer fixed placeholder bytes.
 */
package com.vallenix.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Pronunciation lectures (KidsApiService): a user's lecture map (units or experience lessons), a
 * unit's lessons, a lesson's steps, and per user and lesson the segment trail, the step reports,
 * the read-aloud records and the report computed from them. Content comes from
 * data/pronunciation.json ("pronLectures", "pronLessons", ...); every lesson gets the same five
 * segments (preview video, class video, read-aloud cards, book or song, game if it has one) with
 * ids lessonId * 10 + step. Media are small placeholder files (/static/pron/...).
 */
final class PronunciationEndpoints implements StandInServer.Endpoints {

    private static final String BASE = "/android/shaoer/v1/lecture/";
    private static final String TOURIST = "tourist";
    private static final int STATUS_LOCKED = 0;
    private static final int STATUS_COMPLETE = 2;
    private static final int STATUS_NEW = 3;

    private StandInServer server;

    /** user -> lessonId -> segmentId -> trail {segmentId, segmentIdx}, in the order learned */
    private final Map<String, Map<Integer, Map<Integer, JsonObject>>> trails = new ConcurrentHashMap<>();
    /** user -> lessonId -> card idx -> {recordVoiceUrl, score, star} */
    private final Map<String, Map<Integer, Map<Integer, JsonObject>>> records = new ConcurrentHashMap<>();
    /** user -> lessonId -> seconds watched or listened (from the step reports) */
    private final Map<String, Map<Integer, Integer>> watchSeconds = new ConcurrentHashMap<>();
    /** user -> lessonId -> interactive cards answered (step reports with actionType 1) */
    private final Map<String, Map<Integer, Integer>> interactions = new ConcurrentHashMap<>();

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.route(BASE + "user/info", this::lecture);
        server.route(BASE + "user/experience", this::experience);
        server.route(BASE + "user/unit", this::unit);
        server.route(BASE + "lesson/detail", this::lessonDetail);
        server.route(BASE + "lesson/segment/trail", this::trail);
        server.route(BASE + "lesson/segment/trail/update", this::replaceTrail);
        server.route(BASE + "lesson/step", this::step);
        server.route(BASE + "lesson/card/record", this::record);
        server.route(BASE + "lesson/report", this::report);
        // Any .mp3 or .wav name under /static/pron, including song, book and sentence audio, gets
        // the same silent WAV from SongEndpoints, typed audio/wav even for .mp3.
        server.routePattern("/static/pron/(.+)\\.(mp3|wav)", c -> c.send(200, "audio/wav", SongEndpoints.silentWav(3000)));
        // Every video answers status 200 with an empty body, so players receive nothing to play.
        server.routePattern("/static/pron/(.+)\\.mp4", c -> c.send(200, "video/mp4", new byte[0]));
    }

    // region lecture map

    private void lecture(StandInServer.Call c) throws IOException {
        JsonObject lecture = lectureOf(c);
        if (lecture == null || !lecture.has("units")) {
            c.fail(2001, "没有这门课程");
            return;
        }
        String user = user(c);
        JsonObject out = lectureHead(lecture);
        JsonArray units = new JsonArray();
        for (JsonElement e : lecture.getAsJsonArray("units")) {
            JsonObject unit = e.getAsJsonObject();
            JsonObject summary = new JsonObject();
            for (String key : new String[]{"unitId", "unitIdx", "unitName", "unitNameEn", "unitBriefPicUrl",
                    "nextLessonTime", "lock"}) {
                summary.add(key, unit.get(key));
            }
            JsonArray lessons = unit.getAsJsonArray("lessons");
            int done = 0;
            for (JsonElement id : lessons) {
                if (lessonComplete(user, lesson(id.getAsInt()))) {
                    done++;
                }
            }
            summary.addProperty("lessonCount", lessons.size());
            summary.addProperty("currentCount", done);
            summary.addProperty("unitStatus", done == lessons.size() ? STATUS_COMPLETE : STATUS_NEW);
            units.add(summary);
        }
        out.add("unitList", units);
        c.ok(out);
    }

    private void experience(StandInServer.Call c) throws IOException {
        JsonObject lecture = lectureOf(c);
        if (lecture == null || !lecture.has("lessons")) {
            c.fail(2001, "没有这门课程");
            return;
        }
        JsonObject out = lectureHead(lecture);
        out.add("unitId", lecture.get("unitId"));
        out.add("courseSharePicUrl", lecture.get("courseSharePicUrl"));
        out.add("lessonList", lessonSummaries(user(c), lecture.getAsJsonArray("lessons")));
        c.ok(out);
    }

    private void unit(StandInServer.Call c) throws IOException {
        JsonObject lecture = lectureOf(c);
        int unitId = SongEndpoints.intParam(c, "unitId", -1);
        JsonObject unit = null;
        if (lecture != null && lecture.has("units")) {
            for (JsonElement e : lecture.getAsJsonArray("units")) {
                if (e.getAsJsonObject().get("unitId").getAsInt() == unitId) {
                    unit = e.getAsJsonObject();
                }
            }
        }
        if (unit == null) {
            c.fail(2002, "没有这个单元");
            return;
        }
        JsonObject out = new JsonObject();
        for (String key : new String[]{"courseId", "lectureId", "courseGroup", "courseLevel"}) {
            out.add(key, lecture.get(key));
        }
        for (String key : new String[]{"unitId", "unitIdx", "unitName", "unitNameEn", "nextLessonTime"}) {
            out.add(key, unit.get(key));
        }
        out.add("lessonList", lessonSummaries(user(c), unit.getAsJsonArray("lessons")));
        c.ok(out);
    }

    private JsonObject lectureHead(JsonObject lecture) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"courseId", "lectureId", "courseType", "courseGroup", "courseLevel",
                "lectureName", "classStartVodUrl", "nextLessonTime"}) {
            out.add(key, lecture.get(key));
        }
        return out;
    }

    /** Lessons with their status: locked ones stay 0, learned ones become complete (2). */
    private JsonArray lessonSummaries(String user, JsonArray ids) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject lesson = lesson(id.getAsInt());
            JsonObject summary = new JsonObject();
            for (String key : new String[]{"lessonId", "name", "nameEn", "lessonStartTime"}) {
                summary.add(key, lesson.get(key));
            }
            summary.addProperty("coverUrl", "/static/pron-lesson-" + id.getAsInt() + ".png");
            summary.addProperty("greyCoverUrl", "/static/pron-lesson-grey-" + id.getAsInt() + ".png");
            int status = lesson.get("status").getAsInt();
            if (status != STATUS_LOCKED && lessonComplete(user, lesson)) {
                status = STATUS_COMPLETE;
            }
            summary.addProperty("status", status);
            summary.addProperty("learnLevel", learnLevel(user, lesson));
            list.add(summary);
        }
        return list;
    }

    // endregion

    // region lesson

    private void lessonDetail(StandInServer.Call c) throws IOException {
        JsonObject lesson = lesson(SongEndpoints.intParam(c, "lessonId", -1));
        if (lesson == null) {
            c.fail(2003, "没有这节课");
            return;
        }
        c.ok(detail(user(c), lesson, SongEndpoints.intParam(c, "courseId", 0), SongEndpoints.intParam(c, "lectureId", 0)));
    }

    /** The steps of a lesson; the read-aloud cards carry what the user has recorded on them. */
    JsonObject detail(String user, JsonObject lesson, int courseId, int lectureId) {
        int id = lesson.get("lessonId").getAsInt();
        String[] words = new Gson().fromJson(lesson.get("words"), String[].class);
        JsonObject out = new JsonObject();
        out.addProperty("lessonId", id);
        out.addProperty("courseId", courseId);
        out.addProperty("lectureId", lectureId);
        out.add("lessonName", lesson.get("name"));
        out.addProperty("coverUrl", "/static/pron-lesson-" + id + ".png");

        JsonObject prepare = segment(id, 1, "预习");
        prepare.addProperty("videoUrl", "/static/pron/preview-" + id + ".mp4");
        prepare.addProperty("pictureUrl", "/static/pron-preview-end-" + id + ".png");
        prepare.add("interactCard", interactCards(id, 1, words));
        out.add("lessonPrepare", prepare);

        JsonObject core = segment(id, 2, "课堂");
        core.addProperty("videoUrl", "/static/pron/class-" + id + ".mp4");
        core.add("interactCard", interactCards(id, 2, words));
        out.add("lessonCoreCourse", core);

        JsonObject read = segment(id, 3, "读一读");
        JsonArray cards = new JsonArray();
        Map<Integer, JsonObject> mine = records(user, id);
        String[] contents = {words[0], words[1], lesson.get("sentence").getAsString()};
        for (int i = 0; i < contents.length; i++) {
            JsonObject card = new JsonObject();
            card.addProperty("idx", i);
            card.addProperty("name", contents[i]);
            card.addProperty("content", contents[i]);
            card.addProperty("contentType", i < 2 ? 0 : 1);
            card.addProperty("duration", i < 2 ? 3 : 5);
            card.addProperty("pictureUrl", "/static/pron-card-" + id + "-" + i + ".png");
            card.addProperty("videoCover", "/static/pron-card-cover-" + id + "-" + i + ".png");
            card.addProperty("vodUrl", "/static/pron/card-" + id + "-" + i + ".mp4");
            JsonObject record = mine.get(i);
            card.addProperty("userStatus", record == null ? 0 : 1);
            if (record != null) {
                card.add("recordVoiceUrl", record.get("recordVoiceUrl"));
                card.add("recordVoiceScore", record.get("star"));
            }
            cards.add(card);
        }
        read.add("cards", cards);
        out.add("lessonStep", read);

        if ("book".equals(lesson.get("listen").getAsString())) {
            JsonObject book = segment(id, 4, "磨耳朵");
            book.addProperty("pictureUrl", "/static/pron-book-" + id + ".png");
            book.addProperty("audioUrl", "/static/pron/book-" + id + ".mp3");
            out.add("pictureBook", book);
        } else {
            JsonObject song = segment(id, 4, "磨耳朵");
            song.addProperty("titlePicUrl", "/static/pron-song-title-" + id + ".png");
            song.addProperty("audioUrl", "/static/pron/song-" + id + ".mp3");
            song.add("lyricList", server.content("pronSongLyrics"));
            out.add("childrenSong", song);
        }
        if (lesson.get("game").getAsBoolean()) {
            JsonObject game = segment(id, 5, "游戏");
            JsonArray games = new JsonArray();
            JsonObject info = new JsonObject();
            info.addProperty("gameId", id * 10 + 5);
            games.add(info);
            game.add("gameList", games);
            out.add("gameSegment", game);
        }
        JsonObject parent = segment(id, 6, "家长小课堂");
        parent.addProperty("courseTitle", lesson.get("name").getAsString() + " 家长小课堂");
        parent.addProperty("courseDesc", "和宝贝一起用英语聊聊今天学的内容。");
        parent.addProperty("videoUrl", "/static/pron/parent-" + id + ".mp4");
        parent.addProperty("videoCoverPicUrl", "/static/pron-parent-" + id + ".png");
        JsonArray sentences = server.content("pronParentSentences");
        for (JsonElement e : sentences) {
            e.getAsJsonObject().addProperty("audioUrl", "/static/pron/parent-sentence-" + id + ".mp3");
        }
        parent.add("parentCourseContentList", sentences);
        out.add("parentCourse", parent);
        return out;
    }

    private static JsonObject segment(int lessonId, int idx, String name) {
        JsonObject segment = new JsonObject();
        segment.addProperty("segmentId", lessonId * 10 + idx);
        segment.addProperty("segmentIdx", idx);
        segment.addProperty("segmentName", name);
        return segment;
    }

    /** One two-choice card 3 s into the video: the first word is the right answer, 10 s to answer. */
    private static JsonArray interactCards(int lessonId, int step, String[] words) {
        JsonObject question = new JsonObject();
        question.addProperty("correctOptionId", lessonId + "-" + step + "-0");
        question.addProperty("correctOptionWord", words[0]);
        question.addProperty("correctAnimationEffect", "");
        JsonArray options = new JsonArray();
        for (int i = 0; i < 2; i++) {
            JsonObject option = new JsonObject();
            option.addProperty("id", lessonId + "-" + step + "-" + i);
            option.addProperty("word", words[i]);
            option.addProperty("correctImageUrl", "/static/pron-option-" + words[i] + ".png");
            option.addProperty("incorrectImageUrl", "/static/pron-option-wrong-" + words[i] + ".png");
            options.add(option);
        }
        question.add("optionList", options);
        JsonObject card = new JsonObject();
        card.addProperty("launchAt", 3.0);
        card.addProperty("totalSecond", 10.0);
        card.addProperty("segmentId", lessonId * 10 + step);
        card.addProperty("videoUrl", "/static/pron/question-" + lessonId + "-" + step + ".mp4");
        card.addProperty("videoCover", "/static/pron-question-" + lessonId + "-" + step + ".png");
        card.addProperty("backgroundUrl", "/static/pron-question-bg.png");
        card.add("choiceQuestion", question);
        JsonObject interact = new JsonObject();
        interact.addProperty("cardType", 1);
        interact.add("card", card);
        JsonArray list = new JsonArray();
        list.add(interact);
        return list;
    }

    // endregion

    // region what the lesson reports

    /** GET: the learned segments; POST (JSON SegmentTrailPostData): adds segList to them. */
    private void trail(StandInServer.Call c) throws IOException {
        if ("GET".equals(c.exchange.getRequestMethod())) {
            JsonObject lesson = lesson(SongEndpoints.intParam(c, "lessonId", -1));
            if (lesson == null) {
                c.fail(2003, "没有这节课");
                return;
            }
            c.ok(trailList(user(c), lesson.get("lessonId").getAsInt()));
            return;
        }
        saveTrail(c, false);
    }

    private void replaceTrail(StandInServer.Call c) throws IOException {
        saveTrail(c, true);
    }

    private void saveTrail(StandInServer.Call c, boolean replace) throws IOException {
        JsonObject post;
        try {
            post = new JsonParser().parse(new String(c.body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            c.fail(2004, "参数错误");
            return;
        }
        JsonObject lesson = post.has("lessonId") ? lesson(post.get("lessonId").getAsInt()) : null;
        if (lesson == null) {
            c.fail(2003, "没有这节课");
            return;
        }
        int lessonId = lesson.get("lessonId").getAsInt();
        Map<Integer, JsonObject> learned = trails.computeIfAbsent(user(c), u -> new ConcurrentHashMap<>())
                .computeIfAbsent(lessonId, l -> java.util.Collections.synchronizedMap(new LinkedHashMap<>()));
        if (replace) {
            learned.clear();
        }
        if (post.has("segList") && post.get("segList").isJsonArray()) {
            for (JsonElement e : post.getAsJsonArray("segList")) {
                JsonObject segment = e.getAsJsonObject();
                int segmentId = segment.get("segmentId").getAsInt();
                // Only the segments this lesson has count.
                if (segmentId / 10 == lessonId && segmentId % 10 >= 1 && segmentId % 10 <= 5) {
                    JsonObject trail = new JsonObject();
                    trail.addProperty("segmentId", segmentId);
                    trail.addProperty("segmentIdx", segmentId % 10);
                    learned.putIfAbsent(segmentId, trail);
                }
            }
        }
        c.ok(trailList(user(c), lessonId));
    }

    private JsonArray trailList(String user, int lessonId) {
        JsonArray list = new JsonArray();
        Map<Integer, JsonObject> learned = trails.getOrDefault(user, Map.of()).get(lessonId);
        if (learned != null) {
            synchronized (learned) {
                for (JsonObject trail : learned.values()) {
                    list.add(trail.deepCopy());
                }
            }
        }
        return list;
    }

    /** Form: courseId, lectureId, lessonId, lessonStep, watchTime (s), videoPlayTime, actionType. */
    private void step(StandInServer.Call c) throws IOException {
        JsonObject lesson = lesson(SongEndpoints.intParam(c, "lessonId", -1));
        if (lesson == null) {
            c.fail(2003, "没有这节课");
            return;
        }
        int lessonId = lesson.get("lessonId").getAsInt();
        String user = user(c);
        int watch = Math.max(0, SongEndpoints.intParam(c, "watchTime", 0));
        watchSeconds.computeIfAbsent(user, u -> new ConcurrentHashMap<>()).merge(lessonId, watch, Integer::sum);
        if (SongEndpoints.intParam(c, "actionType", 0) == 1) {
            interactions.computeIfAbsent(user, u -> new ConcurrentHashMap<>()).merge(lessonId, 1, Integer::sum);
        }
        c.ok(JsonNull.INSTANCE);
    }

    /** Form: courseId, lectureId, lessonId, idx (the card), audioUrl, score (0-100); answers the stars. */
    private void record(StandInServer.Call c) throws IOException {
        JsonObject lesson = lesson(SongEndpoints.intParam(c, "lessonId", -1));
        int idx = SongEndpoints.intParam(c, "idx", -1);
        if (lesson == null || idx < 0 || idx > 2) {
            c.fail(2005, "没有这张卡片");
            return;
        }
        float score;
        try {
            score = Float.parseFloat(c.param("score"));
        } catch (NumberFormatException | NullPointerException e) {
            c.fail(2006, "缺少评分");
            return;
        }
        int star = stars(score);
        JsonObject record = new JsonObject();
        record.addProperty("score", score);
        record.addProperty("star", star);
        record.addProperty("recordVoiceUrl", c.param("audioUrl") == null ? "" : c.param("audioUrl"));
        records.computeIfAbsent(user(c), u -> new ConcurrentHashMap<>())
                .computeIfAbsent(lesson.get("lessonId").getAsInt(), l -> new ConcurrentHashMap<>()).put(idx, record);
        c.ok(new JsonPrimitive(star));
    }

    static int stars(float score) {
        return score >= 80 ? 3 : score >= 60 ? 2 : 1;
    }

    /** The lesson report, built from the trail, step reports and records the lesson sent. */
    private void report(StandInServer.Call c) throws IOException {
        JsonObject lesson = lesson(SongEndpoints.intParam(c, "lessonId", -1));
        if (lesson == null) {
            c.fail(2003, "没有这节课");
            return;
        }
        String user = user(c);
        int id = lesson.get("lessonId").getAsInt();
        JsonObject detail = detail(user, lesson, SongEndpoints.intParam(c, "courseId", 0),
                SongEndpoints.intParam(c, "lectureId", 0));
        JsonObject report = new JsonObject();
        report.addProperty("lessonName", lesson.get("name").getAsString());
        report.addProperty("lessonPicUrl", "/static/pron-lesson-" + id + ".png");
        report.addProperty("learnLevel", learnLevel(user, lesson));
        int seconds = watchSeconds.getOrDefault(user, Map.of()).getOrDefault(id, 0);
        report.addProperty("listenTime", (seconds + 59) / 60);
        int learned = trailList(user, id).size();
        // Ranking grows with the share of segments learned: all five learned beats 90 %.
        report.addProperty("percentRanking", String.valueOf(Math.min(99, learned * 18)));
        int interacted = interactions.getOrDefault(user, Map.of()).getOrDefault(id, 0);
        report.addProperty("isContainInteract", interacted > 0);
        report.addProperty("interactCount", interacted);
        JsonObject child = server.child(user);
        report.addProperty("nickName", child != null && child.has("name") ? child.get("name").getAsString() : "宝贝");
        report.addProperty("avatar", child != null && child.has("avatar") ? child.get("avatar").getAsString() : "");
        JsonArray words = new JsonArray();
        JsonArray sentences = new JsonArray();
        JsonArray voices = new JsonArray();
        Map<Integer, JsonObject> mine = records(user, id);
        for (JsonElement e : detail.getAsJsonObject("lessonStep").getAsJsonArray("cards")) {
            JsonObject card = e.getAsJsonObject();
            JsonObject content = new JsonObject();
            content.add("contentEn", card.get("content"));
            content.add("contentPicUrl", card.get("pictureUrl"));
            (card.get("contentType").getAsInt() == 0 ? words : sentences).add(content);
            JsonObject record = mine.get(card.get("idx").getAsInt());
            if (record != null) {
                JsonObject voice = new JsonObject();
                voice.add("content", card.get("content"));
                voice.add("recordVoiceUrl", record.get("recordVoiceUrl"));
                voice.add("voiceStar", record.get("star"));
                voices.add(voice);
            }
        }
        report.add("importantWord", words);
        report.add("importantSentence", sentences);
        report.add("kidVoiceList", voices);
        report.addProperty("shareTitle", lesson.get("name").getAsString() + " 学习报告");
        report.addProperty("shareDesc", "看看宝贝今天学了什么");
        report.addProperty("shareUrl", server.baseUrl() + "/static/pron-report-" + id + ".html");
        report.addProperty("sharePicUrl", "/static/pron-report-share-" + id + ".png");
        c.ok(report);
    }

    // endregion

    /** Learned all its steps (the game only when it has one). */
    private boolean lessonComplete(String user, JsonObject lesson) {
        int need = lesson.get("game").getAsBoolean() ? 5 : 4;
        return trailList(user, lesson.get("lessonId").getAsInt()).size() >= need;
    }

    /** From the read-aloud stars: all three cards at 3 stars excellent, 2 on average great, else good. */
    private String learnLevel(String user, JsonObject lesson) {
        Map<Integer, JsonObject> mine = records(user, lesson.get("lessonId").getAsInt());
        int total = 0;
        for (JsonObject record : mine.values()) {
            total += record.get("star").getAsInt();
        }
        return total >= 9 ? "excellent" : total >= 6 ? "great" : "good";
    }

    private Map<Integer, JsonObject> records(String user, int lessonId) {
        return records.getOrDefault(user, Map.of()).getOrDefault(lessonId, Map.of());
    }

    private JsonObject lectureOf(StandInServer.Call c) {
        int courseId = SongEndpoints.intParam(c, "courseId", -1);
        int lectureId = SongEndpoints.intParam(c, "lectureId", -1);
        for (JsonElement e : server.content("pronLectures")) {
            JsonObject lecture = e.getAsJsonObject();
            if (lecture.get("courseId").getAsInt() == courseId && lecture.get("lectureId").getAsInt() == lectureId) {
                return lecture;
            }
        }
        return null;
    }

    private JsonObject lesson(int id) {
        for (JsonElement e : server.content("pronLessons")) {
            if (e.getAsJsonObject().get("lessonId").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String user(StandInServer.Call c) {
        String cookies = c.exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] kv = cookie.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(StandInServer.TOKEN_COOKIE) && server.phoneOfToken(kv[1]) != null) {
                    return server.phoneOfToken(kv[1]);
                }
            }
        }
        return TOURIST;
    }
}
