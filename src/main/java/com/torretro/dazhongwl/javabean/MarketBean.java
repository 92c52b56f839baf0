package com.torretro.dazhongwl.javabean;

import java.util.List;

/** The market's answer: its goods. */
public class MarketBean {
	private List<MarketBean2> data;

	public List<MarketBean2> getData() {
		return data;
	}

	public void setData(List<MarketBean2> data) {
		this.data = data;
	}
}
