package com.torretro.dazhongwl.javabean;

import java.util.List;

/** The open cities' answer: its area list. */
public class CityBean {
	private List<CityBean2> area;

	public List<CityBean2> getArea() {
		return area;
	}

	public void setArea(List<CityBean2> area) {
		this.area = area;
	}
}
