package com.vallenix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * Line drawings (CommentApi getLineDrawTypes / getLineDraws / getLineDraw): the types, a type's
 * drawings paged by item offset ("start", "len"), and one drawing with its share info (list rows
 * come without it). Content from data/linedraw.json ("lineDrawTypes", "lineDraws").
 */
final class LineDrawEndpoints implements StandInServer.Endpoints {

    private static final String BASE = "/android/shaoer/v1/material/linedraw/";

    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.route(BASE + "typelist", c -> c.ok(server.content("lineDrawTypes")));
        server.route(BASE + "list", this::list);
        server.route(BASE + "info", this::info);
    }

    private void list(StandInServer.Call c) throws IOException {
        int typeId = intParam(c, "typeId", 0);
        int start = Math.max(0, intParam(c, "start", 0));
        int len = Math.max(0, intParam(c, "len", 10));
        JsonArray page = new JsonArray();
        int index = 0;
        for (JsonElement e : server.content("lineDraws")) {
            JsonObject draw = e.getAsJsonObject();
            if (draw.get("typeId").getAsInt() != typeId) {
                continue;
            }
            if (index++ >= start && page.size() < len) {
                draw.remove("shareInfo");
                page.add(draw);
            }
        }
        c.ok(page);
    }

    private void info(StandInServer.Call c) throws IOException {
        int id = intParam(c, "id", -1);
        for (JsonElement e : server.content("lineDraws")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                c.ok(e);
                return;
            }
        }
        c.fail(404, "简笔画不存在");
    }

    private static int intParam(StandInServer.Call c, String name, int otherwise) {
        try {
            return Integer.parseInt(c.param(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
