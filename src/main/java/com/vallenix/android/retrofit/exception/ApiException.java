package com.vallenix.android.retrofit.exception;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Api error.
 */
public class ApiException extends IOException {

    /**
     * Keep this fixed so serialized instances stay readable.
     */
    private static final long serialVersionUID = -6206807135350368619L;

    /**
     * inner exception.
     */
    private Throwable cause;

    /**
     * Construction function.
     */
    public ApiException() {
    }

    /***
     * Constructor.
     *
     * @param message      detail message.
     * @param innerCause inner exception.
     */
    public ApiException(String message, Throwable innerCause) {
        this(message);
        cause = innerCause;
    }

    /**
     * Constructor.
     *
     * @param detailMessage detail message.
     */
    public ApiException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructor.
     *
     * @param throwable original exception.
     */
    public ApiException(Throwable throwable) {
        // The message becomes "cause=" followed by the throwable's toString().
        this("cause=" + throwable);
        cause = throwable;
    }

    /**
     * The cause lives in this class's own field and is never handed to the superclass, so this
     * override is what exposes it.
     */
    @Override
    public Throwable getCause() {
        return cause;
    }

    /**
     * get http code.
     *
     * @return http code.
     */
    public int getHttpCode() {
        // -1 whenever the cause is null or not a retrofit HttpException.
        return cause instanceof HttpException ?
                ((HttpException) cause).code() : -1;
    }

    @Override
    public String toString() {
        return super.toString() + " \ncause is " + cause;
    }
}
