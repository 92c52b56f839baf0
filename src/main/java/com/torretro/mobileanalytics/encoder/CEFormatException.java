/*
 * Checked IOException subtype that carries only a message describing a format problem.
 */
package com.torretro.mobileanalytics.encoder;

import java.io.IOException;

public class CEFormatException extends IOException {

	public CEFormatException(String message) {
		super(message);
	}

}
