package com.vallenix.android.common.exception;

/**
 * External storage is not available.
 */
public class NoSdcardException extends RuntimeException {

    public NoSdcardException() {
    }

    public NoSdcardException(String message) {
        super(message);
    }
}
