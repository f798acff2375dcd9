package com.vallenix.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;

/**
 * The invite code of a kids lecture's purchase ("/android/shaoer/v1/lectures/{id}/invitecode"):
 * whether the buy screen asks for one, with its note, and whether a code is valid. The lectures
 * with invite codes come from data/kidspay.json ("inviteCodes"); others ask for none. Answers use
 * the kids envelope {code: 0, msg, data}.
 */
final class KidsPayEndpoints implements StandInServer.Endpoints {

    private static final String LECTURE = "/android/shaoer/v1/lectures/(\\d+)";

    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.routePattern(LECTURE + "/invitecode", this::showInviteCode);
        server.routePattern(LECTURE + "/invitecode/check", this::checkInviteCode);
    }

    private void showInviteCode(StandInServer.Call c) throws IOException {
        JsonObject entry = inviteCodesOf(Long.parseLong(c.group(1)));
        JsonObject show = new JsonObject();
        show.addProperty("show", entry != null);
        show.addProperty("inviteCodeNote", entry != null ? entry.get("note").getAsString() : "");
        c.ok(show);
    }

    private void checkInviteCode(StandInServer.Call c) throws IOException {
        JsonObject entry = inviteCodesOf(Long.parseLong(c.group(1)));
        String code = c.param("code");
        boolean valid = entry != null && code != null
                && entry.getAsJsonArray("codes").contains(new JsonPrimitive(code.trim()));
        c.ok(new JsonPrimitive(valid));
    }

    private JsonObject inviteCodesOf(long lectureId) {
        for (JsonElement e : server.content("inviteCodes")) {
            if (e.getAsJsonObject().get("lectureId").getAsLong() == lectureId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
