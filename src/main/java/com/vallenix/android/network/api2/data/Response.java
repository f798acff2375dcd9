package com.vallenix.android.network.api2.data;

/**
 * Envelope of the older JSON answers: {"code": 1, "msg": "...", "data": ...}; code 1 means
 * success.
 */
public class Response {
    private int code;
    private String msg;
    private Object data;

    public Response() {
    }

    /** A failure answer without data. */
    public Response(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
