/*
 * Reports the vertical scroll position to one optional listener: each time the scroll offset
 * changes, the new top offset is passed to OnScrollListener after the platform's own handling has
 * run.
 */
package com.torretro.brarolin.widget.ScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ListenslideForScrollView extends ScrollView {
	public ListenslideForScrollView(Context context) {
		super(context);
	}

	public ListenslideForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListenslideForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	private OnScrollListener sc;

	public void setOnScrollListener(OnScrollListener onScrollListener){
		this.sc=onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		// The listener is optional, so with none set scroll changes are ignored; setting a new one
		// replaces the previous one.
		if (sc!=null)
			sc.onScrolled(t);
	}

	/**
	 * 对外公布滚动监听接口
	 */
	public interface OnScrollListener{
		public void onScrolled(int t);
	}
}
