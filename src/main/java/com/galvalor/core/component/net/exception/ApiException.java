package com.galvalor.core.component.net.exception;

/** Error that a server answer or request failure reports to the callers: code, status and message. */
public class ApiException extends Exception {
    public int code;
    public int status;
    public String message;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
