package com.vallenix.android.network.exception;

import unnamed.JsonParseException;

/**
 * A response body that could not be decoded.
 */
public class DecodeResponseException extends JsonParseException {

    public DecodeResponseException() {
        super();
    }

    public DecodeResponseException(String msg) {
        super(msg);
    }

    public DecodeResponseException(Throwable cause) {
        super(cause);
    }
}
