/*
 * Small working replacement for OkGo's Response: HTTP code, message (or the failure) and body.
 */
package com.lzy.okgo.model;

public class Response<T> {
    private final int code;
    private final String message;
    private final T body;

    public Response(int code, String message, T body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public T body() {
        return body;
    }
}
