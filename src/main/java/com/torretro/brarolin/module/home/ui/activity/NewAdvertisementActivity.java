/*
 * Shows full-screen advertisement images in a ViewPager, with a row of indicator dots and a close
 * button. The image URLs come from the launching intent's "adUrl" string list, and the screen
 * finishes at once when that list is null or empty. Otherwise initViews builds one ImageView and
 * one dot per URL, marks the first dot and attaches the pager adapter. adViews and pointViews are
 * filled in the same order, so the page index chosen by the pager also picks the dot that
 * updatePoints highlights.
 */
package com.torretro.brarolin.module.home.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.image.ImageLoader;

import java.util.ArrayList;

public class NewAdvertisementActivity extends BaseActivity {

	private ArrayList<View> adViews = new ArrayList<View>();// 存放广告图的集合
	private ArrayList<String> adUrls;
	private ViewPager adPager;
	private ArrayList<View> pointViews = new ArrayList<View>();// 下面小圆点集合
	private LinearLayout pointContainer;
	private ImageView closeButton;
	private AdPagerAdapter pagerAdapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(R.layout.activity_new_ad);

		readAdUrls();
		// 没有广告地址时已结束，不再初始化界面
		if (isFinishing()) {
			// finish() only schedules the close and onCreate keeps running. This return keeps
			// initViews from looping over a null list.
			return;
		}
		initViews();

	}

	private void readAdUrls() {
		adUrls = getIntent().getStringArrayListExtra("adUrl");
		if (adUrls == null || adUrls.isEmpty()) {
			finish();
		}
	}



	private void initViews() {
		pointContainer = (LinearLayout) findViewById(R.id.ly_point);
		closeButton = (ImageView) findViewById(R.id.iv_close);
		closeButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
				
			}
			
		});
		adPager = (ViewPager) findViewById(R.id.vp_ad);
		// 将准备好的广告图片添加进集合
		for (String adImgPath : adUrls) {

			addAdView(adImgPath);
		}

		// Runs before the adapter is set so the first dot is marked from the start. With a single
		// ad it hides the dot row instead.
		updatePoints(0);

		pagerAdapter = new AdPagerAdapter();
		adPager.setAdapter(pagerAdapter);
		adPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Only page selection matters here: it moves the highlighted dot to the new page.
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			updatePoints(position);

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}

	/**
	 * 添加广告图片
	 */
	private void addAdView(String url) {
		// FIT_XY stretches each image to fill the page. The matching dot gets a small left margin
		// and has no image until updatePoints sets one.
		ImageView adImageView = new ImageView(this);
		adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.displayImage(adImageView, url);
		adViews.add(adImageView);
		ImageView pointView = new ImageView(this);// 创建一个点

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.dp_small);// 小圆点的左间距

		pointViews.add(pointView);
		pointContainer.addView(pointView, layoutParams);
	}

	private class AdPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			if (adViews != null) {
				return adViews.size();
			}
			return 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The prebuilt view itself is returned as the page key, which isViewFromObject matches
			// by identity. destroyItem detaches it, but the view stays in adViews for reuse.
			container.addView(adViews.get(position));
			return adViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(adViews.get(position));
		}

	}

	/**
	 * 实现对页面下的小圆点进行修改，选中项、非选中项
	 */
	private void updatePoints(int pageNum) {
		// A single ad also hides the dots, since one indicator conveys nothing.
		if (pointViews == null || pointViews.size() <= 1) {// 没东西时候该隐藏
			pointContainer.setVisibility(View.GONE);
			return;
		}

		// For example, with 3 ads and page 1, dot 1 gets the selected image and dots 0 and 2 get
		// the unselected one.
		if (pointViews.size() <= pageNum) {// 页码超出范围时不处理
			return;
		}

		int index = 0;
		for (View v : pointViews) {
			if (pageNum == index) {// pageNum为viewPager当前显示的页面，根据它决定当前高亮的点的编号
				((ImageView) v).setImageResource(R.drawable.new_ad_selected);
			} else {
				((ImageView) v).setImageResource(R.drawable.new_ad_noselected);
			}
			index++;
		}
		pointContainer.setVisibility(View.VISIBLE);
	}

}
