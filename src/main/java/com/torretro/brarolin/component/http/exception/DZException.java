/*
 * Unchecked exception that passes a message and cause to RuntimeException.
 */
package com.torretro.brarolin.component.http.exception;

public class DZException extends RuntimeException {
    public DZException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
