package brarolin.dz.business.common.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/** ViewPager of guide pages, fed through LoopPagerAdapter without looping. */
public class ImageViewPager extends ViewPager {

    public ImageViewPager(Context context) {
        super(context);
    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPagerViews(ArrayList<View> views) {
        setAdapter(new LoopPagerAdapter(views, false));
    }

    public void setOnPagerChangeListener(OnPageChangeListener listener) {
        addOnPageChangeListener(listener);
    }
}
