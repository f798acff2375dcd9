package com.vallenix.standin;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * The pay tests' look into the stand-in's orders (kept package-private there), and the one way an
 * order gets paid: by a test, as a payment provider's notice would.
 */
public final class PayOrders {
    private PayOrders() {
    }

    /** The user's orders, oldest first. */
    public static List<JsonObject> of(StandInServer server, String phone) {
        return PayEndpoints.of(server).ordersOf(phone);
    }

    /** Lets the order run out of time to be paid. */
    public static void expire(StandInServer server, long orderId) {
        PayEndpoints.of(server).expire(orderId);
    }

    public static void markPaid(StandInServer server, long orderId) {
        PayEndpoints.of(server).markPaid(orderId);
    }
}
