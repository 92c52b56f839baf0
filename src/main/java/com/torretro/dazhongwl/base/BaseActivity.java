/*
 * Base activity that registers each instance with AppActivityManager on create, sends an
 * ACTION_ISOPEN broadcast on every resume, and builds a custom action bar from
 * R.layout.action_bar. The three initActionBar overloads share one pattern: inflate a fresh custom
 * view, optionally set a left icon and wire it to onBack, then fill the right and centre slots.
 * The left, rightText and two radio button fields expose those views to subclasses. Back presses,
 * from the system key or the left icon, go through AppActivityManager.finishActivity().
 */
package com.torretro.dazhongwl.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torretro.brarolin.R;
import com.torretro.dazhongwl.manager.AppActivityManager;

public class BaseActivity extends Activity {
	public ImageView left = null;
	public TextView rightText;
	public RadioButton radiobutton0, radiobutton1;


	/**
	 * Registration happens right after super.onCreate, so every subclass that calls super is
	 * tracked by AppActivityManager before its own setup runs.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 将当前activity添加到堆栈中
		AppActivityManager.getAppManager().addActivity(this);
	}
	
    protected void toast(String content){
    	Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }
	public static final String ACTION_ISOPEN = "com.torretro.dazhongcx.hehe";

	/**
	 * The broadcast goes out before super.onResume on every resume, including the first one after
	 * onCreate; BaseFragmentActivity sends the same action string.
	 */
	@Override
	protected void onResume() {
		Intent intent = new Intent(ACTION_ISOPEN);
		sendBroadcast(intent);
		super.onResume();
	}
	protected void onDestroy() {
		super.onDestroy();
	}
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = newConfig.orientation;
	}
	@Override
	public void onBackPressed() {
		Log.v("返回键返回", "=========");

		
		AppActivityManager.getAppManager().finishActivity();
		super.onBackPressed();
	}
	
	/**
	 * Decodes the drawable resource at full size, then builds a copy scaled by the same factor on
	 * both axes with filtering on; a 200x100 image with scale 0.5 yields a 100x50 bitmap.
	 */
	public Bitmap small(Context context,int img,float scale) {
		// 载入一个待处理的图片
		Resources res=context.getResources();
		Bitmap bmp = BitmapFactory.decodeResource(res, img);
		int bmpWidth = bmp.getWidth();
		int bmpHeight = bmp.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight, matrix, true); 
		return resizeBmp;
	}

	/**
	 * Each call inflates a new custom view and replaces the previous one, so left and the other
	 * view fields point at the views from the latest call; a leftImg or rightImg of 0 or a null
	 * title leaves that slot as the layout defines it.
	 */
	protected void initActionBar(int leftImg, int rightImg, String centerTitle) {
		ActionBar actionBar = getActionBar();

		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);
		View customView = getLayoutInflater().inflate(R.layout.action_bar, null);
		actionBar.setCustomView(customView);

		if (leftImg != 0) {
			left = (ImageView) customView.findViewById(R.id.actionBar_left_img);
			left.setImageResource(leftImg);
			onBack();
		}

		if (rightImg != 0) {
			ImageView right = (ImageView) customView.findViewById(R.id.actionBar_right_img);
			right.setImageResource(rightImg);
		}

		if (centerTitle != null) {
			TextView title = (TextView) customView.findViewById(R.id.actionbar_title);
			title.setText(centerTitle);
		}
	}

	/**
	 * Like the icon overload, except a non-empty rightImg string is shown as text: the right image
	 * is hidden and rightText is made visible with that string.
	 */
	protected void initActionBar(int leftImg, String rightImg, String centerTitle) {
		ActionBar actionBar = getActionBar();

		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);
		View customView = getLayoutInflater().inflate(R.layout.action_bar, null);
		actionBar.setCustomView(customView);

		if (leftImg != 0) {
			left = (ImageView) customView.findViewById(R.id.actionBar_left_img);
			left.setImageResource(leftImg);
			onBack();
		}

		if (!TextUtils.isEmpty(rightImg)) {
			ImageView right = (ImageView) customView.findViewById(R.id.actionBar_right_img);
			right.setVisibility(View.GONE);

			rightText = (TextView) customView.findViewById(R.id.actionBar_right_text);
			rightText.setVisibility(View.VISIBLE);
			rightText.setText(rightImg);
		}

		if (centerTitle != null) {
			TextView title = (TextView) customView.findViewById(R.id.actionbar_title);
			title.setText(centerTitle);
		}
	}
	
	protected void initActionBar(int leftImg, String rightImg, String centerbutton1,String centerbutton2) {
		ActionBar actionBar = getActionBar();

		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);
		View customView = getLayoutInflater().inflate(R.layout.action_bar, null);
		actionBar.setCustomView(customView);

		if (leftImg != 0) {
			left = (ImageView) customView.findViewById(R.id.actionBar_left_img);
			left.setImageResource(leftImg);
			onBack();
		}

		if (!TextUtils.isEmpty(rightImg)) {
			ImageView right = (ImageView) customView.findViewById(R.id.actionBar_right_img);
			right.setVisibility(View.GONE);

			rightText = (TextView) customView.findViewById(R.id.actionBar_right_text);
			rightText.setVisibility(View.VISIBLE);
			rightText.setText(rightImg);
		}

		// Both labels must be non-null; then the title is hidden, the tab group is shown, and
		// radiobutton0 and radiobutton1 stay assigned for subclasses to use. Otherwise those two
		// fields keep their previous values.
		if (centerbutton1!=null&&centerbutton2!=null) {
			TextView title = (TextView) customView.findViewById(R.id.actionbar_title);
			RadioGroup radiogroup=(RadioGroup) customView.findViewById(R.id.tabgroup);
			radiobutton0=(RadioButton) customView.findViewById(R.id.tab0);
			radiobutton1=(RadioButton) customView.findViewById(R.id.tab1);
			radiogroup.setVisibility(View.VISIBLE);
			title.setVisibility(View.GONE);
			radiobutton0.setText(centerbutton1);
			radiobutton1.setText(centerbutton2);
		}
	}

	/**
	 * It dereferences left, so it must run after left is assigned; each initActionBar calls it
	 * only in that case.
	 */
	protected void onBack() {
		Log.v("左键返回", "=========");
		left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AppActivityManager.getAppManager().finishActivity();
				
			}
		});
	}

}
