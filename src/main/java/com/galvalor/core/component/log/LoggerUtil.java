package com.galvalor.core.component.log;

/** In-house log helper under the name LoggerUtil; same behaviour as Logger. */
public class LoggerUtil extends Logger {
}
