package com.torretro.dazhongwl.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.List;

/** A row of labels, one check box per Tag, checked as the tag says. */
public class TagListView extends LinearLayout {
	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTags(List<Tag> tags) {
		removeAllViews();
		for (Tag tag : tags) {
			CheckBox view = new CheckBox(getContext());
			view.setText(tag.getTitle());
			view.setChecked(tag.isChecked());
			view.setEnabled(false);
			addView(view);
		}
	}
}
