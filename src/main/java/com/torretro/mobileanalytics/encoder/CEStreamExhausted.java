package com.torretro.mobileanalytics.encoder;

import java.io.IOException;

/**
 * Exception if the stream is exhausted
 * 
 */
public class CEStreamExhausted extends IOException {
}
