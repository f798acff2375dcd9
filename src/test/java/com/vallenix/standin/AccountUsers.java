package com.vallenix.standin;

import com.google.gson.JsonObject;

/**
 * The account tests' look into the stand-in's users (kept package-private there).
 */
public final class AccountUsers {
    private AccountUsers() {
    }

    /** The user record of a phone, or null. */
    public static JsonObject user(StandInServer server, String phone) {
        return server.user(phone);
    }

    /** A user of this phone (as after an SMS login). */
    public static JsonObject add(StandInServer server, String phone) {
        return server.userOrNew(phone);
    }
}
