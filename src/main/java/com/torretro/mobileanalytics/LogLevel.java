/*
 * Declares five named log levels, Info through Verbose, carrying no data.
 */
package com.torretro.mobileanalytics;

public enum LogLevel
{
	Info,
	Debug,
	Warn,
	Error,
	Verbose

}
