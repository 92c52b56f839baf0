package com.galvalor.core.component.log;

/** In-house log helper under the name AppLogger; same behaviour as Logger. */
public class AppLogger extends Logger {
}
