package com.vallenix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Letter and little courses (KidsApiService): the sale page info, the lecture with its lessons (and
 * with its units, for the lecture screen), a lesson's steps, the learned segments and study records
 * each user keeps per lesson, the lesson report computed from those records, and the lecture's QR
 * picture. Content: data/letter.json ("letterLectures", each with its "units" and "lessons"). These
 * paths are shared with the other lectures: a lectureId that is no letter lecture goes to the
 * handler that held the path before.
 */
final class LetterEndpoints implements StandInServer.Endpoints {

    private static final String BASE = "/android/shaoer/v1/lecture/";

    private StandInServer server;
    /** phone -> "lectureId_lessonId" -> record */
    private final Map<String, Map<String, Record>> records = new ConcurrentHashMap<>();

    /** What one user did in one lesson: the learned segments and the study time. */
    private static final class Record {
        final JsonArray trails = new JsonArray();
        int seconds;
    }

    @Override
    public void register(StandInServer server) {
        this.server = server;
    }

    /** After the other areas, so that the lecture paths they answer stay theirs for other lectures. */
    @Override
    public void registered(StandInServer server) {
        share("web/info", this::webInfo);
        share("user/info", this::info);
        share("user/unit", this::unit);
        share("user/experience", this::experience);
        share("lesson/detail", this::detail);
        share("lesson/segment/trail", this::trails);
        share("lesson/segment/trail/update", this::updateTrails);
        share("lesson/record", this::record);
        share("lesson/report", this::report);
        share("qrcode", this::qrcode);
    }

    /** Answers the path for letter lectures and passes other lectures on. */
    private void share(String path, StandInServer.Handler mine) {
        StandInServer.Handler before = server.handler(BASE + path);
        server.route(BASE + path, c -> {
            if (lecture(lectureIdOf(c)) != null) {
                mine.handle(c);
            } else if (before != null) {
                before.handle(c);
            } else {
                c.notFound();
            }
        });
    }

    private int lectureIdOf(StandInServer.Call c) {
        String id = c.param("lectureId");
        if (id == null && c.body != null && c.body.length > 0 && c.body[0] == '{') {
            JsonObject body = JsonParser.parseString(new String(c.body, StandardCharsets.UTF_8)).getAsJsonObject();
            return body.has("lectureId") ? body.get("lectureId").getAsInt() : -1;
        }
        return toInt(id, -1);
    }

    private static int toInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private JsonObject lecture(int lectureId) {
        for (JsonElement e : server.content("letterLectures")) {
            if (e.getAsJsonObject().get("lectureId").getAsInt() == lectureId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject lesson(JsonObject lecture, int lessonId) {
        for (JsonElement e : lecture.getAsJsonArray("lessons")) {
            if (e.getAsJsonObject().get("lessonId").getAsInt() == lessonId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Record recordOf(String phone, int lectureId, int lessonId) {
        return records.computeIfAbsent(phone, p -> new ConcurrentHashMap<>())
                .computeIfAbsent(lectureId + "_" + lessonId, k -> new Record());
    }

    private Record existingRecord(String phone, int lectureId, int lessonId) {
        Map<String, Record> mine = records.get(phone);
        return mine == null ? null : mine.get(lectureId + "_" + lessonId);
    }

    /** Segments a lesson has (its steps before the report). */
    private static int stepCount(JsonObject lesson) {
        int count = 0;
        for (String step : new String[]{"letterIdentify", "lessonStep", "childrenSong", "lessonCoreCourse", "parentCourse"}) {
            if (lesson.has(step)) {
                count++;
            }
        }
        return count + Math.min(3, lesson.getAsJsonArray("gameSegmentVOList").size());
    }

    private void webInfo(StandInServer.Call c) throws IOException {
        JsonObject lecture = lecture(lectureIdOf(c));
        JsonObject info = new JsonObject();
        for (String field : new String[]{"lectureId", "name", "price", "origPrice", "courseType", "totalSaleCount",
                "saleStartTime", "isShowDistributeEntry", "sharePicUrl", "briefPicList"}) {
            info.add(field, lecture.get(field));
        }
        JsonObject course = new JsonObject();
        course.add("courseId", lecture.get("courseId"));
        course.add("lectureId", lecture.get("lectureId"));
        course.add("trumanLectureId", lecture.get("trumanLectureId"));
        course.add("briefPicList", lecture.get("briefPicList"));
        JsonArray courses = new JsonArray();
        courses.add(course);
        info.add("courseList", courses);
        c.ok(info);
    }

    /** The lecture with each lesson's state for this user: studied lessons show their level. */
    private void experience(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        JsonObject lecture = lecture(lectureIdOf(c));
        JsonObject experience = new JsonObject();
        for (String field : new String[]{"courseId", "lectureId", "courseType", "courseLevel", "courseSharePicUrl"}) {
            experience.add(field, lecture.get(field));
        }
        experience.add("lectureName", lecture.get("name"));
        JsonArray lessons = new JsonArray();
        for (JsonElement e : lecture.getAsJsonArray("lessons")) {
            JsonObject lesson = e.getAsJsonObject();
            JsonObject summary = summary(lesson);
            Record record = existingRecord(phone, lecture.get("lectureId").getAsInt(), lesson.get("lessonId").getAsInt());
            if (record != null && record.trails.size() > 0) {
                if (learned(record, lesson)) {
                    summary.addProperty("learnLevel", learnLevel(record));
                } else {
                    summary.addProperty("status", 1);
                }
            }
            lessons.add(summary);
        }
        experience.add("lessonList", lessons);
        c.ok(experience);
    }

    /** The lecture as the lecture screen reads it for a course with units: each unit with the user's progress. */
    private void info(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        JsonObject lecture = lecture(lectureIdOf(c));
        JsonObject info = new JsonObject();
        for (String field : new String[]{"courseId", "lectureId", "courseType", "courseLevel"}) {
            info.add(field, lecture.get(field));
        }
        info.add("lectureName", lecture.get("name"));
        JsonArray units = new JsonArray();
        for (JsonElement e : lecture.getAsJsonArray("units")) {
            JsonObject unit = e.getAsJsonObject().deepCopy();
            JsonArray lessons = unit.remove("lessons").getAsJsonArray();
            int done = 0;
            for (JsonElement id : lessons) {
                Record record = existingRecord(phone, lecture.get("lectureId").getAsInt(), id.getAsInt());
                if (learned(record, lesson(lecture, id.getAsInt()))) {
                    done++;
                }
            }
            unit.addProperty("lessonCount", lessons.size());
            unit.addProperty("currentCount", done);
            unit.addProperty("unitStatus", done == lessons.size() ? 2 : 3);
            units.add(unit);
        }
        info.add("unitList", units);
        c.ok(info);
    }

    /** One unit of the lecture with its lessons, as the unit screen reads it. */
    private void unit(StandInServer.Call c) throws IOException {
        JsonObject lecture = lecture(lectureIdOf(c));
        for (JsonElement e : lecture.getAsJsonArray("units")) {
            JsonObject unit = e.getAsJsonObject();
            if (unit.get("unitId").getAsInt() == toInt(c.param("unitId"), -1)) {
                JsonObject out = new JsonObject();
                for (String field : new String[]{"courseId", "lectureId", "courseLevel"}) {
                    out.add(field, lecture.get(field));
                }
                for (String field : new String[]{"unitId", "unitIdx", "unitName", "unitNameEn", "nextLessonTime"}) {
                    out.add(field, unit.get(field));
                }
                JsonArray lessons = new JsonArray();
                for (JsonElement id : unit.getAsJsonArray("lessons")) {
                    lessons.add(summary(lesson(lecture, id.getAsInt())));
                }
                out.add("lessonList", lessons);
                c.ok(out);
                return;
            }
        }
        c.fail(2002, "没有这个单元");
    }

    /** A lesson as the lesson lists read it. */
    private static JsonObject summary(JsonObject lesson) {
        JsonObject summary = new JsonObject();
        for (String field : new String[]{"lessonId", "name", "nameEn", "coverUrl", "greyCoverUrl", "status", "lessonStartTime"}) {
            summary.add(field, lesson.get(field));
        }
        return summary;
    }

    /** Whether the record holds every segment of the lesson. */
    private static boolean learned(Record record, JsonObject lesson) {
        return record != null && record.trails.size() >= stepCount(lesson);
    }

    private static String learnLevel(Record record) {
        return record.seconds >= 300 ? "excellent" : record.seconds >= 60 ? "great" : "good";
    }

    private void detail(StandInServer.Call c) throws IOException {
        JsonObject lecture = lecture(lectureIdOf(c));
        JsonObject lesson = lesson(lecture, toInt(c.param("lessonId"), -1));
        if (lesson == null) {
            c.fail(404, "课时不存在");
            return;
        }
        JsonObject detail = lesson.deepCopy();
        detail.add("lessonName", lesson.get("name"));
        detail.add("courseId", lecture.get("courseId"));
        detail.add("lectureId", lecture.get("lectureId"));
        for (String field : new String[]{"letters", "keywords", "sentences", "status", "lessonStartTime", "name",
                "nameEn", "greyCoverUrl"}) {
            detail.remove(field);
        }
        c.ok(detail);
    }

    /** GET: the user's learned segments of the lesson; POST: adds the posted ones. */
    private void trails(StandInServer.Call c) throws IOException {
        if ("POST".equals(c.exchange.getRequestMethod())) {
            postTrails(c, false);
            return;
        }
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        Record record = existingRecord(phone, lectureIdOf(c), toInt(c.param("lessonId"), -1));
        c.ok(record == null ? new JsonArray() : record.trails.deepCopy());
    }

    private void updateTrails(StandInServer.Call c) throws IOException {
        postTrails(c, true);
    }

    /** Body: SegmentTrailPostData JSON (courseId, lectureId, lessonId, segList). */
    private void postTrails(StandInServer.Call c, boolean replace) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        JsonObject body = JsonParser.parseString(new String(c.body, StandardCharsets.UTF_8)).getAsJsonObject();
        Record record = recordOf(phone, body.get("lectureId").getAsInt(), body.get("lessonId").getAsInt());
        synchronized (record) {
            if (replace) {
                while (record.trails.size() > 0) {
                    record.trails.remove(0);
                }
            }
            JsonArray posted = body.has("segList") && body.get("segList").isJsonArray()
                    ? body.getAsJsonArray("segList") : new JsonArray();
            for (JsonElement e : posted) {
                int segmentId = e.getAsJsonObject().get("segmentId").getAsInt();
                boolean known = false;
                for (JsonElement kept : record.trails) {
                    known |= kept.getAsJsonObject().get("segmentId").getAsInt() == segmentId;
                }
                if (!known) {
                    JsonObject trail = new JsonObject();
                    trail.addProperty("segmentId", segmentId);
                    trail.add("segmentIdx", e.getAsJsonObject().get("segmentIdx"));
                    record.trails.add(trail);
                }
            }
            c.ok(record.trails.deepCopy());
        }
    }

    /** A study record: duration in seconds is added to the lesson's study time. */
    private void record(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        Record record = recordOf(phone, lectureIdOf(c), toInt(c.param("lessonId"), -1));
        synchronized (record) {
            record.seconds += Math.max(0, toInt(c.param("duration"), 0));
        }
        c.ok(JsonNull.INSTANCE);
    }

    /**
     * The lesson's report: study minutes of the lesson, and letters, keywords and sentences of
     * every lesson of the lecture the user has studied.
     */
    private void report(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        JsonObject lecture = lecture(lectureIdOf(c));
        int lectureId = lecture.get("lectureId").getAsInt();
        JsonObject lesson = lesson(lecture, toInt(c.param("lessonId"), -1));
        if (lesson == null) {
            c.fail(404, "课时不存在");
            return;
        }
        Record record = existingRecord(phone, lectureId, lesson.get("lessonId").getAsInt());
        int letters = 0;
        int keywords = 0;
        int sentences = 0;
        for (JsonElement e : lecture.getAsJsonArray("lessons")) {
            JsonObject studied = e.getAsJsonObject();
            Record r = existingRecord(phone, lectureId, studied.get("lessonId").getAsInt());
            if (r != null && (r.trails.size() > 0 || r.seconds > 0)) {
                letters += studied.getAsJsonArray("letters").size();
                keywords += studied.getAsJsonArray("keywords").size();
                sentences += studied.getAsJsonArray("sentences").size();
            }
        }
        JsonObject report = new JsonObject();
        report.add("lessonName", lesson.get("name"));
        report.add("lessonPicUrl", lesson.get("coverUrl"));
        report.addProperty("listenTime", record == null ? 0 : (record.seconds + 59) / 60);
        report.addProperty("totalLearnedLetter", letters);
        report.addProperty("totalLearnedKeyword", keywords);
        report.addProperty("totalLearnedSentence", sentences);
        report.addProperty("learnLevel", record == null ? "" : learnLevel(record));
        JsonObject child = server.child(phone);
        if (child != null) {
            report.add("nickName", child.get("nickName"));
            report.add("avatar", child.get("avatar"));
        }
        report.add("sharePicUrl", lecture.get("courseSharePicUrl"));
        c.ok(report);
    }

    /** The QR picture of the lecture: a placeholder image. */
    private void qrcode(StandInServer.Call c) throws IOException {
        c.exchange.getResponseHeaders().set("Location", server.baseUrl() + "/static/qrcode-" + lectureIdOf(c) + ".png");
        c.send(302, "image/png", new byte[0]);
    }
}
