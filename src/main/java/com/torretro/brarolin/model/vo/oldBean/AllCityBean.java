/*
 * Adds nothing to CityBean; it carries the same area list under a separate type.
 */
package com.torretro.brarolin.model.vo.oldBean;

public class AllCityBean extends CityBean {
}
