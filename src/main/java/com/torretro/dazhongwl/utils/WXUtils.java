/*
 * Declares an empty utility class with no fields or methods.
 */
package com.torretro.dazhongwl.utils;

public class WXUtils {
}
