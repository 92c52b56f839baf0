package com.torretro.dazhongwl.utils;

/** One label that a TagListView shows. */
public class Tag {
	private int id;
	private boolean checked;
	private String title;

	public void setId(int id) {
		this.id = id;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
