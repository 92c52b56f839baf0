/*
 * Checked exception that keeps a code and its own detail text; getMessage stays null.
 */
package com.ralvovio.core.except;

public class PlutoException extends Exception {
    int code;
    String detailMessage;

    public PlutoException(int code, String detailMessage) {
        this.code = code;
        this.detailMessage = detailMessage;
    }

    public String getDetailMessage() {
        return this.detailMessage;
    }
}
