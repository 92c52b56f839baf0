/*
 * Mutable holder that describes an available update: a download address, description text, an int
 * state and a version string, set through the full constructor or the setters.
 */
package com.torretro.mobileanalytics.bean;

public class UpdateBean {
	private String updateUrl;
	private String description;
	private int state;
	private String version;
	
	public UpdateBean(){}

	/**
	 * Fills all four fields at once. The no-argument constructor instead leaves the strings null
	 * and state at 0 until the setters fill them.
	 */
	public UpdateBean(String updateUrl, String description, int state,String version) {
		super();
		this.updateUrl = updateUrl;
		this.description = description;
		this.state = state;
		this.version = version;
	}

	public String getDescription() {
		return description;
	}

	public int getState() {
		return state;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public String getVersion() {
		return version;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public String toString() {
		return "UpdateBean [updateUrl=" + updateUrl + ", description="
				+ description + ", state=" + state + ", version=" + version
				+ "]";
	}
	
}
