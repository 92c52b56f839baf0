package com.galvalor.core.component.rx;

/** Throwable that carries a status code through an Rx error path. */
public class SThrowable extends Throwable {
    private final int status;

    public SThrowable(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
