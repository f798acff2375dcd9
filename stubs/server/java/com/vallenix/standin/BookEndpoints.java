package com.vallenix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Picture books (BookService, BookApi): the types, the books of a type, one book with its pages,
 * captions and audio; the read-aloud lines a child uploads and the report computed from them.
 * Content comes from data/book.json ("bookTypes", "pictureBooks"); caption and word times are
 * laid out here (WORD_MS a word, LINE_GAP_MS between lines) and each book's audio is a silent WAV
 * of that length. Readings are kept per user (the session cookie's phone, else one shared tourist).
 */
final class BookEndpoints implements StandInServer.Endpoints {

    private static final String BASE = "/android/shaoer/v1/material/book/";
    private static final int WORD_MS = 400;
    private static final int LINE_GAP_MS = 600;
    private static final String TOURIST = "tourist";

    private StandInServer server;

    /** user -> bookId -> line idx -> reading {score, star, voiceUrl, captionEn} */
    private final Map<String, Map<Integer, Map<Integer, JsonObject>>> readings = new ConcurrentHashMap<>();
    /** audio file name (without .wav) -> length in ms */
    private final Map<String, Long> audioLengths = new ConcurrentHashMap<>();

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.route(BASE + "typelist", c -> c.ok(server.content("bookTypes")));
        server.route(BASE + "list", this::list);
        server.route(BASE + "info", this::info);
        server.route(BASE + "voice/upload", this::uploadVoice);
        server.route(BASE + "report", this::report);
        server.routePattern("/static/books/([\\w-]+)\\.wav", this::audio);
    }

    /** typeId, start (offset), len. */
    private void list(StandInServer.Call c) throws IOException {
        int typeId = intParam(c, "typeId", -1);
        int start = Math.max(0, intParam(c, "start", 0));
        int len = Math.max(0, intParam(c, "len", 20));
        JsonArray page = new JsonArray();
        int index = 0;
        for (JsonElement e : server.content("pictureBooks")) {
            JsonObject book = e.getAsJsonObject();
            if (book.get("typeId").getAsInt() != typeId) {
                continue;
            }
            if (index >= start && page.size() < len) {
                JsonObject summary = new JsonObject();
                summary.addProperty("bookId", book.get("bookId").getAsInt());
                summary.addProperty("name", book.get("name").getAsString());
                summary.addProperty("picUrl", book.get("picUrl").getAsString());
                summary.addProperty("totalPage", book.getAsJsonArray("pages").size());
                page.add(summary);
            }
            index++;
        }
        c.ok(page);
    }

    /** bookId; an unknown book answers no data. */
    private void info(StandInServer.Call c) throws IOException {
        JsonObject book = book(intParam(c, "bookId", -1), user(c));
        c.ok(book == null ? JsonNull.INSTANCE : book);
    }

    /** Form: bookId, type (1 picture book), score (0-100), voiceUrl, captionEn, idx (the line). */
    private void uploadVoice(StandInServer.Call c) throws IOException {
        int bookId = intParam(c, "bookId", -1);
        int idx = intParam(c, "idx", -1);
        JsonObject book = book(bookId, TOURIST);
        if (book == null || line(book, idx) == null) {
            c.fail(1401, "没有这句绘本");
            return;
        }
        float score;
        try {
            score = Float.parseFloat(c.param("score"));
        } catch (NumberFormatException | NullPointerException e) {
            c.fail(1402, "缺少评分");
            return;
        }
        String voiceUrl = c.param("voiceUrl");
        if (voiceUrl == null || voiceUrl.isEmpty()) {
            // The stand-in engine keeps no recording in a cloud: this serves silence in its place.
            String name = "voice-" + server.ids.incrementAndGet();
            audioLengths.put(name, lineLength(line(book, idx)));
            voiceUrl = server.baseUrl() + "/static/books/" + name + ".wav";
        }
        JsonObject reading = new JsonObject();
        reading.addProperty("score", score);
        reading.addProperty("star", star(score));
        reading.addProperty("voiceUrl", voiceUrl);
        reading.addProperty("captionEn", c.param("captionEn") == null ? "" : c.param("captionEn"));
        readings.computeIfAbsent(user(c), u -> new ConcurrentHashMap<>())
                .computeIfAbsent(bookId, b -> new ConcurrentHashMap<>())
                .put(idx, reading);
        JsonObject result = new JsonObject();
        result.addProperty("star", star(score));
        c.ok(result);
    }

    /** bookId: the level from the average score of the lines read, the book with its readings. */
    private void report(StandInServer.Call c) throws IOException {
        String user = user(c);
        int bookId = intParam(c, "bookId", -1);
        JsonObject book = book(bookId, user);
        Map<Integer, JsonObject> read = readings.getOrDefault(user, Map.of()).get(bookId);
        if (book == null || read == null || read.isEmpty()) {
            c.fail(1403, "还没有跟读录音");
            return;
        }
        double sum = 0;
        for (JsonObject reading : read.values()) {
            sum += reading.get("score").getAsDouble();
        }
        double average = sum / read.size();
        JsonObject report = new JsonObject();
        report.addProperty("level", average >= 80 ? "excellent" : average >= 60 ? "great" : "good");
        report.add("bookInfo", book);
        JsonObject child = TOURIST.equals(user) ? null : server.child(user);
        report.add("kidSummary", child == null ? JsonNull.INSTANCE : child.deepCopy());
        JsonObject share = new JsonObject();
        String name = book.get("bookName").getAsString();
        share.addProperty("shareTitle", "我读完了绘本《" + name + "》");
        share.addProperty("shareDesc", "快来听听我的跟读吧");
        share.addProperty("sharePicUrl", server.baseUrl() + "/static/book-" + bookId + "-cover.png");
        share.addProperty("shareUrl", server.baseUrl() + "/android/share/book/" + bookId);
        report.add("shareInfo", share);
        c.ok(report);
    }

    /** A silent 8 kHz 8-bit mono WAV as long as the book (or the reading) it stands for. */
    private void audio(StandInServer.Call c) throws IOException {
        Long ms = audioLengths.get(c.group(1));
        if (ms == null) {
            c.notFound();
            return;
        }
        int samples = (int) (ms * 8);
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.write("RIFF".getBytes());
        le(wav, 36 + samples, 4);
        wav.write("WAVEfmt ".getBytes());
        le(wav, 16, 4);
        le(wav, 1, 2);          // PCM
        le(wav, 1, 2);          // mono
        le(wav, 8000, 4);       // sample rate
        le(wav, 8000, 4);       // byte rate
        le(wav, 1, 2);          // block align
        le(wav, 8, 2);          // bits per sample
        wav.write("data".getBytes());
        le(wav, samples, 4);
        for (int i = 0; i < samples; i++) {
            wav.write(0x80);    // silence in 8-bit PCM
        }
        c.send(200, "audio/wav", wav.toByteArray());
    }

    /**
     * The book as the app reads it (Book, BookPage, CaptionLine, CaptionWord), with this user's
     * stars and recordings on its lines; null for an unknown id.
     */
    private JsonObject book(int bookId, String user) {
        for (JsonElement e : server.content("pictureBooks")) {
            JsonObject src = e.getAsJsonObject();
            if (src.get("bookId").getAsInt() != bookId) {
                continue;
            }
            Map<Integer, JsonObject> read = readings.getOrDefault(user, Map.of()).getOrDefault(bookId, Map.of());
            JsonObject book = new JsonObject();
            book.addProperty("bookId", bookId);
            book.addProperty("bookName", src.get("name").getAsString());
            JsonArray pages = new JsonArray();
            long time = 0;
            int lineIdx = 0;
            int pageIdx = 0;
            for (JsonElement p : src.getAsJsonArray("pages")) {
                JsonObject page = new JsonObject();
                page.addProperty("idx", pageIdx++);
                page.addProperty("picUrl", p.getAsJsonObject().get("picUrl").getAsString());
                page.addProperty("startTime", time);
                JsonArray lines = new JsonArray();
                for (JsonElement l : p.getAsJsonObject().getAsJsonArray("lines")) {
                    JsonObject srcLine = l.getAsJsonObject();
                    JsonObject line = new JsonObject();
                    line.addProperty("idx", lineIdx);
                    line.addProperty("startTime", time);
                    line.addProperty("captionEn", srcLine.get("en").getAsString());
                    line.addProperty("captionChn", srcLine.get("zh").getAsString());
                    line.addProperty("rolePicUrl", srcLine.get("role").getAsString());
                    JsonArray words = new JsonArray();
                    for (String w : srcLine.get("en").getAsString().split(" ")) {
                        JsonObject word = new JsonObject();
                        word.addProperty("word", w);
                        word.addProperty("startTime", time);
                        words.add(word);
                        time += WORD_MS;
                    }
                    time += LINE_GAP_MS;
                    line.add("captionWords", words);
                    JsonObject reading = read.get(lineIdx);
                    line.addProperty("voiceStar", reading == null ? 0 : reading.get("star").getAsInt());
                    if (reading != null) {
                        line.addProperty("recordVoiceUrl", reading.get("voiceUrl").getAsString());
                    }
                    lines.add(line);
                    lineIdx++;
                }
                page.add("captionLines", lines);
                pages.add(page);
            }
            String audio = "book-" + bookId;
            audioLengths.put(audio, time);
            book.addProperty("audioUrl", server.baseUrl() + "/static/books/" + audio + ".wav");
            book.add("bookPageInfoList", pages);
            return book;
        }
        return null;
    }

    private static JsonObject line(JsonObject book, int idx) {
        for (JsonElement p : book.getAsJsonArray("bookPageInfoList")) {
            for (JsonElement l : p.getAsJsonObject().getAsJsonArray("captionLines")) {
                if (l.getAsJsonObject().get("idx").getAsInt() == idx) {
                    return l.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static long lineLength(JsonObject line) {
        return (long) line.getAsJsonArray("captionWords").size() * WORD_MS + LINE_GAP_MS;
    }

    /** Every line read earns a star; 60 and 80 points earn the second and third. */
    static int star(float score) {
        return score >= 80 ? 3 : score >= 60 ? 2 : 1;
    }

    /** The phone of the session cookie's user, or the tourist; never answers 401 itself. */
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

    private static int intParam(StandInServer.Call c, String name, int fallback) {
        try {
            return Integer.parseInt(c.param(name));
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }

    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((value >> (8 * i)) & 0xff);
        }
    }
}
