package com.vallenix.android.business.common.exception;

/**
 * An action needs a logged-in user and there is none.
 */
public class NotLoginException extends RuntimeException {

    public NotLoginException() {
    }

    public NotLoginException(String message) {
        super(message);
    }
}
