/*
 * Stand-in for the app's server: a small HTTP server on 127.0.0.1 that StartApp and the tests point the
 * app at. It keeps users, the SMS codes it makes (printed to its log), login tokens and children in
 * memory, serves content from standin-data.json (on the class path) and placeholder images it draws
 * itself. Answers use the app's envelope {"code": 0, "msg": "", "data": ...}; code 0 means success.
 */
package com.vallenix.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class StandInServer {
    /** Name of the login cookie the app reads back (LiveActivity looks for "sess"). */
    static final String TOKEN_COOKIE = "sess";

    private static final Gson GSON = new Gson();
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
    /** Last day of the sign that starts each month (Jan 20 is still Capricorn, Jan 21 Aquarius...). */
    private static final int[] CONSTELLATION_EDGE = {20, 19, 20, 20, 21, 21, 22, 23, 23, 23, 22, 21};

    private final HttpServer http;
    private final ExecutorService executor;
    private final JsonObject data;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<Pattern, Handler> patternRoutes = new java.util.LinkedHashMap<>();
    final SecureRandom random = new SecureRandom();
    final AtomicInteger ids = new AtomicInteger(1000);

    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();      // phone -> user
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();       // phone -> code
    private final Map<String, String> tokens = new ConcurrentHashMap<>();         // token -> phone
    private final Map<String, JsonObject> children = new ConcurrentHashMap<>();   // phone -> child
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();        // file name -> file

    private StandInServer(int port) throws IOException {
        data = new JsonObject();
        for (java.io.File file : filesBeside(StandInServer.class.getResource("/standin-data.json"), ".json")) {
            try (InputStream in = new java.io.FileInputStream(file)) {
                JsonObject part = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
                part.entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);

        // log in: ApiServiceProvider's services, under the kids API host's path "/android/"
        routes.put("/android/users/phone/verification", this::requestSmsCode);
        routes.put("/android/users/quicklogin", this::login);
        routes.put("/android/shaoer/v1/user/kid/info", this::getChild);
        routes.put("/android/shaoer/v1/user/kid/add", this::saveChild);

        // the other areas: each *Endpoints class of this package registers its own paths
        java.util.List<Endpoints> areas = new java.util.ArrayList<>();
        for (java.io.File file : filesBeside(StandInServer.class.getResource("StandInServer.class"), "Endpoints.class")) {
            String name = file.getName();
            try {
                Class<?> type = Class.forName("com.vallenix.standin." + name.substring(0, name.length() - 6));
                Endpoints area = (Endpoints) type.getDeclaredConstructor().newInstance();
                area.register(this);
                areas.add(area);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("stand-in endpoints " + name, e);
            }
        }
        areas.forEach(area -> area.registered(this));
    }

    /** The files of the folder that holds the given resource, whose names end with the suffix. */
    private static java.util.List<java.io.File> filesBeside(java.net.URL resource, String suffix) throws IOException {
        java.util.List<java.io.File> files = new java.util.ArrayList<>();
        if (resource != null) {
            try {
                java.io.File[] all = new java.io.File(resource.toURI()).getParentFile().listFiles();
                for (java.io.File f : all == null ? new java.io.File[0] : all) {
                    if (f.getName().endsWith(suffix) && !f.getName().contains("$")) {
                        files.add(f);
                    }
                }
            } catch (java.net.URISyntaxException e) {
                throw new IOException(e);
            }
        }
        files.sort(java.util.Comparator.comparing(java.io.File::getName));
        return files;
    }

    /** A set of endpoints of one area of the app; found by its class name ending in "Endpoints". */
    interface Endpoints {
        void register(StandInServer server);

        /** Runs once every area has registered: for an area that answers part of another area's paths. */
        default void registered(StandInServer server) {
        }
    }

    /** Answers requests whose path is exactly this one. */
    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The handler that answers this exact path now, or null (for an area that serves part of a path). */
    Handler handler(String path) {
        return routes.get(path);
    }

    /** Answers requests whose whole path matches this regular expression; groups via Call.group(n). */
    void routePattern(String regex, Handler handler) {
        patternRoutes.put(Pattern.compile(regex), handler);
    }

    /** The phone of the user a token belongs to, or null. */
    String phoneOfToken(String token) {
        return tokens.get(token);
    }

    /** The user record of a phone (id, phone, nickname, avatar...), or null. */
    JsonObject user(String phone) {
        return users.get(phone);
    }

    /** The child record of a user, or null. */
    JsonObject child(String phone) {
        return children.get(phone);
    }

    /** Keeps an uploaded file and answers the URL it is served back at. */
    String keepUpload(String prefix, Upload upload) {
        String file = prefix + "-" + ids.incrementAndGet();
        uploads.put(file, upload);
        return baseUrl() + "/static/uploads/" + file;
    }

    public static StandInServer start(int port) {
        try {
            StandInServer server = new StandInServer(port);
            server.http.start();
            System.out.println("[stand-in] listening on " + server.baseUrl());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** One content list of the data file ("lectures", "books", ...), image paths made absolute. */
    JsonArray content(String kind) {
        JsonElement list = data.get(kind);
        return list == null ? new JsonArray() : absolute(list.deepCopy()).getAsJsonArray();
    }

    // region endpoints

    private void requestSmsCode(Call c) throws IOException {
        String phone = c.param("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            c.fail(1001, "手机号格式不正确");
            return;
        }
        makeSmsCode(phone);
        c.ok(JsonNull.INSTANCE);
    }

    /** Makes a new SMS code for a phone, keeps it and prints it to the log. */
    String makeSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        System.out.println("[stand-in] SMS code for " + phone + ": " + code);
        return code;
    }

    /** The SMS code last made for a phone and not yet used, or null. */
    String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    void forgetSmsCode(String phone) {
        smsCodes.remove(phone);
    }

    private void login(Call c) throws IOException {
        String phone = c.param("phone");
        String code = c.param("verification");
        if (phone == null || code == null || !code.equals(smsCodes.get(phone))) {
            c.fail(1002, "验证码错误");
            return;
        }
        smsCodes.remove(phone);
        JsonObject user = userOrNew(phone);
        logIn(c, phone);
        c.ok(user);
    }

    /** The user of a phone, made on its first login or registration. */
    JsonObject userOrNew(String phone) {
        return users.computeIfAbsent(phone, p -> {
            JsonObject u = new JsonObject();
            u.addProperty("id", ids.incrementAndGet());
            u.addProperty("phone", p);
            u.addProperty("nickname", "用户" + p.substring(p.length() - 4));
            u.addProperty("avatar", baseUrl() + "/static/user.png");
            return u;
        });
    }

    /** Logs the caller in as the user of a phone: a new token, in the user and as the cookie. */
    void logIn(Call c, String phone) {
        String token = new BigInteger(128, random).toString(16);
        tokens.put(token, phone);
        users.get(phone).addProperty("token", token);
        c.exchange.getResponseHeaders().add("Set-Cookie", TOKEN_COOKIE + "=" + token + "; Path=/");
    }

    /** Moves a user, its child and its logins from one phone to another. */
    void changePhone(String from, String to) {
        JsonObject user = users.remove(from);
        user.addProperty("phone", to);
        users.put(to, user);
        JsonObject child = children.remove(from);
        if (child != null) {
            children.put(to, child);
        }
        tokens.replaceAll((token, phone) -> phone.equals(from) ? to : phone);
    }

    /** All users (phone -> user). */
    java.util.Collection<JsonObject> users() {
        return users.values();
    }

    private void getChild(Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone != null) {
            JsonObject child = children.get(phone);
            c.ok(child == null ? JsonNull.INSTANCE : child);
        }
    }

    /** Multipart: nickName (the child's name), city, gender ("1" boy, "2" girl), birthday (s), avatar file. */
    private void saveChild(Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        String name = c.param("nickName");
        String birthday = c.param("birthday");
        if (name == null || name.isEmpty() || birthday == null || !birthday.matches("-?\\d+")) {
            c.fail(1003, "请填写宝宝的名字和生日");
            return;
        }
        JsonObject child = children.computeIfAbsent(phone, p -> {
            JsonObject ch = new JsonObject();
            ch.addProperty("id", ids.incrementAndGet());
            ch.addProperty("avatar", baseUrl() + "/static/child.png");
            return ch;
        });
        long seconds = Long.parseLong(birthday);
        LocalDate born = Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
        child.addProperty("nickName", name);
        child.addProperty("city", c.param("city") == null ? "" : c.param("city"));
        child.addProperty("gender", "2".equals(c.param("gender")) ? 2 : 1);
        child.addProperty("birthday", seconds);
        child.addProperty("age", Math.max(0, Period.between(born, LocalDate.now()).getYears()) + "岁");
        int m = born.getMonthValue() - 1;
        child.addProperty("constell", CONSTELLATIONS[born.getDayOfMonth() > CONSTELLATION_EDGE[m] ? (m + 1) % 12 : m]);
        Upload avatar = c.files.values().stream().findFirst().orElse(null);
        if (avatar != null && avatar.bytes.length > 0) {
            String file = "avatar-" + child.get("id").getAsString() + "-" + ids.incrementAndGet();
            uploads.put(file, avatar);
            child.addProperty("avatar", baseUrl() + "/static/uploads/" + file);
        }
        c.ok(child);
    }

    /** /static/uploads/NAME: a file the app uploaded; any other /static/NAME: a solid-colour PNG. */
    private void serveStatic(Call c) throws IOException {
        String name = c.path.substring("/static/".length());
        if (name.startsWith("uploads/")) {
            Upload upload = uploads.get(name.substring("uploads/".length()));
            if (upload == null) {
                c.notFound();
            } else {
                c.send(200, upload.type(), upload.bytes);
            }
            return;
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = (name.hashCode() & 0x7f7f7f) | 0x808080;   // a light colour of its own per name
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        c.send(200, "image/png", png.toByteArray());
    }

    // endregion

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Call c = new Call(exchange);
            System.out.println("[stand-in] " + exchange.getRequestMethod() + " " + c.path);
            Handler handler = routes.get(c.path);
            if (handler == null) {
                for (Map.Entry<Pattern, Handler> route : patternRoutes.entrySet()) {
                    Matcher m = route.getKey().matcher(c.path);
                    if (m.matches()) {
                        c.groups = m;
                        handler = route.getValue();
                        break;
                    }
                }
            }
            if (handler != null) {
                handler.handle(c);
            } else if (c.path.startsWith("/static/")) {
                serveStatic(c);
            } else {
                System.out.println("[stand-in] unknown path " + c.path);
                c.notFound();
            }
        } catch (RuntimeException | IOException e) {
            System.out.println("[stand-in] error on " + exchange.getRequestURI() + ": " + e);
            throw e;
        } finally {
            exchange.close();
        }
    }

    /** Relative "/static/..." strings in content become absolute URLs on this server. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/static/")) {
            return new JsonPrimitive(baseUrl() + e.getAsString());
        }
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, absolute(a.get(i)));
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(absolute(entry.getValue()));
            }
        }
        return e;
    }

    interface Handler {
        void handle(Call c) throws IOException;
    }

    static final class Upload {
        final String fileName;
        final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }

        String type() {
            if (bytes.length > 3 && bytes[0] == (byte) 0x89 && bytes[1] == 'P') {
                return "image/png";
            }
            if (bytes.length > 2 && bytes[0] == (byte) 0xff && bytes[1] == (byte) 0xd8) {
                return "image/jpeg";
            }
            return fileName.endsWith(".png") ? "image/png" : "application/octet-stream";
        }
    }

    /** One request: its path, its parameters (query, form or multipart text parts) and uploaded files. */
    final class Call {
        final HttpExchange exchange;
        final String path;
        Matcher groups;
        final Map<String, String> params = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();
        /** The request body as sent (JSON bodies are left to the handler). */
        final byte[] body;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.path = exchange.getRequestURI().getPath();
            parseQuery(exchange.getRequestURI().getRawQuery());
            body = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            } else if (type != null && type.startsWith("multipart/")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
                if (m.find()) {
                    parseMultipart(body, m.group(1));
                }
            }
        }

        String param(String name) {
            return params.get(name);
        }

        /** Group n of the path pattern this call matched. */
        String group(int n) {
            return groups.group(n);
        }

        /** The phone of the user whose token cookie came along; null (after answering 401) if none. */
        String loggedInPhone() throws IOException {
            String cookies = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookies != null) {
                for (String cookie : cookies.split(";")) {
                    String[] kv = cookie.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(TOKEN_COOKIE) && tokens.containsKey(kv[1])) {
                        return tokens.get(kv[1]);
                    }
                }
            }
            json(401, envelope(401, "请先登录", JsonNull.INSTANCE));
            return null;
        }

        void ok(JsonElement data) throws IOException {
            json(200, envelope(0, "", absolute(data)));
        }

        void fail(int code, String msg) throws IOException {
            json(200, envelope(code, msg, JsonNull.INSTANCE));
        }

        void notFound() throws IOException {
            json(404, envelope(404, "no such path: " + path, JsonNull.INSTANCE));
        }

        void json(int status, JsonObject body) throws IOException {
            send(status, "application/json;charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }

        void send(int status, String type, byte[] bytes) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }

        private JsonObject envelope(int code, String msg, JsonElement data) {
            JsonObject rsp = new JsonObject();
            rsp.addProperty("code", code);
            rsp.addProperty("msg", msg);
            rsp.add("data", data);
            return rsp;
        }

        private void parseQuery(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delimiter, 0);
            while (at >= 0) {
                int start = at + delimiter.length + 2;          // past the delimiter and its CRLF
                int next = indexOf(body, delimiter, start);
                int headersEnd = indexOf(body, headerEnd, start);
                if (next < 0 || headersEnd < 0 || headersEnd > next) {
                    break;
                }
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);   // minus CRLF
                String name = headerAttribute(headers, "name");
                String fileName = headerAttribute(headers, "filename");
                if (name != null && fileName != null) {
                    files.put(name, new Upload(fileName, content));
                } else if (name != null) {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
                at = next;
            }
        }

        private String headerAttribute(String headers, String key) {
            Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        private int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
