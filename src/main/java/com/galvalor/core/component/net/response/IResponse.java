package com.galvalor.core.component.net.response;

/** A server answer: whether it succeeded, its message and its numeric status. */
public interface IResponse {
    boolean isSuccess();

    String getMessage();

    int getIStatus();
}
