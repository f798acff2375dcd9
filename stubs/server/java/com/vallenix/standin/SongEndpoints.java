package com.vallenix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Songs (SongApi): the types, the songs of a type (paged, with the total), one song with its timed
 * lyric lines. Content comes from data/song.json ("songTypeList", "songList"); each song's audio is
 * a silent WAV lasting until SONG_TAIL_MS after its last lyric line.
 */
final class SongEndpoints implements StandInServer.Endpoints {

    private static final String BASE = "/android/shaoer/v1/material/song/";
    private static final int SONG_TAIL_MS = 4000;

    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.route(BASE + "typelist", c -> c.ok(server.content("songTypeList")));
        server.route(BASE + "list", this::list);
        server.route(BASE + "info", this::info);
        server.routePattern("/static/songs/(\\d+)\\.wav", this::audio);
    }

    /** typeId, start (offset), len; the envelope carries the type's total. */
    private void list(StandInServer.Call c) throws IOException {
        int typeId = intParam(c, "typeId", -1);
        int start = Math.max(0, intParam(c, "start", 0));
        int len = Math.max(0, intParam(c, "len", 20));
        JsonArray page = new JsonArray();
        int total = 0;
        for (JsonElement e : server.content("songList")) {
            JsonObject song = e.getAsJsonObject();
            if (song.get("typeId").getAsInt() != typeId) {
                continue;
            }
            if (total >= start && page.size() < len) {
                JsonObject summary = new JsonObject();
                for (String field : new String[]{"songId", "name", "picUrl", "sourceName"}) {
                    summary.add(field, song.get(field));
                }
                page.add(summary);
            }
            total++;
        }
        paged(c, page, total);
    }

    /** songId; an unknown song answers no data. */
    private void info(StandInServer.Call c) throws IOException {
        JsonObject song = song(intParam(c, "songId", -1));
        if (song == null) {
            c.ok(JsonNull.INSTANCE);
            return;
        }
        JsonObject info = new JsonObject();
        info.add("songId", song.get("songId"));
        info.add("name", song.get("name"));
        info.addProperty("songUrl", server.baseUrl() + "/static/songs/" + song.get("songId").getAsInt() + ".wav");
        info.add("lyricLineList", song.get("lyricLineList"));
        c.ok(info);
    }

    private void audio(StandInServer.Call c) throws IOException {
        JsonObject song = song(Integer.parseInt(c.group(1)));
        if (song == null) {
            c.notFound();
            return;
        }
        JsonArray lines = song.getAsJsonArray("lyricLineList");
        int last = lines.size() == 0 ? 0 : lines.get(lines.size() - 1).getAsJsonObject().get("time").getAsInt();
        c.send(200, "audio/wav", silentWav(last + SONG_TAIL_MS));
    }

    private JsonObject song(int songId) {
        for (JsonElement e : server.content("songList")) {
            if (e.getAsJsonObject().get("songId").getAsInt() == songId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The usual envelope plus "total", which paged lists (BaseRsp.getTotal) carry. */
    static void paged(StandInServer.Call c, JsonArray page, int total) throws IOException {
        JsonObject rsp = new JsonObject();
        rsp.addProperty("code", 0);
        rsp.addProperty("msg", "");
        rsp.add("data", page);
        rsp.addProperty("total", total);
        c.json(200, rsp);
    }

    static int intParam(StandInServer.Call c, String name, int fallback) {
        try {
            return Integer.parseInt(c.param(name));
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }

    /** A silent 8 kHz 8-bit mono WAV of ms milliseconds. */
    static byte[] silentWav(long ms) {
        int samples = (int) (ms * 8);
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.writeBytes("RIFF".getBytes());
        le(wav, 36 + samples, 4);
        wav.writeBytes("WAVEfmt ".getBytes());
        le(wav, 16, 4);
        le(wav, 1, 2);          // PCM
        le(wav, 1, 2);          // mono
        le(wav, 8000, 4);       // sample rate
        le(wav, 8000, 4);       // byte rate
        le(wav, 1, 2);          // block align
        le(wav, 8, 2);          // bits per sample
        wav.writeBytes("data".getBytes());
        le(wav, samples, 4);
        for (int i = 0; i < samples; i++) {
            wav.write(0x80);    // silence in 8-bit PCM
        }
        return wav.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((value >> (8 * i)) & 0xff);
        }
    }
}
