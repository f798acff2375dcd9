package com.vallenix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Pay, orders, coupons and addresses: the legacy "{prefix}/v1" endpoints of the kids API host
 * ("/android/shaoer/v1/..."). Lectures for sale come from data/pay.json ("payLectures") or, for
 * the expert courses, from data/expert.json; districts and coupons from data/pay.json.
 * Orders are kept per user: created pending, cancelled on request, and never paid here: the pay
 * channels hand out parameters no payment provider knows, and "ispaid" answers false until a test
 * marks an order paid through {@link #markPaid}. Free lectures are "bought" without a payment.
 * These answers use the legacy envelope {code: 1 (success), msg, data} the app's FormApi2/SingleApi
 * parsers expect.
 */
final class PayEndpoints implements StandInServer.Endpoints {

    private static final String V1 = "/android/([a-z]+)/v1";
    /** A pending order may be paid for this long. */
    static final long ORDER_VALID_MILLIS = 30 * 60 * 1000L;

    private static final Map<StandInServer, PayEndpoints> INSTANCES = new WeakHashMap<>();

    private StandInServer server;
    private final Map<Long, JsonObject> orders = new ConcurrentHashMap<>();            // id -> order
    private final Map<String, JsonArray> addresses = new ConcurrentHashMap<>();        // phone -> list
    private final Map<String, JsonArray> userInfos = new ConcurrentHashMap<>();        // phone -> list
    private final Map<String, java.util.Set<Long>> freeLectures = new ConcurrentHashMap<>();

    /** The pay endpoints of a running stand-in (for tests). */
    static synchronized PayEndpoints of(StandInServer server) {
        return INSTANCES.get(server);
    }

    @Override
    public void register(StandInServer server) {
        this.server = server;
        synchronized (PayEndpoints.class) {
            INSTANCES.put(server, this);
        }
        server.routePattern(V1 + "/lectures/(\\d+)", this::lecture);
        server.routePattern(V1 + "/lectures/(\\d+)/agreementurl", this::agreementUrl);
        server.routePattern(V1 + "/lectures/(\\d+)/agreement", this::agreementPage);
        server.routePattern(V1 + "/offline/lectures/(\\d+)/userinfo", this::userInfo);
        server.routePattern(V1 + "/orders", this::createOrder);
        server.routePattern(V1 + "/orders/(\\d+)", this::orderDetail);
        server.routePattern(V1 + "/orders/(\\d+)/cancel", this::cancelOrder);
        server.routePattern(V1 + "/orders/(\\d+)/logistics", this::logistics);
        server.routePattern(V1 + "/pay/weixin", this::weixin);
        server.routePattern(V1 + "/pay/alipay/mobile", this::alipay);
        server.routePattern(V1 + "/pay/free", this::free);
        server.routePattern(V1 + "/pay/ispaid", this::isPaid);
        server.routePattern(V1 + "/my/coupons", this::coupons);
        server.routePattern(V1 + "/my/addresses", this::addressList);
        server.routePattern(V1 + "/my/addresses/default", this::defaultAddress);
        server.routePattern(V1 + "/my/addresses/add", this::addAddress);
        server.routePattern(V1 + "/my/addresses/(\\d+)/update", this::updateAddress);
        server.routePattern(V1 + "/my/addresses/(\\d+)/delete", this::deleteAddress);
        server.routePattern(V1 + "/district/pullurl", this::districtUrl);
        server.routePattern(V1 + "/district/list/(\\d+)", this::districts);
    }

    // region lectures

    /** The lecture for sale with this id, or null. */
    JsonObject findLecture(long id) {
        for (JsonElement e : server.content("payLectures")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        for (JsonElement e : server.content("expertCourseList")) {
            JsonObject course = e.getAsJsonObject();
            if (course.get("lectureId").getAsLong() == id) {
                JsonObject lecture = new JsonObject();
                lecture.addProperty("id", id);
                lecture.addProperty("title", course.get("courseTitle").getAsString());
                lecture.addProperty("payPrice", course.get("expertCoursePrice").getAsFloat());
                lecture.addProperty("type", 0);
                lecture.addProperty("examType", 0);
                lecture.addProperty("hasAddress", false);
                lecture.addProperty("needAgreement", false);
                return lecture;
            }
        }
        return null;
    }

    private void lecture(StandInServer.Call c) throws IOException {
        JsonObject lecture = findLecture(Long.parseLong(c.group(2)));
        if (lecture == null) {
            reply(c, 404, "课程不存在", JsonNull.INSTANCE);
        } else {
            ok(c, lecture);
        }
    }

    private void agreementUrl(StandInServer.Call c) throws IOException {
        ok(c, new JsonPrimitive(server.baseUrl() + "/android/" + c.group(1) + "/v1/lectures/" + c.group(2) + "/agreement"));
    }

    private void agreementPage(StandInServer.Call c) throws IOException {
        String html = "<html><body><h3>用户协议</h3><p>购买课程即表示同意本协议。</p></body></html>";
        c.send(200, "text/html;charset=UTF-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Keeps the buyer's details of an offline class; answers their id. */
    private void userInfo(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        JsonObject info = new JsonObject();
        long id = server.ids.incrementAndGet();
        info.addProperty("id", id);
        for (String key : new String[]{"name", "phone", "id_number", "ticket_number", "gender", "nation"}) {
            info.addProperty(key, c.param(key));
        }
        userInfos.computeIfAbsent(phone, p -> new JsonArray()).add(info);
        ok(c, new JsonPrimitive(id));
    }

    // endregion

    // region orders

    private void createOrder(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        if ("9".equals(c.param("content_type"))) {
            // a points product: no user of the stand-in has points to exchange
            reply(c, 400, "积分不足", JsonNull.INSTANCE);
            return;
        }
        long contentId = parseLong(c.param("content_id"));
        JsonObject lecture = findLecture(contentId);
        if (lecture == null) {
            reply(c, 404, "课程不存在", JsonNull.INSTANCE);
            return;
        }
        long addressId = parseLong(c.param("address_id"));
        if (lecture.get("hasAddress").getAsBoolean() && findAddress(phone, addressId) == null) {
            reply(c, 400, "请填写收货地址", JsonNull.INSTANCE);
            return;
        }
        if (lecture.get("needAgreement").getAsBoolean() && !"true".equals(c.param("signed_agreement"))) {
            reply(c, 400, "请先同意用户协议", JsonNull.INSTANCE);
            return;
        }
        long id = server.ids.incrementAndGet();
        long now = System.currentTimeMillis();
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("phone", phone);
        order.addProperty("contentId", contentId);
        order.addProperty("contentType", parseLong(c.param("content_type")));
        order.addProperty("quantity", Math.max(1, parseLong(c.param("quantity"))));
        order.addProperty("title", lecture.get("title").getAsString());
        order.addProperty("price", lecture.get("payPrice").getAsFloat());
        order.addProperty("addressId", addressId);
        order.addProperty("userInfoId", parseLong(c.param("user_info_id")));
        order.addProperty("status", 0);
        order.addProperty("createdTime", now);
        order.addProperty("expiredTime", now + ORDER_VALID_MILLIS);
        orders.put(id, order);
        System.out.println("[stand-in] order " + id + " created for " + phone + ": " + lecture.get("title").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("order_id", id);
        ok(c, data);
    }

    /** The user's order, or null (after answering the failure) when there is none of that id. */
    private JsonObject ownOrder(StandInServer.Call c, String phone, long id) throws IOException {
        JsonObject order = orders.get(id);
        if (order == null || !order.get("phone").getAsString().equals(phone)) {
            reply(c, 404, "订单不存在", JsonNull.INSTANCE);
            return null;
        }
        return order;
    }

    private void orderDetail(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        JsonObject order = phone == null ? null : ownOrder(c, phone, Long.parseLong(c.group(2)));
        if (order != null) {
            JsonObject detail = order.deepCopy();
            // a paid order with a delivery address has a parcel on its way
            if (order.get("status").getAsInt() == 1 && order.get("addressId").getAsLong() != 0) {
                JsonObject logistics = new JsonObject();
                logistics.addProperty("company", "顺丰速运");
                logistics.addProperty("number", "SF" + (1000000000L + order.get("id").getAsLong()));
                logistics.addProperty("logisticsUrl", server.baseUrl() + "/android/" + c.group(1) + "/v1/orders/" + order.get("id") + "/logistics");
                detail.add("logisticsInfo", logistics);
            }
            ok(c, detail);
        }
    }

    /** The parcel's tracks of a paid order. */
    private void logistics(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        JsonObject order = phone == null ? null : ownOrder(c, phone, Long.parseLong(c.group(2)));
        if (order == null) {
            return;
        }
        JsonArray tracks = new JsonArray();
        JsonObject track = new JsonObject();
        track.addProperty("time", order.get("createdTime").getAsLong());
        track.addProperty("desc", "商家已发货");
        tracks.add(track);
        JsonObject body = envelope(1, "", JsonNull.INSTANCE);
        body.add("datas", tracks);
        body.addProperty("total", tracks.size());
        c.json(200, body);
    }

    /** Cancels a pending order; answers whether it was cancelled. */
    private void cancelOrder(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        JsonObject order = phone == null ? null : ownOrder(c, phone, Long.parseLong(c.group(2)));
        if (order == null) {
            return;
        }
        boolean pending = order.get("status").getAsInt() == 0;
        if (pending) {
            order.addProperty("status", -1);
            System.out.println("[stand-in] order " + order.get("id") + " cancelled");
        }
        ok(c, new JsonPrimitive(pending));
    }

    /** A pending, unexpired order of the user named by the "order_id" parameter, or null after the failure. */
    private JsonObject payableOrder(StandInServer.Call c, String phone) throws IOException {
        JsonObject order = ownOrder(c, phone, parseLong(c.param("order_id")));
        if (order == null) {
            return null;
        }
        if (order.get("status").getAsInt() != 0 || order.get("expiredTime").getAsLong() <= System.currentTimeMillis()) {
            reply(c, 400, "订单已失效", JsonNull.INSTANCE);
            return null;
        }
        return order;
    }

    /** WeChat's signed parameters for the order; no WeChat server knows the prepay id. */
    private void weixin(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        JsonObject order = phone == null ? null : payableOrder(c, phone);
        if (order == null) {
            return;
        }
        // The prepay id is made up here from the order id and a counter, not issued by WeChat Pay,
        // which issues one only through its own unified order call. The app id and partner id
        // below are fixed made-up values too, so WeChat cannot match any of them to a merchant or
        // an order.
        String prepayId = "standin-prepay-" + order.get("id").getAsLong() + "-" + server.ids.incrementAndGet();
        JsonObject data = new JsonObject();
        data.addProperty("appid", "standin-wechat-app");
        data.addProperty("partnerid", "standin-partner");
        data.addProperty("prepayid", prepayId);
        data.addProperty("package", "Sign=WXPay");
        data.addProperty("noncestr", Long.toHexString(server.random.nextLong()));
        data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign is random hex. WeChat Pay's app payment needs a sign computed over appid,
        // partnerid, prepayid, package, noncestr and timestamp with the merchant key, so no
        // payment can be made with these parameters.
        data.addProperty("sign", Long.toHexString(server.random.nextLong()));
        order.addProperty("prepayId", prepayId);
        ok(c, data);
    }

    /** The Alipay order fields; signed by no key Alipay knows, so no payment can follow. */
    private void alipay(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        JsonObject order = phone == null ? null : payableOrder(c, phone);
        if (order == null) {
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("_input_charset", "utf-8");
        data.addProperty("body", order.get("title").getAsString());
        data.addProperty("it_b_pay", "30m");
        data.addProperty("out_trade_no", String.valueOf(order.get("id").getAsLong()));
        data.addProperty("partner", "standin-partner");
        data.addProperty("payment_type", "1");
        data.addProperty("seller_id", "standin-seller");
        data.addProperty("service", "mobile.securitypay.pay");
        data.addProperty("subject", order.get("title").getAsString());
        data.addProperty("total_fee", String.format("%.2f", order.get("price").getAsFloat()));
        // The sign is a fixed text although sign_type says RSA. Alipay's mobile payment expects an
        // RSA signature of the order fields made with the merchant's private key, and partner and
        // seller_id are made-up values, so Alipay cannot accept this order.
        data.addProperty("sign", "standin-unsigned");
        data.addProperty("sign_type", "RSA");
        ok(c, data);
    }

    /** "Buys" a free lecture; a lecture with a price fails. */
    private void free(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        long contentId = parseLong(c.param("content_id"));
        JsonObject lecture = findLecture(contentId);
        if (lecture == null || lecture.get("payPrice").getAsFloat() != 0f) {
            c.json(400, envelope(400, "该课程不是免费课程", JsonNull.INSTANCE));
            return;
        }
        freeLectures.computeIfAbsent(phone, p -> ConcurrentHashMap.newKeySet()).add(contentId);
        ok(c, new JsonObject());
    }

    /** Whether the user has a paid order of the lecture (or took it for free). */
    private void isPaid(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        long lectureId = parseLong(c.param("lecture_id"));
        boolean paid = freeLectures.getOrDefault(phone, java.util.Collections.emptySet()).contains(lectureId);
        for (JsonObject order : orders.values()) {
            if (order.get("phone").getAsString().equals(phone) && order.get("contentId").getAsLong() == lectureId
                    && order.get("status").getAsInt() == 1) {
                paid = true;
            }
        }
        ok(c, new JsonPrimitive(paid));
    }

    /** Lets an order run out of time to be paid (for tests). */
    void expire(long orderId) {
        JsonObject order = orders.get(orderId);
        if (order != null) {
            order.addProperty("expiredTime", System.currentTimeMillis() - 1);
        }
    }

    /** Marks an order paid, as a payment provider's notice would: only tests call this. */
    void markPaid(long orderId) {
        JsonObject order = orders.get(orderId);
        if (order != null) {
            order.addProperty("status", 1);
        }
    }

    /** The ids of the user's orders, oldest first (for tests). */
    java.util.List<JsonObject> ordersOf(String phone) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonObject order : orders.values()) {
            if (order.get("phone").getAsString().equals(phone)) {
                list.add(order.deepCopy());
            }
        }
        list.sort(java.util.Comparator.comparingLong(o -> o.get("id").getAsLong()));
        return list;
    }

    /** The user's coupons of one state (0 unused, 1 used, 2 expired), as a paged list. */
    private void coupons(StandInServer.Call c) throws IOException {
        if (c.loggedInPhone() == null) {
            return;
        }
        String status = c.param("status");
        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonElement e : server.content("payCoupons")) {
            JsonObject coupon = e.getAsJsonObject();
            if (status == null || status.equals(coupon.get("status").getAsString())) {
                coupon.addProperty("expiredTime", now + coupon.remove("expiredDays").getAsLong() * 24 * 3600 * 1000L);
                list.add(coupon);
            }
        }
        JsonObject body = envelope(1, "", JsonNull.INSTANCE);
        body.add("datas", list);
        body.addProperty("total", list.size());
        c.json(200, body);
    }

    // endregion

    // region addresses

    private JsonArray addressesOf(String phone) {
        return addresses.computeIfAbsent(phone, p -> new JsonArray());
    }

    private JsonObject findAddress(String phone, long id) {
        for (JsonElement e : addressesOf(phone)) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** AddressListApi reads the list under "datas". */
    private void addressList(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        JsonObject body = envelope(1, "", JsonNull.INSTANCE);
        body.add("datas", addressesOf(phone).deepCopy());
        c.json(200, body);
    }

    private void defaultAddress(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        JsonElement found = JsonNull.INSTANCE;
        for (JsonElement e : addressesOf(phone)) {
            if (e.getAsJsonObject().get("isDefault").getAsBoolean()) {
                found = e.deepCopy();
            }
        }
        ok(c, found);
    }

    /** The form's fields; a missing name, bad phone or missing street is refused as the app would. */
    private String checkAddress(StandInServer.Call c) {
        if (isBlank(c.param("name"))) {
            return "请填写收货人";
        }
        if (c.param("phone") == null || !c.param("phone").matches("1\\d{10}")) {
            return "手机号码格式不正确";
        }
        if (isBlank(c.param("address"))) {
            return "请填写详细地址";
        }
        return null;
    }

    private void fill(JsonObject address, StandInServer.Call c) {
        for (String key : new String[]{"name", "phone", "province", "city", "county", "address"}) {
            if (c.param(key) != null) {
                address.addProperty(key, c.param(key));
            } else {
                address.remove(key);
            }
        }
        if ("true".equals(c.param("isDefault"))) {
            setDefault(address);
        }
    }

    private void setDefault(JsonObject address) {
        for (JsonArray list : addresses.values()) {
            if (contains(list, address)) {
                for (JsonElement e : list) {
                    e.getAsJsonObject().addProperty("isDefault", e == address);
                }
            }
        }
    }

    private static boolean contains(JsonArray list, JsonObject address) {
        for (JsonElement e : list) {
            if (e == address) {
                return true;
            }
        }
        return false;
    }

    /** AddressAddApi reads {status, errorMessage, data}; the user's first address becomes the default. */
    private void addAddress(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        JsonObject body = new JsonObject();
        String error = checkAddress(c);
        if (error != null) {
            body.addProperty("status", "fail");
            body.addProperty("errorMessage", error);
            c.json(200, body);
            return;
        }
        JsonArray list = addressesOf(phone);
        JsonObject address = new JsonObject();
        address.addProperty("id", server.ids.incrementAndGet());
        address.addProperty("isDefault", list.size() == 0);
        list.add(address);
        fill(address, c);
        body.addProperty("status", "ok");
        body.add("data", address.deepCopy());
        c.json(200, body);
    }

    private void updateAddress(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        JsonObject address = findAddress(phone, Long.parseLong(c.group(2)));
        String error = address == null ? "地址不存在" : checkAddress(c);
        if (error != null) {
            // the update call is a plain form post: only the HTTP status tells it failed
            c.json(400, envelope(400, error, JsonNull.INSTANCE));
            return;
        }
        fill(address, c);
        ok(c, address.deepCopy());
    }

    /** Deletes an address; when it was the default, the first one left becomes the default. */
    private void deleteAddress(StandInServer.Call c) throws IOException {
        String phone = c.loggedInPhone();
        if (phone == null) {
            return;
        }
        JsonObject address = findAddress(phone, Long.parseLong(c.group(2)));
        if (address == null) {
            c.json(404, envelope(404, "地址不存在", JsonNull.INSTANCE));
            return;
        }
        JsonArray list = addressesOf(phone);
        list.remove(address);
        if (address.get("isDefault").getAsBoolean() && list.size() > 0) {
            list.get(0).getAsJsonObject().addProperty("isDefault", true);
        }
        ok(c, JsonNull.INSTANCE);
    }

    /** The address of the district tree; its version is that address. */
    private void districtUrl(StandInServer.Call c) throws IOException {
        ok(c, new JsonPrimitive(server.baseUrl() + "/android/" + c.group(1) + "/v1/district/list/1"));
    }

    /** The district tree as a list (DistrictListApi reads "datas"). */
    private void districts(StandInServer.Call c) throws IOException {
        JsonArray list = server.content("districts");
        JsonObject body = envelope(1, "", JsonNull.INSTANCE);
        body.add("datas", list);
        body.addProperty("total", list.size());
        c.json(200, body);
    }

    // endregion

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        body.add("data", data);
        return body;
    }

    private static void ok(StandInServer.Call c, JsonElement data) throws IOException {
        c.json(200, envelope(1, "", data));
    }

    /** A failure in the legacy envelope; the app's parsers show its msg. */
    private static void reply(StandInServer.Call c, int code, String msg, JsonElement data) throws IOException {
        c.json(200, envelope(code, msg, data));
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
