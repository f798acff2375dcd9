/*
 * Exception for a failed API call, made with nothing, a message or a cause, each passed straight
 * to NetworkException.
 */
package com.vallenix.android.network.exception;

import unnamed.NetworkException;

/**
 * A failed API call.
 */
public class ApiException extends NetworkException {

    public ApiException() {
        super();
    }

    public ApiException(String msg) {
        super(msg);
    }

    public ApiException(Throwable cause) {
        super(cause);
    }
}
