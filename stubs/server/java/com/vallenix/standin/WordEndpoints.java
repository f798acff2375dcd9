package com.vallenix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Word cards (WordApi): the types, the words of a type (paged, with the total) and the scored
 * voices a child uploads, kept per user (the logged-in phone, else one shared tourist) and served
 * back on the words as recordVoiceUrl and star. Content comes from data/word.json ("wordTypeList",
 * "wordList"); each word's sound is a silent WAV as long as its duration (whole seconds, as the app
 * reads it).
 */
final class WordEndpoints implements StandInServer.Endpoints {

    private static final String BASE = "/android/shaoer/v1/material/";
    private static final String TOURIST = "tourist";

    private StandInServer server;

    /** user -> wordId -> {star, recordVoiceUrl, score} */
    private final Map<String, Map<Integer, JsonObject>> voices = new ConcurrentHashMap<>();

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.route(BASE + "word/typelist", c -> c.ok(server.content("wordTypeList")));
        server.route(BASE + "word/list", this::list);
        server.route(BASE + "voice/upload", this::upload);
        server.routePattern("/static/words/(\\d+)\\.wav", this::audio);
    }

    private void list(StandInServer.Call c) throws IOException {
        int typeId = SongEndpoints.intParam(c, "typeId", -1);
        int start = Math.max(0, SongEndpoints.intParam(c, "start", 0));
        int len = Math.max(0, SongEndpoints.intParam(c, "len", 20));
        Map<Integer, JsonObject> mine = voices.getOrDefault(user(c), Map.of());
        JsonArray page = new JsonArray();
        int total = 0;
        for (JsonElement e : server.content("wordList")) {
            JsonObject word = e.getAsJsonObject();
            if (word.get("typeId").getAsInt() != typeId) {
                continue;
            }
            if (total >= start && page.size() < len) {
                int id = word.get("id").getAsInt();
                word.addProperty("avUrl", server.baseUrl() + "/static/words/" + id + ".wav");
                JsonObject voice = mine.get(id);
                if (voice != null) {
                    word.add("star", voice.get("star"));
                    word.add("recordVoiceUrl", voice.get("recordVoiceUrl"));
                }
                page.add(word);
            }
            total++;
        }
        SongEndpoints.paged(c, page, total);
    }

    /** Form: id (the word), voiceType (0 word card), score (0-100), mediaUrl (the recording). */
    private void upload(StandInServer.Call c) throws IOException {
        int id = SongEndpoints.intParam(c, "id", -1);
        if (word(id) == null) {
            c.fail(1501, "没有这个单词");
            return;
        }
        float score;
        try {
            score = Float.parseFloat(c.param("score"));
        } catch (NumberFormatException | NullPointerException e) {
            c.fail(1502, "缺少评分");
            return;
        }
        int star = score >= 80 ? 3 : score >= 60 ? 2 : 1;
        JsonObject voice = new JsonObject();
        voice.addProperty("score", score);
        voice.addProperty("star", star);
        voice.addProperty("recordVoiceUrl", c.param("mediaUrl") == null ? "" : c.param("mediaUrl"));
        voices.computeIfAbsent(user(c), u -> new ConcurrentHashMap<>()).put(id, voice);
        JsonObject result = new JsonObject();
        result.addProperty("star", star);
        c.ok(result);
    }

    private void audio(StandInServer.Call c) throws IOException {
        JsonObject word = word(Integer.parseInt(c.group(1)));
        if (word == null) {
            c.notFound();
            return;
        }
        c.send(200, "audio/wav", SongEndpoints.silentWav(word.get("duration").getAsLong() * 1000));
    }

    private JsonObject word(int id) {
        for (JsonElement e : server.content("wordList")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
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
