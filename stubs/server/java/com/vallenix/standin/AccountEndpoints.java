/*
 * Stand-in for the account part of the app's server (the old "accounts" calls: register, password
 * login, SMS codes, password retrieve / reset / change, phone change, nickname, avatar upload and
 * the grade list). Accounts are the server's users (by phone); this class keeps their passwords.
 * What the app encrypts (passwords, "phone:millis" requests) is decrypted with a key pair made at
 * start, whose public half is handed to the app through RsaUtils' system property.
 */
package com.vallenix.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

class AccountEndpoints implements StandInServer.Endpoints {
    /** The system property RsaUtils reads the server's public key from. */
    static final String KEY_PROPERTY = "vallenix.server.rsaKey";
    static final String AVATAR_BUCKET = "avatars";
    static final String AVATAR_FOLDER = "avatar-uploads";
    /** How long an SMS code is good for, and how soon another may be sent to the same phone. */
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000;
    static final long RESEND_INTERVAL_MS = 60 * 1000;
    /** Wrong passwords in a row after which a login needs the image captcha. */
    static final int CAPTCHA_AFTER_FAILURES = 3;

    private StandInServer server;
    private PrivateKey privateKey;
    private final Map<String, String> passwords = new ConcurrentHashMap<>();       // phone -> password
    private final Map<String, Long> codeTimes = new ConcurrentHashMap<>();         // phone -> code made at
    private final Map<String, Integer> loginFailures = new ConcurrentHashMap<>();  // account -> count
    private final Map<String, String> captchas = new ConcurrentHashMap<>();        // account -> text
    private final Map<String, String> avatarUploads = new ConcurrentHashMap<>();   // picName -> URL

    @Override
    public void register(StandInServer server) {
        this.server = server;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048, server.random);
            KeyPair pair = generator.generateKeyPair();
            privateKey = pair.getPrivate();
            System.setProperty(KEY_PROPERTY, Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        String base = "/android/accounts/";
        server.route(base + "phone/verification/send", this::sendCode);
        server.route(base + "phone/verification", this::checkCode);
        server.route(base + "phone/check", this::phoneCheck);
        server.route(base + "phone/reset", this::changePhone);
        server.route(base + "register", this::registerAccount);
        server.route(base + "login", this::login);
        server.route(base + "captcha", this::captcha);
        server.route(base + "password/retrieve", this::retrieve);
        server.route(base + "password/reset", this::resetPassword);
        server.route(base + "password/check", this::hasPassword);
        server.route(base + "password/edit", this::editPassword);
        server.route(base + "nickname/check", this::nicknameCheck);
        server.route(base + "settings", this::saveSettings);
        server.route(base + "avatar/auth", this::avatarAuth);
        server.route(base + "avatar", this::saveAvatar);
        server.route(base + "info/options", c -> ok(c, server.content("grades")));
        // the object-storage upload of an avatar picture (path-style or not)
        server.routePattern("(?:/" + AVATAR_BUCKET + ")?/" + AVATAR_FOLDER + "/.+", this::storeAvatar);
    }

    // region SMS codes

    /** type (register / retrieve) and info: RSA("phone:millis") or RSA("phone:millis:mask"). */
    private void sendCode(StandInServer.Call c) throws IOException {
        String[] parts = decrypt(c.param("info"), "").split(":");
        String phone = parts[0];
        if (parts.length < 2 || !phone.matches("1\\d{10}") || !recent(parts[1])) {
            status(c, 400);
            return;
        }
        boolean register = "register".equals(c.param("type"));
        if (register && server.user(phone) != null) {
            status(c, 409);
            return;
        }
        if (!register && server.user(phone) == null) {
            status(c, 404);
            return;
        }
        Long sent = codeTimes.get(phone);
        if (sent != null && System.currentTimeMillis() - sent < RESEND_INTERVAL_MS && server.smsCode(phone) != null) {
            status(c, 429);
            return;
        }
        boolean quick = parts.length == 3;
        if (quick && !parts[2].equals(quickMask(phone))) {
            status(c, 400);
            return;
        }
        String code = server.makeSmsCode(phone);
        codeTimes.put(phone, System.currentTimeMillis());
        // the quick verification answers the code itself
        ok(c, quick ? new JsonPrimitive(code) : JsonNull.INSTANCE);
    }

    /** HEAD with phone and verification: 200 right, 401 wrong, 408 expired. The code stays. */
    private void checkCode(StandInServer.Call c) throws IOException {
        status(c, codeStatus(c.param("phone"), c.param("verification")));
    }

    /** 200 when the code is the phone's latest and not expired, else 401 (wrong) or 408 (expired). */
    private int codeStatus(String phone, String code) {
        String kept = phone == null ? null : server.smsCode(phone);
        if (kept == null || !kept.equals(code)) {
            return 401;
        }
        Long made = codeTimes.get(phone);
        return made != null && System.currentTimeMillis() - made > CODE_LIFETIME_MS ? 408 : 200;
    }

    private void useCode(String phone) {
        server.forgetSmsCode(phone);
        codeTimes.remove(phone);
    }

    // endregion

    // region register, login

    /** 204 when the phone has an account, 404 when it is free. */
    private void phoneCheck(StandInServer.Call c) throws IOException {
        String phone = c.param("phone");
        status(c, phone != null && server.user(phone) != null ? 204 : 404);
    }

    /** phone, password (encrypted), verification; answers the new user, logged in. */
    private void registerAccount(StandInServer.Call c) throws IOException {
        String phone = c.param("phone");
        String password = decrypt(c.param("password"), null);
        if (phone == null || !phone.matches("1\\d{10}")) {
            fail(c, 2, "手机号格式不正确");
        } else if (server.user(phone) != null) {
            fail(c, 3, "该手机号已被注册");
        } else if (codeStatus(phone, c.param("verification")) == 408) {
            fail(c, 4, "验证码已过期，请重新获取");
        } else if (codeStatus(phone, c.param("verification")) != 200) {
            fail(c, 5, "验证码错误");
        } else if (password == null || !validLength(password)) {
            fail(c, 6, "密码长度为6-20位");
        } else {
            useCode(phone);
            JsonObject user = server.userOrNew(phone);
            passwords.put(phone, password);
            server.logIn(c, phone);
            ok(c, user);
        }
    }

    /**
     * type, account, password (encrypted), captcha. The whole envelope tells the app: code 1 logged
     * in, 13 captcha needed, 15 captcha wrong, 22 logged in with a too simple password; a wrong
     * account or password is HTTP 401.
     */
    private void login(StandInServer.Call c) throws IOException {
        String account = c.param("account") == null ? "" : c.param("account");
        String phone = phoneOfAccount(account);
        if (loginFailures.getOrDefault(account, 0) >= CAPTCHA_AFTER_FAILURES) {
            String captcha = c.param("captcha");
            if (captcha == null || captcha.isEmpty()) {
                fail(c, 13, "请输入图片验证码");
                return;
            }
            if (!captcha.equalsIgnoreCase(captchas.get(account))) {
                fail(c, 15, "图片验证码错误");
                return;
            }
        }
        String password = decrypt(c.param("password"), null);
        if (phone == null || password == null || !password.equals(passwords.get(phone))) {
            loginFailures.merge(account, 1, Integer::sum);
            c.json(401, envelope(401, "账号或密码错误", JsonNull.INSTANCE));
            return;
        }
        loginFailures.remove(account);
        captchas.remove(account);
        server.logIn(c, phone);
        if (simple(password)) {
            c.json(200, envelope(22, "密码过于简单，请修改密码", server.user(phone)));
        } else {
            ok(c, server.user(phone));
        }
    }

    /** A PNG with a new captcha text for the account (also printed to the log). */
    private void captcha(StandInServer.Call c) throws IOException {
        String account = c.param("account") == null ? "" : c.param("account");
        String text = String.format("%04d", server.random.nextInt(10_000));
        captchas.put(account, text);
        System.out.println("[stand-in] captcha for " + account + ": " + text);
        BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
        g.drawString(text, 26, 30);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        c.send(200, "image/png", png.toByteArray());
    }

    // endregion

    // region passwords

    /** email, or phone and verification: 200 when the account exists (and the code is right). */
    private void retrieve(StandInServer.Call c) throws IOException {
        String email = c.param("email");
        if (email != null) {
            String phone = phoneOfAccount(email);
            if (phone == null) {
                status(c, 404);
            } else {
                System.out.println("[stand-in] password mail for " + email + " sent");
                status(c, 200);
            }
            return;
        }
        String phone = c.param("phone");
        if (phone == null || server.user(phone) == null) {
            status(c, 404);
            return;
        }
        status(c, codeStatus(phone, c.param("verification")));
    }

    /** phone, password (encrypted), verification: 401 wrong code, 408 expired, 406 too simple. */
    private void resetPassword(StandInServer.Call c) throws IOException {
        String phone = c.param("phone");
        if (phone == null || server.user(phone) == null) {
            status(c, 404);
            return;
        }
        int codeStatus = codeStatus(phone, c.param("verification"));
        if (codeStatus != 200) {
            status(c, codeStatus);
            return;
        }
        String password = decrypt(c.param("password"), null);
        if (password == null) {
            status(c, 400);
        } else if (!validLength(password) || simple(password)) {
            status(c, 406);
        } else {
            useCode(phone);
            passwords.put(phone, password);
            ok(c, JsonNull.INSTANCE);
        }
    }

    /** Whether the logged-in account has a password. */
    private void hasPassword(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone != null) {
            ok(c, new JsonPrimitive(passwords.containsKey(phone)));
        }
    }

    /** oldPassword (left out when there is none) and password, both encrypted. */
    private void editPassword(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        String old = passwords.get(phone);
        if (old != null && !old.equals(decrypt(c.param("oldPassword"), null))) {
            status(c, 401);
            return;
        }
        String password = decrypt(c.param("password"), null);
        if (password == null) {
            status(c, 400);
        } else if (!validLength(password) || simple(password)) {
            status(c, 406);
        } else {
            passwords.put(phone, password);
            ok(c, JsonNull.INSTANCE);
        }
    }

    // endregion

    // region phone, nickname, avatar

    /** Binds a new phone (with its code) to the logged-in account: 401 wrong code, 409 taken. */
    private void changePhone(StandInServer.Call c) throws IOException {
        String current = c.loggedInPhone();
        if (current == null) {
            return;
        }
        String phone = c.param("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            status(c, 400);
            return;
        }
        int codeStatus = codeStatus(phone, c.param("verification"));
        if (codeStatus != 200) {
            status(c, codeStatus == 408 ? 401 : codeStatus);
        } else if (server.user(phone) != null) {
            status(c, 409);
        } else {
            useCode(phone);
            server.changePhone(current, phone);
            String password = passwords.remove(current);
            if (password != null) {
                passwords.put(phone, password);
            }
            System.out.println("[stand-in] account of " + current + " now has phone " + phone);
            ok(c, JsonNull.INSTANCE);
        }
    }

    /** 204 when some account has the nickname, 404 when it is free. */
    private void nicknameCheck(StandInServer.Call c) throws IOException {
        status(c, ownerOfNickname(c.param("nickname")) != null ? 204 : 404);
    }

    /** nickname: 403 not allowed, 409 another account's; answers the saved settings. */
    private void saveSettings(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        String nickname = c.param("nickname") == null ? "" : c.param("nickname").trim();
        String owner = ownerOfNickname(nickname);
        if (nickname.isEmpty() || nickname.length() > 12 || nickname.contains("管理员")
                || nickname.toLowerCase().contains("admin")) {
            status(c, 403);
        } else if (owner != null && !owner.equals(phone)) {
            status(c, 409);
        } else {
            server.user(phone).addProperty("nickname", nickname);
            JsonObject settings = new JsonObject();
            settings.addProperty("nickname", nickname);
            ok(c, settings);
        }
    }

    /** Short-lived upload credentials for one picture; the storage is this server. */
    private void avatarAuth(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        JsonObject auth = new JsonObject();
        auth.addProperty("accessKeyId", "STS." + new BigInteger(64, server.random).toString(16));
        auth.addProperty("accessKeySecret", new BigInteger(128, server.random).toString(16));
        auth.addProperty("securityToken", new BigInteger(128, server.random).toString(16));
        // by name: the storage SDK wants a Host header of its own for an IP address
        auth.addProperty("endPoint", "http://localhost:" + server.port());
        auth.addProperty("bucket", AVATAR_BUCKET);
        auth.addProperty("picName", AVATAR_FOLDER + "/" + server.user(phone).get("id").getAsString() + "-"
                + server.ids.incrementAndGet() + ".jpg");
        ok(c, auth);
    }

    /** PUT of the picture, as object storage takes it. */
    private void storeAvatar(StandInServer.Call c) throws IOException {
        if (!"PUT".equals(c.exchange.getRequestMethod()) || c.body.length == 0) {
            status(c, 400);
            return;
        }
        String path = c.path.startsWith("/" + AVATAR_BUCKET + "/") ? c.path.substring(AVATAR_BUCKET.length() + 1) : c.path;
        String picName = path.substring(1);
        String url = server.keepUpload("avatar", new StandInServer.Upload(picName, c.body));
        avatarUploads.put(picName, url);
        c.exchange.getResponseHeaders().set("ETag", "\"" + md5(c.body) + "\"");
        c.exchange.getResponseHeaders().set("x-oss-request-id", Long.toHexString(server.random.nextLong()));
        status(c, 200);
    }

    /** picName: an uploaded picture becomes the logged-in account's avatar. */
    private void saveAvatar(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        String url = avatarUploads.get(c.param("picName") == null ? "" : c.param("picName"));
        if (url == null) {
            fail(c, 404, "图片不存在");
            return;
        }
        server.user(phone).addProperty("avatar", url);
        ok(c, new JsonPrimitive(true));
    }

    // endregion

    // region helpers

    /** The plain text of an RSA + Base64 value from the app, or the fallback if it isn't one. */
    private String decrypt(String value, String fallback) {
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            System.out.println("[stand-in] not encrypted with the server's key: " + value);
            return fallback;
        }
    }

    /** A request's time stamp must be within ten minutes of now. */
    private static boolean recent(String millis) {
        try {
            return Math.abs(System.currentTimeMillis() - Long.parseLong(millis)) < CODE_LIFETIME_MS;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The last six characters of MD5("acme" + phone) as lower-case hex, as the app computes it. */
    private static String quickMask(String phone) {
        String hash = md5(("acme" + phone).getBytes(StandardCharsets.UTF_8));
        return hash.substring(hash.length() - 6);
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean validLength(String password) {
        return password.length() >= 6 && password.length() <= 20;
    }

    /** One character repeated, or digits only: too easy to guess. */
    private static boolean simple(String password) {
        return password.chars().distinct().count() == 1 || password.matches("\\d+");
    }

    /** The phone of the account a phone number or e-mail address names, or null. */
    private String phoneOfAccount(String account) {
        if (server.user(account) != null) {
            return account;
        }
        for (JsonObject user : server.users()) {
            JsonElement email = user.get("email");
            if (email != null && !email.isJsonNull() && email.getAsString().equalsIgnoreCase(account)) {
                return user.get("phone").getAsString();
            }
        }
        return null;
    }

    private String ownerOfNickname(String nickname) {
        for (JsonObject user : server.users()) {
            if (nickname != null && nickname.equals(user.get("nickname").getAsString())) {
                return user.get("phone").getAsString();
            }
        }
        return null;
    }

    /** The old envelope of these calls: code 1 is success. */
    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        body.add("data", data == null ? JsonNull.INSTANCE : data);
        return body;
    }

    private static void ok(StandInServer.Call c, JsonElement data) throws IOException {
        c.json(200, envelope(1, "", data));
    }

    private static void fail(StandInServer.Call c, int code, String msg) throws IOException {
        c.json(200, envelope(code, msg, JsonNull.INSTANCE));
    }

    /** A status with no body (the answers the app reads from the status alone). */
    private static void status(StandInServer.Call c, int status) throws IOException {
        c.send(status, "text/plain", new byte[0]);
    }

    // endregion
}
