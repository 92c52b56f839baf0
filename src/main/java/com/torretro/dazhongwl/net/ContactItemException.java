/*
 * Checked exception for contact-item errors, with an optional detail message.
 */
package com.torretro.dazhongwl.net;

public class ContactItemException extends Exception {
	public ContactItemException() {
		super();
	}

	public ContactItemException(String pDetail) {
		super(pDetail);
	}
}
