package com.vallenix.android.network.api2.exception;

import com.vallenix.android.network.api2.data.Response;

/**
 * The server answered with a failure code; the answer is kept.
 */
public class ApiFailException extends Exception {
    private final Response data;

    public ApiFailException(Response data) {
        super(data == null ? null : data.getMsg());
        this.data = data;
    }

    public Response getData() {
        return data;
    }
}
