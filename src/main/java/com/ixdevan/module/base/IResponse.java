package com.ixdevan.module.base;

/** What the SDK reads from every server response: success flag, status code and message. */
public interface IResponse {

    boolean isSuccess();

    int getResStatus();

    String getMessage();
}
