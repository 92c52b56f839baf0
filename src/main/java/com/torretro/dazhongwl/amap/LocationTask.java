/*
 * Declares an empty public class in the amap package, with no fields or methods.
 */
package com.torretro.dazhongwl.amap;

public class LocationTask {

}
