package com.galvalor.core.component.log;

/** In-house log helper under the name LogUtil; same behaviour as Logger. */
public class LogUtil extends Logger {
}
