package com.vallenix.standin;

import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * The user's lectures (CommentApi.getMyLectures): the free and audition lectures every child (signed
 * in or tourist) is enrolled in here, since nothing is bought (no order is ever paid), with their
 * progress, and the themes that group them (a theme may have none). Content from
 * data/mylecture.json ("myLectureThemes", "myLectures").
 */
final class MyLectureEndpoints implements StandInServer.Endpoints {

    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.route("/android/shaoer/v1/lecture/my/summary", this::summary);
    }

    private void summary(StandInServer.Call c) throws IOException {
        JsonObject group = new JsonObject();
        group.add("courseThemeList", server.content("myLectureThemes"));
        group.add("lectureList", server.content("myLectures"));
        c.ok(group);
    }
}
