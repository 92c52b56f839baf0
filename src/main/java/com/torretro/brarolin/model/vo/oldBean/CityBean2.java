package com.torretro.brarolin.model.vo.oldBean;

import brarolin.dz.business.common.model.DCityItem;

/** One city (area) of the city list: its id, name and whether the service runs there. */
public class CityBean2 extends DCityItem {
}
