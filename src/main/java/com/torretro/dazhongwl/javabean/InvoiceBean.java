package com.torretro.dazhongwl.javabean;

import java.util.List;

/** The invoice list's answer. */
public class InvoiceBean {
	private List<InvoiceBean2> data;

	public List<InvoiceBean2> getData() {
		return data;
	}

	public void setData(List<InvoiceBean2> data) {
		this.data = data;
	}
}
