package brarolin.dz.business.common.ui.widget;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * ViewPager循环滚动adapter
 */
public class LoopPagerAdapter extends PagerAdapter{

	private List<View> views = null;
	private int count = 0;// 实际数量
	private boolean loop = false;// 是否循环
	public LoopPagerAdapter(List<View> views,boolean loop) {
		this.views = views;
		this.count = views.size();
		// The pager keeps a page on each side alive and a View can show on one page only, so fewer
		// than three views cannot loop.
		this.loop = loop && count > 2;
	}

	@Override
	public int getCount() {
		// In loop mode the pager reports Integer.MAX_VALUE pages so it practically never reaches
		// an end. Real positions come from the modulo below.
		return loop?Integer.MAX_VALUE:count;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// For example, with count 3, position 7 maps to view 1. Looping needs a non-empty list.
		int location = loop? position % count:position;
		// The same View serves many positions, and a view can have only one parent, so it is
		// detached first.
		if(views.get(location).getParent()!=null)((ViewPager) views.get(location).getParent()).removeView(views.get(location));
		((ViewPager) container).addView(views.get(location),0);
		return views.get(location);
	}
}
