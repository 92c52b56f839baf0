package com.galvalor.core.component.log;

/** In-house log helper under the name AppLog; same behaviour as Logger. */
public class AppLog extends Logger {
}
