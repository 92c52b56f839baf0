package com.ixdevan.module.business.core.http.exception;

/** A response the server marked as failed: its status code, message and the response itself. */
public class ServerException extends RuntimeException {

    public int code;
    public String message;
    public Object object;

    public ServerException(int code, String message, Object object) {
        super(message);
        this.code = code;
        this.message = message;
        this.object = object;
    }

    public boolean isForbidden() {
        return code == -1 || code == -2 || code == -5;
    }
}
