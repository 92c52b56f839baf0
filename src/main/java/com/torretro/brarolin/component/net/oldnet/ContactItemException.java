/*
 * Checked exception with an optional message; both constructors only forward to Exception.
 */
package com.torretro.brarolin.component.net.oldnet;

public class ContactItemException extends Exception {
    public ContactItemException() {
    }

    public ContactItemException(String msg) {
        super(msg);
    }
}
