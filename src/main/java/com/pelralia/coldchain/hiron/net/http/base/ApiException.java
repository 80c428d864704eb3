package com.pelralia.coldchain.hiron.net.http.base;

/**
 * A reply whose success flag is false. The message is the server's text, already translated;
 * callers read only the message, so the error code is not kept.
 */
public class ApiException extends RuntimeException {

    public ApiException(String errCode, String message) {
        super(message);
    }
}
