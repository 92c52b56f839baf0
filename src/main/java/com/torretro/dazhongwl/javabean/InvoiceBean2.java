package com.torretro.dazhongwl.javabean;

/** One invoice application: its id (a string, as InvoiceInfoAcivity reads it), amount, date and status (0 refused, 1 applying, 2 invoiced, 3 shipped). */
public class InvoiceBean2 {
	private String id;
	private float totalAmount;
	private String applyDate;
	private int status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public float getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(float totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getApplyDate() {
		return applyDate;
	}

	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
