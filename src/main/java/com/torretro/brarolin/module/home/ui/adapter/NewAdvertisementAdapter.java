/*
 * Pages through a list of views passed in at construction, and shows no pages when that list is
 * null. Each page's view is added to the container when the page is created and removed when it is
 * destroyed. The view itself serves as the page key, so isViewFromObject is an identity check.
 */
package com.torretro.brarolin.module.home.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 *  新版的广告栏
 * @fileName: com.torretro.brarolin.module.home.ui.adapter.NewAdvertisementAdapter
 */
public class NewAdvertisementAdapter  extends PagerAdapter {

    private ArrayList<View> views;

    public NewAdvertisementAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views!=null ? views.size():0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));

        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }
}
