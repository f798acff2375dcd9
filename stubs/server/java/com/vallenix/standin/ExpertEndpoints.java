package com.vallenix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * Expert courses (ExpertCourseApi): the paged course list and one course with its lessons. Content
 * comes from data/expert.json ("expertCourseList"). A course is bought only through a paid order and the
 * stand-in never completes a payment, so every user gets "purchased" and "basicCourseUser" false:
 * only the lessons marked "allowAudition" open for them.
 */
final class ExpertEndpoints implements StandInServer.Endpoints {

    private static final String BASE = "/android/shaoer/v1/lecture/expert/course/";

    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.routePattern(BASE + "list/(-?\\d+)/(-?\\d+)", this::list);
        server.routePattern(BASE + "(\\d+)/(\\d+)", this::course);
    }

    /**
     * The app's "pageNo" is a 1-based item offset (1, then 1 + the number of items received...),
     * so a page is the pageSize courses starting at item pageNo. Cards come without their lessons.
     */
    private void list(StandInServer.Call c) throws IOException {
        int offset = Math.max(1, Integer.parseInt(c.group(1)));
        int size = Math.max(0, Integer.parseInt(c.group(2)));
        JsonArray courses = server.content("expertCourseList");
        JsonArray page = new JsonArray();
        for (int i = offset - 1; i < courses.size() && page.size() < size; i++) {
            JsonObject card = forUser(courses.get(i).getAsJsonObject());
            card.remove("lessonList");
            page.add(card);
        }
        c.ok(page);
    }

    /** lectureId, courseId: the course with its lessons, or a failure when no course has both ids. */
    private void course(StandInServer.Call c) throws IOException {
        int lectureId = Integer.parseInt(c.group(1));
        int courseId = Integer.parseInt(c.group(2));
        for (JsonElement e : server.content("expertCourseList")) {
            JsonObject course = e.getAsJsonObject();
            if (course.get("lectureId").getAsInt() == lectureId && course.get("courseId").getAsInt() == courseId) {
                c.ok(forUser(course));
                return;
            }
        }
        c.fail(404, "课程不存在");
    }

    /** The user's flags: nothing is bought (no order is ever paid), nobody is a basic-course user. */
    private static JsonObject forUser(JsonObject course) {
        course.addProperty("purchased", false);
        course.addProperty("basicCourseUser", false);
        return course;
    }
}
