package com.torretro.dazhongwl.javabean;

/** One open city: its id and name. */
public class CityBean2 {
	private Integer id;
	private String area;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
}
