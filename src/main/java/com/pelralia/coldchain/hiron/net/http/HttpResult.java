/*
 * There are no setters, so every field keeps its default (false or null) unless deserialisation
 * fills it. The type of data is the generic argument the caller asks for.
 */
package com.pelralia.coldchain.hiron.net.http;

/**
 * The envelope of every server reply: {"success":..., "errCode":..., "errorMsg":"...", "data":...}.
 */
public class HttpResult<T> {

    private boolean success;

    private String errCode;

    private String errorMsg;

    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        // data is printed through its own toString, so a null data prints as "null".
        return "HttpResult{success=" + success + ", errCode=" + errCode + ", errorMsg=" + errorMsg + ", data=" + data + "}";
    }
}
